/*
 * Drives the settings screen: it binds its views in onCreateView, then in onViewCreated registers
 * for EventBus events, fills the name and avatar from AppPreferences and fetches the user's merit
 * total, streak and status from the server. Row clicks route through onViewClicked to web pages,
 * sharing, the login dialog or the hidden environment tools. A successful share sends a server
 * update and then a reload. A LoginTourist event refreshes the profile at once, or on the next
 * onResume through the isLoginElse flag if the fragment is not resumed.
 */
package com.evnotra.pray.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.entity.ShareCallback;
import com.evnotra.pray.entity.User;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.SimpleBaseFragment;
import com.evnotra.pray.ui.dialog.BottomDialogFragment;
import com.evnotra.pray.ui.other.QRreadActivity;
import com.evnotra.pray.ui.other.SwichEnvironmentFragment;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.DialogUtil;
import com.evnotra.pray.utils.DisplayOptions;
import com.evnotra.pray.utils.FragmentUtils;
import com.evnotra.pray.utils.LoginUtil;
import com.evnotra.pray.utils.ToastUtils;
import com.evnotra.pray.view.CircleImageView;
import com.evnotra.pray.view.DefineProgressDialog;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

public class SettingFragment extends SimpleBaseFragment {
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_donation)
    TextView tvDonation;
    @BindView(R.id.tv_login_days)
    TextView tvLoginDays;
    @BindView(R.id.ll_recommend_to_friend)
    LinearLayout llRecommendToFriend;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_evn)
    TextView tvEvn;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.ll_evn)
    LinearLayout llEvn;
    @BindView(R.id.ll_url)
    LinearLayout llUrl;

    /**
     * Count and timestamp of quick taps on the version row, used together to detect the hidden
     * multi-tap gesture in onViewClicked.
     */
    private long clickTimes = 0;
    private long lastClickTime = 0;
    Unbinder unbinder;
    /**
     * 是否是在其他页面登录成功的
     */
    boolean isLoginElse = false;
    /**
     * Created in initView and handed to LoginUtil for every platform login, so it exists only
     * after the view is set up.
     */
    protected DefineProgressDialog pdialog;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so events reach the
        // fragment only while its views are bound; initView relies on onCreateView having already
        // bound them.
        EventBus.getDefault().register(this);
        initView();
        loadUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loginSuccess runs, so each deferred login refreshes the
        // screen exactly once.
        if (isLoginElse) {
            isLoginElse = false;
            loginSuccess();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding comes after unregistering, so no event handler can run against the view fields
        // that unbind sets to null.
        unbinder.unbind();
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        tvEvn.setText("当前环境(" + FragmentUtils.getEnvironmentName() + ")");
        tvVersionName.setText("1.0.0");
        pdialog = DialogUtil.createProgressDialog(getActivity(), null);

        // Name and avatar come from stored preferences first; loadUser then fills the server-side
        // fields.
        tvUsername.setText(AppPreferences.getInstance().getLoginTourist().getNickname());
        ImageLoader.getInstance().displayImage(AppPreferences.getInstance().getUserIcon(), ivHead, DisplayOptions.defaultOptions);
    }

    @OnClick({R.id.ll_pray, R.id.ll_recommend_to_friend, R.id.ll_feedback, R.id.ll_version_name, R.id.ll_evn, R.id.ll_url, R.id.ll_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                showLoginDialog();//登录
                break;
            case R.id.ll_pray: //我的功德
                CommonActivity.launchWebView(context, ApiUrls.PRAY_URL);
                break;
            case R.id.ll_recommend_to_friend:
                share();
                break;
            case R.id.ll_feedback:
                CommonActivity.launchWebView(context, ApiUrls.FEEDBACK_URL);
                break;
            case R.id.ll_version_name:
                // Taps count only in test mode. Each tap within 500 ms of the previous one adds
                // one, and a slower tap resets to zero. Taps at 0, 300 and 600 ms give counts 0,
                // 1, 2, which reveals the environment and URL rows and resets the count.
                if (FragmentUtils.isTestMode()) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime > 500) {
                        clickTimes = 0;
                    } else {
                        clickTimes = clickTimes + 1;
                    }
                    lastClickTime = nowTime;
                    if (clickTimes >= 2) {//显示切换环境
                        llEvn.setVisibility(View.VISIBLE);
                        llUrl.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("现在你可以切换环境");
                        clickTimes = 0;
                    }
                }
                break;
            case R.id.ll_evn: //切换环境
                CommonActivity.launch(context, SwichEnvironmentFragment.class, "切换环境");
                break;
            case R.id.ll_url:
                QRreadActivity.launch(context);
                break;
        }
    }

    public void loadUser() {
        // Also called after a share update and after each login, so the merit total, streak and
        // status row always reflect the latest server state.
        ApiClient.createService(context).getUser(ApiUrls.USER_URL).subscribe(new ErrorObserver() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onNext(@NonNull Object o) {
                renderUser((User) o);
            }

            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            public void renderUser(@NonNull User user) {
                // Hands the user to the base observer before updating the three views.
                super.onNext(user);
                tvDonation.setText(user.getUse_gold_total() + "功德");
                tvLoginDays.setText(String.format("连续%s天", user.getSeries_bless_day()));
                // An iscan of 0 shows tvComplete; any other value hides it.
                tvComplete.setVisibility(user.getIscan() != 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    //分享
    private void share() {
        BottomDialogFragment.showShare(getActivity());
    }

    public void onEventMainThread(ShareCallback cb) {
        // Only SUCCED triggers the server update and reload; every other status is ignored.
        if (cb.getStatus() == ShareCallback.SUCCED) {
            // putUser is sent with no body here; once it emits, loadUser refetches so the new
            // totals appear.
            ApiClient.createService(context).putUser(ApiUrls.USER_URL).subscribe(new ErrorObserver() {
                @Override
                public void onNext(@NonNull Object o) {
                    onUserUpdated((JsonElement) o);
                }

                public void onUserUpdated(@NonNull JsonElement s) {
                    super.onNext(s);
                    loadUser();
                }
            });

        }
    }


    private void showLoginDialog() {
        BottomDialogFragment.showLogin(getFragmentManager(), new BottomDialogFragment.OnActionClickListener() {
            @Override
            public void onActionClick(DialogFragment fragment, @android.support.annotation.NonNull View view, @android.support.annotation.NonNull BottomDialogFragment.ActionItem actionItem) {
                //三方登录方式 QQ、微信账号登录
                switch (actionItem.title) {
                    case "QQ":
                        login(QQ.NAME);
                        break;
                    case "微信":
                        login(Wechat.NAME);
                        break;
                }
                fragment.dismiss();
            }
        });
    }

    private void login(String platformName) {
        // onSuccess is empty, so the screen changes only through the LoginTourist event handler; a
        // failure just toasts its message.
        LoginUtil.loginByPlatform(getActivity(), pdialog, platformName, new LoginUtil.OnLoginCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Refreshes immediately when resumed; otherwise it sets isLoginElse so onResume applies the
     * login later, covering logins finished while this fragment was not in front.
     */
    public void onEventMainThread(LoginTourist tourist) {
        if (isResumed()) {
            loginSuccess();
        } else {
            isLoginElse = true;
        }

    }

    private void loginSuccess() {
        // The toast is skipped while the fragment is hidden, but the name, avatar and server data
        // are still refreshed.
        if (!isHidden()) {
            ToastUtils.showToast("登录成功");
        }
        LoginTourist user = AppPreferences.getInstance().getLoginTourist();
        tvUsername.setText(user.getNickname());
        ImageLoader.getInstance().displayImage(AppPreferences.getInstance().getUserIcon(), ivHead, DisplayOptions.defaultOptions);
        loadUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after the base class inflates the layout makes the view fields usable in
        // onViewCreated; the Unbinder is released in onDestroyView.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

}
