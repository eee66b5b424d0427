/*
 * Shows the merit wall: a header scaled from a background image, the day's top donor, the viewer's
 * own donation summary and a list of donation entries, plus a button leading to the donation
 * screen. onCreate runs initData, initUI, setBackGround and loadData in that order, because the
 * adapter must exist before the list view takes it and the views must be found before their layout
 * params are set. loadData fetches the wall once and hands the result to bindData, which fills the
 * header texts and appends the entries to the list the adapter shows.
 */
package com.evnotra.pray.ui.temple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.VirtueEntity;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.http.LoadingTransformer;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.StringUtils;
import com.facebook.stetho.common.ArrayListAccumulator;

import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * Merit-list-wall
 */
public class MeritWallActivity extends SimpleBaseActivity {

    private TextView tv_today_highest;
    private TextView tv_amount;
    private TextView tv_no_virtue;
    private TextView tv_virtue;
    private ImageView iv_want_donate;
    private ImageView iv_bg_top;

    private ListView lvVirtue;

    private MeritWallAdapter adapter;
    /**
     * Same list instance the adapter was built with; refreshListView appends to it and then
     * notifies the adapter.
     */
    private List<VirtueEntity.Item> dataList;
    private RelativeLayout rl_container_highest;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MeritWallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initUI();
        setBackGround();
        loadData();
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.a_merit_wall;
    }

    private void setBackGround() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image's size is decoded and no bitmap is allocated, which is enough to compute
        // the scale.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.childtemple_merit_container1, options);
        int screenWidth = DensityUtil.getScreenWidth();
        // Scales the image width to the screen width and the height by the same factor: a 750×1000
        // image on a 1080-px screen gives proportion 1.44, height 1440 and a top margin of
        // (int)(154×1.44) = 221.
        float proportion = (float)screenWidth / (float) options.outWidth;
        int bgHeight =(int)(options.outHeight*proportion);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(screenWidth,bgHeight);
        iv_bg_top.setLayoutParams(bgParams);

        LinearLayout.LayoutParams highestParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) (154f*proportion);
        highestParams.setMargins(0,topMargin,0,0);
        rl_container_highest.setLayoutParams(highestParams);
    }

    private void initData() {
        dataList = new ArrayListAccumulator<>();
        adapter = new MeritWallAdapter(this, dataList);
    }

    public void initUI() {
        setTopBarTitle("送子灵庙");
        setTopBar();

        rl_container_highest = (RelativeLayout) findViewById(R.id.rl_container_highest);
        tv_today_highest = (TextView) findViewById(R.id.tv_today_highest);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_no_virtue = (TextView) findViewById(R.id.tv_no_virtue);
        tv_virtue = (TextView) findViewById(R.id.tv_virtue);
        iv_want_donate = (ImageView) findViewById(R.id.iv_want_donate);
        // The activity itself handles the click; onClick below routes it to the donation screen.
        iv_want_donate.setOnClickListener(this);
        lvVirtue = (ListView) findViewById(R.id.lvVirtue);
        lvVirtue.setAdapter(adapter);

        iv_bg_top = (ImageView) findViewById(R.id.iv_bg_top);
    }

    private void loadData() {
        ApiClient.createService(this)
                .getMeritWall(ApiUrls.MERIT_WALL)
                .compose(new LoadingTransformer(this))
                .subscribe(new ErrorObserver(){
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onNext(@NonNull Object value) {
                        bindData((VirtueEntity) value);
                    }

                    @SuppressLint("SetTextI18n")
                    public void bindData(@NonNull VirtueEntity value) {
                        // bindData passes the value on to ErrorObserver's own onNext before
                        // binding.
                        super.onNext(value);
                        List<VirtueEntity.Item> list = value.optList();
                        // Without a top donor, the highest-donor texts keep whatever the layout
                        // shows.
                        if (value.first != null) {
                            tv_today_highest.setText(value.first.username);
                            tv_amount.setText(StringUtils.formatFen(value.first.donate_money) + "元");
                        }

                        // Only a positive donation count swaps the no-donation text for the
                        // summary built from the donator_info string.
                        if (value.virtue != null && value.virtue.donate_count > 0) {
                            tv_no_virtue.setVisibility(View.GONE);
                            tv_virtue.setVisibility(View.VISIBLE);
                            tv_virtue.setText(getResources().getString(R.string.donator_info,
                                    String.valueOf(value.virtue.donate_count), String.valueOf(StringUtils.formatFen(value.virtue.donate_money))));
                        }
                        refreshListView(list);
                    }
                });
    }

    private void refreshListView(List<VirtueEntity.Item> list) {
        // Entries are appended, not replaced; since loadData runs once per onCreate, the list
        // starts empty.
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the donate image is routed; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.iv_want_donate:
                intentToSongZilingMiaoActivity();
                break;
        }
    }

    private void intentToSongZilingMiaoActivity() {
        SongZiLingMiaoActivity.launch(this);
    }
}
