/*
 * Builds and shows ShareSDK share dialogs through OnekeyShare, and can also send a direct share to
 * one named platform. Each public showShareDialog overload fills a fresh ShareCrazy with the
 * values it was given and then passes it to a core overload. The core overload copies those values
 * into an OnekeyShare, hides any platforms that are not in platformList, and installs a content
 * callback. It then shows the dialog. Share results go to a MixedPlatformActionListener, which
 * calls the added listeners in turn and then posts a ShareCallback on the EventBus.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.pray.entity.ShareCallback;
import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.utils.FragmentUtils;
import com.evnotra.pray.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareCrazy {

    /**
     * 分享一个选择框
     *
     * @param context
     * @param title 标题
     * @param content 内容
     * @param shareUrl 分享链接
     * @param customizeCallback
     * @param umengKey 友盟的Key
     */
    public static void showShareDialog(Context context, String title, String content, String shareUrl, ShareContentCustomizeCallback customizeCallback, String umengKey) {
        // Title URL, site URL and URL are all set to shareUrl, while the image URL keeps the
        // default from the field initializer.
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.setSiteUrl(shareUrl);
        shareCrazy.setUrl(shareUrl);
        shareCrazy.setTitleUrl(shareUrl);
        shareCrazy.customizeCallback = customizeCallback;
        showShareDialog(context, content, shareCrazy, umengKey);
    }

    /**
     * Passes a null platform list, so the next overload keeps platformList null and every
     * registered platform stays visible.
     */
    public static void showShareDialog(Context context, String title, String content, String imgUrl, String shareType, String umengKey) {
        showShareDialog(context, title, content, imgUrl, shareType, umengKey, null);
    }

    /**
     * 分享一个选择框而且带平台指定
     */
    public static void showShareDialog(Context context, String title, String content, String imgUrl, String shareType, String umengKey, ArrayList<String> platformList) {
        // The value passed as shareType is used as the site URL, URL and title URL. A null or
        // empty platformList is not copied, so the default null remains and nothing is hidden.
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.setImageUrl(imgUrl);
        shareCrazy.setSiteUrl(shareType);
        shareCrazy.setUrl(shareType);
        shareCrazy.setTitleUrl(shareType);
        if (FragmentUtils.isNotEmpty(platformList)) {
            shareCrazy.platformList = platformList;
        }
        showShareDialog(context, content, shareCrazy, umengKey);
    }

    /**
     * The URLs are set to empty strings instead of the field defaults, and the umengKey is empty.
     * The shareType list is used as it stands for platformList, so it must hold ShareSDK platform
     * names.
     */
    public static void showShareDialog(Context context, String title, String content, String imgUrl, ArrayList<String> shareType) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.setImageUrl(imgUrl);
        shareCrazy.setSiteUrl("");
        shareCrazy.setUrl("");
        shareCrazy.setTitleUrl("");
        shareCrazy.platformList = shareType;
        showShareDialog(context, content, shareCrazy, "");
    }

    /**
     * This overload takes channel identifiers rather than platform names and uses the core
     * overload that applies the sample content.
     */
    public static void showShareDialog(Context context, String title, String content, String imgUrl, String shareType, String umengKey, ArrayList<String> platformList, ShareContent sample) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.setImageUrl(imgUrl);
        shareCrazy.setSiteUrl(shareType);
        shareCrazy.setUrl(shareType);
        shareCrazy.setTitleUrl(shareType);

        // A null or empty platformList leaves shareCrazy.platformList null, so hiddenPlatform
        // hides nothing.
        if (platformList == null || platformList.size() == 0) {

        } else {
            ArrayList<String> shareChannels = new ArrayList<>();

            // Each known identifier is mapped to its ShareSDK platform NAME, and unknown strings
            // are dropped. For example, ["ShareTypeQQFriend", "Foo"] gives [QQ.NAME]. If no entry
            // matches, the result is empty, and hiddenPlatform then hides nothing.
            for (String channel : platformList
                    ) {
                if (channel.equals("ShareTypeSinaWeibo")) {
                    shareChannels.add(SinaWeibo.NAME);
                }

                if (channel.equals("ShareTypeQQSpace")) {
                    shareChannels.add(QZone.NAME);
                }

                if (channel.equals("ShareTypeQQFriend")) {
                    shareChannels.add(QQ.NAME);
                }

                if (channel.equals("ShareTypeWeixinTimeline")) {
                    shareChannels.add(WechatMoments.NAME);
                }

                if (channel.equals("ShareTypeWeixinSession")) {
                    shareChannels.add(Wechat.NAME);
                }
            }

            shareCrazy.platformList = shareChannels;
        }


        showShareDialog(context, content, shareCrazy, umengKey, sample);
    }

    /**
     * This is the same as the shareType overload with an image, except that the caller's
     * customizeCallback runs after the text is set.
     */
    public static void showShareDialog(Context context, String title, String content, String imgUrl, String shareType, ShareContentCustomizeCallback customizeCallback, String umengKey) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.setImageUrl(imgUrl);
        shareCrazy.setSiteUrl(shareType);
        shareCrazy.setUrl(shareType);
        shareCrazy.setTitleUrl(shareType);
        shareCrazy.customizeCallback = customizeCallback;
        showShareDialog(context, content, shareCrazy, umengKey);
    }

    /**
     * Stores a local image path. The core overload passes it to OnekeyShare only when it is not
     * empty. The umengKey is empty.
     */
    public static void showShareDialog2(Context context, String title, String content, String imgPath, String shareUrl, PlatformActionListener actionListener) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setTitle(title);
        shareCrazy.imagePath = imgPath;
        shareCrazy.setSiteUrl(shareUrl);
        shareCrazy.setUrl(shareUrl);
        shareCrazy.setTitleUrl(shareUrl);
        shareCrazy.setActionListener(actionListener);
        showShareDialog(context, content, shareCrazy, "");
    }


    /**
     * Only the listener, platform list and callback are set, so the title, site, URLs and image
     * all come from the field defaults.
     */
    public static void showShareDialog(Context context, String content, ArrayList<String> platformList, PlatformActionListener actionListener, ShareContentCustomizeCallback customizeCallback, String umengKey) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setActionListener(actionListener);
        shareCrazy.platformList = platformList;
        shareCrazy.customizeCallback = customizeCallback;
        showShareDialog(context, content, shareCrazy, umengKey);
    }

    /**
     * Sets the site URL and URL, but the title URL keeps its default because setTitleUrl is not
     * called.
     */
    public static void showShareDialog(Context context, String content, String shareUrl, ArrayList<String> platformList, PlatformActionListener actionListener, ShareContentCustomizeCallback customizeCallback, String umengKey) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setActionListener(actionListener);
        shareCrazy.platformList = platformList;
        shareCrazy.customizeCallback = customizeCallback;
        shareCrazy.setSiteUrl(shareUrl);
        shareCrazy.setUrl(shareUrl);
        showShareDialog(context, content, shareCrazy, umengKey);
    }

    /**
     * onShareDialogFinished is called once the dialog is shown.
     */
    public static void showShareDialog(Context context, String content, String shareUrl, ArrayList<String> platformList, PlatformActionListener actionListener, ShareContentCustomizeCallback customizeCallback, OnShareDialogFinished onShareDialogFinished, String umengKey) {
        ShareCrazy shareCrazy = new ShareCrazy();
        shareCrazy.setActionListener(actionListener);
        shareCrazy.platformList = platformList;
        shareCrazy.customizeCallback = customizeCallback;
        shareCrazy.setSiteUrl(shareUrl);
        shareCrazy.setUrl(shareUrl);
        shareCrazy.setOnShareDialogFinished(onShareDialogFinished);
        showShareDialog(context, content, shareCrazy, umengKey);
    }


    /**
     * These initial values are the fallback for any field that an overload does not set.
     */
    private String title = "疯狂造人分享";
    private String titleUrl = "http://share.example";
    private String site = "疯狂造人";
    private String siteUrl = "http://share.example";
    private String url = "http://share.example";
    private String imageUrl = "http://img.example/sys/2017/07/28/4cb9a0512276de373f484a88866e6eaf108375.jpg";
    /**
     * This starts as null, which TextUtils.isEmpty treats as empty, so no image path is passed on
     * unless one is set.
     */
    private String imagePath;
    private PlatformActionListener actionListener = null;
    private ShareContentCustomizeCallback customizeCallback = null;
    private OnShareDialogFinished onShareDialogFinished;
    /**
     * Holds ShareSDK platform names that stay visible. Null or empty means all platforms are
     * shown.
     */
    private ArrayList<String> platformList = null;

    @Override
    public String toString() {
        return "ShareCrazy{" +
                "title=" + title +
                ",titleUrl=" + titleUrl +
                ",site=" + site +
                ",siteUrl=" + siteUrl +
                ",url=" + url +
                ",imageUrl=" + imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public PlatformActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnShareDialogFinished(OnShareDialogFinished onShareDialogFinished) {
        this.onShareDialogFinished = onShareDialogFinished;
    }

    /**
     * Callback for when the share dialog is shown, set through setOnShareDialogFinished.
     */
    public interface OnShareDialogFinished {
        void onShareDialogFinished();
    }


    /**
     * Unlike the private core overload, this one does not use shareCrazy's imagePath,
     * customizeCallback or onShareDialogFinished, and it adds only the statistics listener and the
     * caller's listener.
     */
    public static void showShareDialog(Context context, String content, ShareCrazy shareCrazy, String umengKey, final ShareContent sample) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareCrazy.getTitle());
        oks.setTitleUrl(shareCrazy.getTitleUrl());
        oks.setAddress("");
        oks.setSite(shareCrazy.getSite());
        oks.setSiteUrl(shareCrazy.getSiteUrl());
        oks.setImageUrl(shareCrazy.getImageUrl());
        oks.setUrl(shareCrazy.getUrl());
        MixedPlatformActionListener mixedPlatformActionListener = new MixedPlatformActionListener();
        // Listeners run in the order they are added: first the statistics listener, then the
        // caller's listener. A null caller listener is dropped by addPlatformActionListener.
        mixedPlatformActionListener.addPlatformActionListener(new UmengStatisticsListener(umengKey));
        mixedPlatformActionListener.addPlatformActionListener(shareCrazy.getActionListener());
        oks.setCallback(mixedPlatformActionListener);
        hiddenPlatform(oks, shareCrazy.platformList);
        // When content is null or empty, nothing is shown at all.
        if (!TextUtils.isEmpty(content)) {
            oks.setText(content);
            oks.setSilent(false);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    // Every platform first gets the plain content text. The Wechat branch below
                    // then replaces it, but WechatMoments keeps it and only the title, image and
                    // URL change.
                    paramsToShare.setText(content);
                    // If either Wechat platform is chosen, sample must be non-null, because its
                    // opt methods are called on it here.
                    if (Wechat.NAME.equals(platform.getName())) {
                        // 修改微信好友要分享的内容
                        paramsToShare.setText(sample.optWeixinSessionContent());
                        paramsToShare.setImageUrl(sample.optWeixinSessionImage());
                        paramsToShare.setTitle(sample.optWeixinSessionTitle());
                        paramsToShare.setUrl(sample.optWeixinSessionUrl());
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        // 修改微信朋友圈要分享的内容
                        paramsToShare.setTitle(sample.optWeixinTimelineTitle());
                        paramsToShare.setImageUrl(sample.optWeixinTimelineImage());
                        paramsToShare.setUrl(sample.optWeixinTimelineUrl());
                    }
                }
            });
            oks.show(context);
        }
    }

    public static void showShare(Context context, String platformName, String title, String url, String imageUrl, String content) {
        showShare(context, platformName, title, url, imageUrl, content, "");
    }


    /**
     * Shares directly to one platform and sets no share-content callback. The result listener has
     * no listeners added, so results only produce the log entry, the toast on error, and the
     * EventBus post.
     */
    public static void showShare(Context context, String platformName, String title, String url, String imageUrl, String content, String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        // platformName must match a platform registered with ShareSDK, because getName is called
        // on the returned object.
        Platform platform = ShareSDK.getPlatform(platformName);
        String name = platform.getName();
        if (name != null) {
            oks.setPlatform(name);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imageUrl);
        // The overload without a path passes an empty string here.
        oks.setImagePath(imagePath);
        oks.setUrl(url);
        oks.setCallback(new MixedPlatformActionListener());
        oks.show(context);
    }

    /**
     * 分享框
     *
     * @param context
     * @param content       短信等文字内容
     * @param shareCrazy
     */
    private static void showShareDialog(Context context, String content, final ShareCrazy shareCrazy, String umengKey) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareCrazy.getTitle());
        oks.setTitleUrl(shareCrazy.getTitleUrl());
        oks.setAddress("");
        oks.setSite(shareCrazy.getSite());
        oks.setSiteUrl(shareCrazy.getSiteUrl());
        oks.setImageUrl(shareCrazy.getImageUrl());
        oks.setUrl(shareCrazy.getUrl());
        // The image path is applied only when it is not empty, so a dialog with no path uses only
        // the image URL.
        if (!TextUtils.isEmpty(shareCrazy.imagePath))
            oks.setImagePath(shareCrazy.imagePath);
        MixedPlatformActionListener mixedPlatformActionListener = new MixedPlatformActionListener();
        // The anonymous theme is added as the first listener, so it sees each result before the
        // statistics listener and the caller's listener.
        mixedPlatformActionListener.addPlatformActionListener(new OnekeyShareThemeImpl() {

            @Override
            protected void showPlatformPage(Context context) {

            }

            @Override
            protected void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare) {

            }
        });
        mixedPlatformActionListener.addPlatformActionListener(new UmengStatisticsListener(umengKey));
        mixedPlatformActionListener.addPlatformActionListener(shareCrazy.getActionListener());
        oks.setCallback(mixedPlatformActionListener);

        // Hiding is done before show, so the dialog is built with the reduced platform set.
        hiddenPlatform(oks, shareCrazy.platformList);
        // When content is null or empty, no dialog is shown and onShareDialogFinished is not
        // called.
        if (!TextUtils.isEmpty(content)) {
            oks.setText(content);
            oks.setSilent(false);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    paramsToShare.setText(content);
                    // The caller's customizing runs after the content is set, so it can replace it.
                    if (shareCrazy.customizeCallback != null) {
                        shareCrazy.customizeCallback.onShare(platform, paramsToShare);
                    }
                }
            });
            oks.show(context);
            // This runs right after show returns, on the same call path, and does not wait for the
            // user to pick a platform or for a result.
            if (shareCrazy.onShareDialogFinished != null) {
                shareCrazy.onShareDialogFinished.onShareDialogFinished();
            }
        }
    }

    /**
     * Hides every registered platform whose name is not in platformList. For example, with
     * [QQ.NAME, Wechat.NAME], all other entries from ShareSDK.getPlatformList are passed to
     * addHiddenPlatform. A null or empty list leaves every platform visible.
     */
    private static void hiddenPlatform(OnekeyShare oks, ArrayList<String> platformList) {
        if (platformList != null && !platformList.isEmpty()) {
            for (Platform platform : ShareSDK.getPlatformList()) {
                String name = platform.getName();
                // The check uses exact, case-sensitive name equality through ArrayList.contains,
                // so duplicate names in the list have no extra effect.
                if (!platformList.contains(name)) {
                    oks.addHiddenPlatform(name);
                }
            }
        }
    }


    /**
     * Sends every outcome to statistics with only the platform, so cancel, success and error are
     * handled the same way and the action code is not used.
     */
    static class UmengStatisticsListener implements PlatformActionListener {
        /**
         * Kept from construction. It may be empty, because some overloads pass "".
         */
        private String umengKey;

        public UmengStatisticsListener(String umengKey) {
            this.umengKey = umengKey;
        }

        @Override
        public void onCancel(Platform platform, int action) {
            statistics(platform);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            statistics(platform);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            statistics(platform);
        }

        private void statistics(Platform platform){

        }
    }

    /**
     * Passes each callback to the added listeners in the order they were added, then posts a
     * ShareCallback with status SUCCED on complete, FAILED on error or CANCLE on cancel. If a listener
     * throws, the later listeners and the post are skipped.
     */
    public static class MixedPlatformActionListener implements PlatformActionListener {
        /**
         * Null listeners are never stored, so the loops below need no null check. Insertion order
         * is the order in which listeners are called.
         */
        private ArrayList<PlatformActionListener> listenerList = new ArrayList<PlatformActionListener>();

        public void addPlatformActionListener(PlatformActionListener listener) {
            if (listener != null)
                listenerList.add(listener);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // The listeners run before the event is posted, so they see the cancel before EventBus
            // subscribers do.
            for (PlatformActionListener listener : listenerList) {
                listener.onCancel(platform, action);
            }

            Logger.e("分享出错: 分享被取消");
            // The platform name is converted through ShareCallback.getPlantformByName, so
            // subscribers get ShareCallback's form of the platform rather than the raw name.
            EventBus.getDefault().post(
                    new ShareCallback(ShareCallback.CANCLE, ShareCallback.getPlantformByName(platform.getName())));
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            for (PlatformActionListener listener : listenerList) {
                listener.onComplete(platform, action, res);
            }

            // Posted only after every listener's onComplete has returned without throwing.
            EventBus.getDefault().post(
                    new ShareCallback(ShareCallback.SUCCED, ShareCallback.getPlantformByName(platform.getName())));
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            for (PlatformActionListener listener : listenerList) {
                listener.onError(platform, action, throwable);
            }

            // Calls toString on throwable, so the throwable must be non-null here. The toast shows
            // only the exception's simple class name, while the log gets the full text.
            Logger.e("分享出错: " + throwable.toString());
            ToastUtils.showToast("分享出错: " + throwable.getClass().getSimpleName());
            EventBus.getDefault().post(new ShareCallback(ShareCallback.FAILED, ShareCallback.getPlantformByName(platform.getName())));
        }
    }


}
