/*
 * Shows the temple home screen: one network load fills a scrolling list, a marquee, a streak
 * counter and three summary values that a flipping header cycles through. loadData stores those
 * values in fields that updateBlessInfo reads each time the header animation starts or repeats, so
 * later cycles show fresh data without restarting the animation. A CountDownTimer scrolls the list
 * down and back, the header animation runs only between onResume and onPause, and a LoginTourist
 * event makes the next onResume reload. The EventBus registration and timer made here are released
 * in onDestroyView.
 */
package com.evnotra.pray.ui.temple;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.BlessAppEntity;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.http.LoadingTransformer;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.SimpleBaseFragment;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.StringUtils;
import com.evnotra.pray.view.DrawableCenterTextView;
import com.evnotra.pray.view.MarqueeText;
import com.evnotra.pray.view.Rotate3dAnimation;
import com.evnotra.pray.view.TScrollView;
import com.ypy.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 送子灵庙
 */

public class SongZiLingMiaoIndexFragment extends SimpleBaseFragment {

    @BindView(R.id.sv_content)
    TScrollView svContent;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.lv)
    ListView lv;

    @BindView(R.id.v_guanyin)
    View vGuanyin;
    @BindView(R.id.tv_bless_info)
    DrawableCenterTextView tvBlessInfo;
    @BindView(R.id.iv_daily_incense)
    ImageView ivDailyIncense;
    @BindView(R.id.tv_continue_day)
    TextView tvContinueDay;
    @BindView(R.id.rl_daily_incense)
    RelativeLayout rlDailyIncense;
    @BindView(R.id.iv_shang_gong)
    ImageView ivShangGong;
    @BindView(R.id.iv_bless_record)
    ImageView ivBlessRecord;
    @BindView(R.id.iv_merit_box)
    ImageView ivMeritBox;
    @BindView(R.id.tv_marquee)
    MarqueeText tvMarquee;

    /**
     * Placeholder values shown until loadData succeeds; updateBlessInfo reads these on every
     * header cycle.
     */
    private int mTodayBlessCount = 0;
    private String mFirstBlessName = "--";
    private String mYesHighName = "--";
    /**
     * Amount in hundredths; updateBlessInfo divides it by 100 for display.
     */
    private int mYesHighMoney = 0;
    private TempleDanMuAdapter adapter;
    /**
     * Set by onEventMainThread and cleared by onResume, so one event causes exactly one reload on
     * the next resume.
     */
    boolean isLoginElse = false;
    private Rotate3dAnimation rotationAnimation;

    public static SongZiLingMiaoIndexFragment newInstance() {
        return new SongZiLingMiaoIndexFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.a_song_zi_ling_miao_index;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before loading so a LoginTourist event that arrives while the view exists is
        // seen; onDestroyView unregisters to pair with this call.
        EventBus.getDefault().register(this);
        initUI();
        loadData();
    }

    public void initUI() {
        // The adapter starts with no rows; updateDanMu fills it through replaceAll once data
        // arrives.
        adapter = new TempleDanMuAdapter(context, null);
        lv.setAdapter(adapter);

        // 创建动画
        initRotationAnimation();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Stops the list auto-scroll so no tick keeps running after the view is gone.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    /**
     * Builds one reusable header flip from 0 to -90 degrees around the X axis, pivoting on half
     * the sizes DensityUtil reports for tvBlessInfo; onResume starts it and onPause clears it.
     */
    private void initRotationAnimation() {
        rotationAnimation = new Rotate3dAnimation(getActivity(), 0, -90,
                DensityUtil.getWidth(tvBlessInfo) / 2.0F, DensityUtil.getHeight(tvBlessInfo) / 2.0F, 1, true);
        rotationAnimation.setAxis(Rotate3dAnimation.AXIS_X);
        rotationAnimation.setDuration(1500);
        // Infinite repeats make onAnimationRepeat fire every cycle, which is what advances the
        // header text.
        rotationAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotationAnimation.setStartOffset(1500);
        rotationAnimation.setFillAfter(true);    //设置为true动画转化结束后被应用
        rotationAnimation.setInterpolator(new AccelerateInterpolator());
        rotationAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Kept in the listener, not reset on restart, so after a pause and resume
            // onAnimationStart shows the item the cycle had reached rather than going back to the
            // first one.
            private int cycleCount = 0; // 动画执行的循环次数

            @Override
            public void onAnimationStart(Animation animation) {
                updateBlessInfo(cycleCount);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                updateBlessInfo(++cycleCount);
            }
        });
    }

    /**
     * Chooses one of three messages by index modulo 3: 0 shows today's visitor count, 1
     * yesterday's top donor and amount, 2 the first-incense name; for example index 4 gives 4 % 3
     * = 1, the top donor.
     */
    private void updateBlessInfo(int currentIndex) {
        String str;
        int drawId;
        switch (currentIndex % 3) {
            case 1:
                // The stored amount is in hundredths, so 1234 becomes 12.34 before
                // StringUtils.formatDecimal formats it.
                str = "昨日捐献最高:" + mYesHighName + "  " + StringUtils.formatDecimal(mYesHighMoney / 100.0) + "元";
                drawId = R.mipmap.childtemple_icon_index_top_lasthighest;
                break;
            case 2:
                str = "头柱香:" + mFirstBlessName;
                drawId = R.mipmap.childtemple_icon_index_top_todayfirst;
                break;
            default:
                str = "今日参拜人数:" + mTodayBlessCount;
                drawId = R.mipmap.childtemple_icon_index_top_todaynumber;
                break;
        }
        tvBlessInfo.setText(str);
        // The icon changes with the text; the zeros leave the top, right and bottom drawables
        // empty.
        tvBlessInfo.setCompoundDrawablesWithIntrinsicBounds(drawId, 0, 0, 0);
    }

    /**
     * Fetches the temple data through a loading transformer and, on success, updates the stored
     * summary values, the streak label, the scrolling list and the marquee; it runs on view
     * creation and again from onResume after a LoginTourist event.
     */
    private void loadData() {
        ApiClient.createService(getActivity())
                .getTemple(ApiUrls.TEMPLE)
                .compose(new LoadingTransformer(getActivity()))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(@NonNull Object model) {
                        // The cast assumes the temple service emits a BlessAppEntity; any other
                        // type would throw here.
                        onBlessLoaded((BlessAppEntity) model);
                    }

                    public void onBlessLoaded(@NonNull BlessAppEntity model) {
                        // Calls ErrorObserver's own onNext first so its handling still runs before
                        // the view updates.
                        super.onNext(model);
                        List<BlessAppEntity.Item> items = model.optList();
                        mTodayBlessCount = model.today_count;
                        // Each name is replaced only when its nested object is present, so a
                        // missing part keeps the previous value or the "--" placeholder.
                        if (model.first != null && model.first.bless != null) {
                            mFirstBlessName = model.first.bless.nickname;
                        }
                        if (model.first != null && model.first.virtue != null) {
                            mYesHighName = model.first.virtue.nickname;
                            mYesHighMoney = model.first.virtue.total_fee;
                        }
                        if (model.bless != null) {
                            // A streak of 5 shows the label with a line break before the count; 0
                            // or less hides the label and empties its text.
                            int count = model.bless.series_day;
                            tvContinueDay.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            tvContinueDay.setText(count > 0 ? ("已连续\n" + count + "天") : "");
                        }
                        // The list and marquee update after the summary fields, which the header
                        // only reads on its next start or repeat.
                        updateDanMu(model);
                        reflashMarqueeView(items);
                    }
                });
    }

    /**
     * Only marks the data stale; the reload waits for onResume so it runs while the screen is
     * visible.
     */
    public void onEventMainThread(LoginTourist evt) {
        isLoginElse = true;
    }

    /**
     * Shared by updateDanMu, which replaces it, and onDestroyView, which cancels it.
     */
    private CountDownTimer timer;
    /**
     * True while scrolling toward the end of the list, false while scrolling back to the top.
     */
    private boolean direction = true;

    /**
     * Replaces the list rows, then starts a timer that moves the list 49dp per tick toward one end
     * until that end is visible, then reverses.
     */
    private void updateDanMu(BlessAppEntity model) {
        adapter.replaceAll(model.dynamic);

        // 添加滚动效果.
        if (timer != null) timer.cancel();
        // Ticks every 1500 ms and each scroll lasts 500 ms, so one scroll ends before the next
        // tick.
        timer = new CountDownTimer(System.currentTimeMillis() + 1000, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (lv != null) {
                    if (direction) {
                        // When the last row is already visible this tick only flips direction
                        // without scrolling, so the reverse scroll starts on the following tick.
                        if (lv.getLastVisiblePosition() < lv.getCount() - 1) {
                            lv.smoothScrollBy(DensityUtil.dip2px(49), 500);
                        } else {
                            direction = false;
                        }
                    } else {
                        if (lv.getFirstVisiblePosition() > 0) {
                            lv.smoothScrollBy(-DensityUtil.dip2px(49), 500);
                        } else {
                            direction = true;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Joins every item into one marquee line as masked nickname, a colon, the content and five
     * spaces, then returns the page to the top after 500 ms.
     */
    private void reflashMarqueeView(List<BlessAppEntity.Item> items) {
        // A null list leaves the previous marquee text in place.
        if (items == null) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (BlessAppEntity.Item item : items) {
            stringBuilder.append(StringUtils.maskLastTwo(item.nickname)).append(":");
            stringBuilder.append(item.content).append("     ");
        }
        tvMarquee.setText(stringBuilder.toString());
        // The delay lets the new content lay out before the scroll view moves back to the top.
        svContent.postDelayed(() -> {
            svContent.smoothScrollTo(0, 0);
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views and the animation exist only after onViewCreated, so both are checked before
        // starting.
        if (tvBlessInfo != null && rotationAnimation != null) {
            tvBlessInfo.startAnimation(rotationAnimation);
        }
        // Reloads once for a LoginTourist event received while the fragment was away, then clears
        // the flag.
        if (isLoginElse) {
            isLoginElse = false;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tvBlessInfo != null && rotationAnimation != null) {
            // Stops the header flip while the fragment is not visible; onResume starts it again.
            tvBlessInfo.clearAnimation();
        }
    }

    /**
     * Both daily-incense ids open the same page, so tapping the row or its image behaves the same.
     */
    @OnClick({R.id.rl_daily_incense, R.id.iv_daily_incense, R.id.iv_shang_gong, R.id.iv_bless_record, R.id.iv_merit_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_daily_incense:
            case R.id.iv_daily_incense:
                CommonActivity.launchWebView(getActivity(), ApiUrls.INCENSE_URL);
                break;
            case R.id.iv_shang_gong:
                // "type=3" is appended to INCENSE_URL directly; no separator is added here.
                CommonActivity.launchWebView(getActivity(), ApiUrls.INCENSE_URL + "type=3");
                break;
            case R.id.iv_bless_record:
                CommonActivity.launchWebView(getActivity(), ApiUrls.BLESS_RECORD_URL);
                break;
            case R.id.iv_merit_box:
                MeritWallActivity.launch(getActivity());
                break;
        }
    }
}
