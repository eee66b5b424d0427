/*
 * Bottom action sheet with a title and up to three rows of icon buttons: one share row and two
 * action rows. Static helpers build item lists and call showActionDialog, which packs the lists
 * and title into the arguments. onCreate copies them into member lists, and onViewCreated turns
 * each item into a button and hides empty rows. Each button click passes its item to the
 * registered listener. showShare registers a listener that maps each label to a share platform.
 */
package com.evnotra.pray.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.FragmentUtils;

import java.util.ArrayList;

public class BottomDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Argument keys for the three item lists.
     */
    public final static String KEY_SHARE = "mShareList";
    public final static String KEY_ACTION1 = "mAction1List";
    public final static String KEY_ACTION2 = "mAction2List";

    @BindView(R.id.ll_share_box)
    LinearLayout llShareBox;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_action1_box)
    LinearLayout llAction1Box;
    @BindView(R.id.hsl_action1)
    HorizontalScrollView hslAction1;
    @BindView(R.id.ll_action2_box)
    LinearLayout llAction2Box;
    @BindView(R.id.hsl_action2)
    HorizontalScrollView hslAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * These lists are never null, so an empty row can be found with isEmpty.
     */
    private ArrayList<ActionItem> mShareList = new ArrayList<>();
    private ArrayList<ActionItem> mAction1List = new ArrayList<>();
    private ArrayList<ActionItem> mAction2List = new ArrayList<>();

    private String title;

    /**
     * Puts two login choices in the share row and leaves both action rows empty; the caller's
     * listener handles the clicks.
     */
    public static BottomDialogFragment showLogin(FragmentManager manager, OnActionClickListener onActionClickListener) {
        ArrayList<ActionItem> shareList = new ArrayList<>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ"));
        return BottomDialogFragment.showActionDialog(manager, shareList, null, null, onActionClickListener, "社区账号安全登录");
    }

    public static BottomDialogFragment showShare(FragmentActivity activity) {

        ArrayList<ActionItem> shareList = new ArrayList<>();
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友"));
        shareList.add(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间"));

        ArrayList<ActionItem> action1List = new ArrayList<>();

        // A null list is stored as absent, so getData skips it and the row stays empty.
        ArrayList<ActionItem> action2List = null;
        OnActionClickListener onActionClickListener = new OnActionClickListener() {
            @Override
            public void onActionClick(DialogFragment fragment, @NonNull View view, @NonNull ActionItem actionItem) {
                // Matches on the label text, so each case must equal a label added above. A label
                // that matches no case shares nothing, but the dialog is still dismissed.
                switch (actionItem.title) {
                    case "微信好友":
                        share(activity, Wechat.NAME);
                        break;
                    case "朋友圈":
                        share(activity, WechatMoments.NAME);
                        break;
                    case "新浪微博":
                        share(activity, SinaWeibo.NAME);
                        break;
                    case "QQ好友":
                        share(activity, QQ.NAME);
                        break;
                    case "QQ空间":
                        share(activity, QZone.NAME);
                        break;
                }
                fragment.dismiss();
            }
        };
        return BottomDialogFragment.showActionDialog(activity.getSupportFragmentManager(), shareList, action1List, action2List, onActionClickListener, "分享");
    }

    /**
     * Shares to the given platform.
     */
    public static void share(Context context, String platform) {
        // Text, image and ApiUrls.shareUrl are fixed, so only the platform varies.
        ShareCrazy.showShare(context, platform, "", ApiUrls.shareUrl, "http://img.shareimages.example/sys/2017/07/28/4cb9a0512276de373f484a88866e6eaf108375.jpg", "最灵的送子灵庙,本月怀上说中就中,宫内好孕想生就生");
    }

    public static BottomDialogFragment showActionDialog(FragmentManager manager, @Nullable ArrayList<ActionItem> mShareList,
                                                        @Nullable ArrayList<ActionItem> mAction1List,
                                                        @Nullable ArrayList<ActionItem> mAction2List,
                                                        @Nullable OnActionClickListener onActionClickListener,
                                                        String title) {
        // The listener is set on the instance, not in the arguments, so a dialog the system
        // recreates has no listener, and onClick ignores its buttons.
        BottomDialogFragment dialogFragment = new BottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_SHARE, mShareList);
        bundle.putParcelableArrayList(KEY_ACTION1, mAction1List);
        bundle.putParcelableArrayList(KEY_ACTION2, mAction2List);
        bundle.putString("title", title);
        dialogFragment.setArguments(bundle);
        dialogFragment.setOnActionClickListener(onActionClickListener);
        FragmentUtils.showDialogInManager(manager, dialogFragment, "BBSBottomActionDialogFragment");
        return dialogFragment;
    }

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are filled before views exist, so onViewCreated can build the rows.
        getData();
    }

    /**
     * Appends to the member lists, so it must run only once per instance; a missing argument
     * leaves its row empty.
     */
    private void getData() {
        Bundle b = getArguments();
        if (b != null) {
            ArrayList<ActionItem> tmpShareList = b.getParcelableArrayList(KEY_SHARE);
            if (tmpShareList != null) {
                mShareList.addAll(tmpShareList);
            }
            ArrayList<ActionItem> tmpAction1List = b.getParcelableArrayList(KEY_ACTION1);
            if (tmpAction1List != null) {
                mAction1List.addAll(tmpAction1List);
            }
            ArrayList<ActionItem> tmpAction2List = b.getParcelableArrayList(KEY_ACTION2);
            if (tmpAction2List != null) {
                mAction2List.addAll(tmpAction2List);
            }
            title = b.getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binding here fills the fields that onViewCreated uses.
        View view = inflater.inflate(R.layout.d_bbsbottom_action, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);

        // Each call hides its first view when the list is empty and adds the buttons to the second
        // view.
        setupActionList(llShare, llShareBox, mShareList);
        setupActionList(hslAction1, llAction1Box, mAction1List);
        setupActionList(hslAction2, llAction2Box, mAction2List);
    }

    private void setupActionList(View hsl, LinearLayout linearLayout, ArrayList<ActionItem> actionList) {
        // GONE rather than INVISIBLE, so an empty row takes no space.
        hsl.setVisibility(actionList.isEmpty() ? View.GONE : View.VISIBLE);
        addShareItemToView(linearLayout, actionList);
    }

    private void addShareItemToView(LinearLayout linearLayout, ArrayList<ActionItem> shareItemList) {
        for (ActionItem shareItem : shareItemList) {
            View shareView = getActionButton(shareItem);
            if (shareView != null) {
                // Every button is 68dp wide, and its height wraps the icon and label.
                int buttonWidth = DensityUtil.dip2px(68f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(shareView, layoutParams);
            }
        }
    }

    @Nullable
    private View getActionButton(@Nullable ActionItem shareItem) {
        View result = null;
        if (shareItem != null) {
            Button button = new Button(getContext());
            button.setText(shareItem.title);
            button.setTextSize(11);
            button.setTextColor(Color.parseColor("#333333"));
            button.setGravity(Gravity.CENTER_HORIZONTAL);
            button.setCompoundDrawablePadding(DensityUtil.dip2px(4f));
            // Places the icon above the label.
            button.setCompoundDrawablesWithIntrinsicBounds(0, shareItem.iconRes, 0, 0);
            // Removes the default button background, so only the icon and text show.
            button.setBackgroundResource(0);
            // The item is stored as the tag so the shared onClick can recover it.
            button.setTag(shareItem);
            button.setOnClickListener(this);
            button.setPadding(0, 0, 0, 0);
            result = button;
        }
        return result;
    }

    @OnClick(R.id.btn_cancel)
    protected void doClickCancel() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        ActionItem shareItem = (ActionItem) v.getTag();
        // Clicks are ignored when no listener is set.
        if (shareItem != null && onActionClickListener != null) {
            onActionClickListener.onActionClick(this, v, shareItem);
        }
    }

    private OnActionClickListener onActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; a second unbind throws.
        unbinder.unbind();
    }

    public interface OnActionClickListener {
        void onActionClick(DialogFragment dialogFragment, @NonNull View v, @NonNull ActionItem actionItem);
    }

    /**
     * Icon resource and label for one button, parcelable so that lists of them can go in fragment
     * arguments.
     */
    public static class ActionItem implements Parcelable {
        public int iconRes;
        public String title;

        public ActionItem() {
        }

        public ActionItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }


        /**
         * Reads the fields in the same order writeToParcel writes them, so changing one side means
         * changing the other.
         */
        protected ActionItem(Parcel in) {
            iconRes = in.readInt();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(iconRes);
            dest.writeString(title);
        }

        public static final Parcelable.Creator<ActionItem> CREATOR = new Parcelable.Creator<ActionItem>() {
            public ActionItem createFromParcel(Parcel source) {
                return new ActionItem(source);
            }

            public ActionItem[] newArray(int size) {
                return new ActionItem[size];
            }
        };
    }
}
