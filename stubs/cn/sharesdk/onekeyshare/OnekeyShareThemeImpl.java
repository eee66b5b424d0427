// Stand-in for ShareSDK one-key-share's OnekeyShareThemeImpl (not served by any registry): the
// share flow behind OnekeyShare. A theme supplies the platform page and the edit page; as a
// PlatformActionListener it toasts the share result.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class OnekeyShareThemeImpl implements PlatformActionListener {

    final Platform.ShareParams shareParams = new Platform.ShareParams();
    String platform;
    boolean silent;
    boolean disableSSO;
    final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
    /** Gets the share result; the theme itself unless OnekeyShare.setCallback replaced it. */
    PlatformActionListener callback = this;
    ShareContentCustomizeCallback customizeCallback;

    /**
     * Shares straight to the platform set on OnekeyShare, or lets the user pick one on the
     * platform page.
     */
    void show(Context context) {
        if (platform != null) {
            Platform target = ShareSDK.getPlatform(context, platform);
            share(target, prepare(target));
        } else {
            showPlatformPage(context);
        }
    }

    /**
     * The platforms the platform page offers: every registered one not hidden.
     */
    protected ArrayList<Platform> getVisiblePlatforms() {
        ArrayList<Platform> visible = new ArrayList<Platform>();
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hiddenPlatforms.contains(p.getName())) {
                visible.add(p);
            }
        }
        return visible;
    }

    /**
     * Called by the platform page with the user's choice: silent shares at once, otherwise the
     * edit page opens first.
     */
    protected void onPlatformSelected(Context context, Platform platform) {
        Platform.ShareParams params = prepare(platform);
        if (silent) {
            share(platform, params);
        } else {
            showEditPage(context, platform, params);
        }
    }

    private Platform.ShareParams prepare(Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, shareParams);
        }
        return shareParams;
    }

    /**
     * Shares on the platform; the result goes to the callback.
     */
    protected void share(Platform platform, Platform.ShareParams params) {
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }

    protected abstract void showPlatformPage(Context context);

    protected abstract void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare);

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(platform.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(platform.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(platform.getContext(), "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
