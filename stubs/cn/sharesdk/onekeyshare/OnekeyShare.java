// Stand-in for ShareSDK's one-key share OnekeyShare (not served by any registry): collects the
// share content and shows it through a plain theme: with a platform set it shares there at once,
// otherwise a list of the platforms not hidden lets the user pick one. There is no edit page; a
// picked platform is shared as it is.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;

public class OnekeyShare {

    private final OnekeyShareThemeImpl theme = new ListTheme();

    public void setTitle(String title) {
        theme.shareParams.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        theme.shareParams.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        theme.shareParams.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        theme.shareParams.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        theme.shareParams.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        theme.shareParams.setUrl(url);
    }

    public void setSite(String site) {
        theme.shareParams.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        theme.shareParams.setSiteUrl(siteUrl);
    }

    public void setAddress(String address) {
        theme.shareParams.setAddress(address);
    }

    /**
     * Shares to this platform (a platform NAME) without showing the platform page.
     */
    public void setPlatform(String platform) {
        theme.platform = platform;
    }

    /**
     * Silent shares a picked platform at once instead of opening the edit page.
     */
    public void setSilent(boolean silent) {
        theme.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        theme.disableSSO = true;
    }

    /**
     * Leaves the platform with this NAME off the platform page.
     */
    public void addHiddenPlatform(String platform) {
        theme.hiddenPlatforms.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        theme.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        theme.customizeCallback = callback;
    }

    public void show(Context context) {
        theme.show(context);
    }

    /**
     * Platform page: a list of the visible platforms' names. Edit page: none, the content is
     * shared as it is.
     */
    private static class ListTheme extends OnekeyShareThemeImpl {

        @Override
        protected void showPlatformPage(final Context context) {
            final ArrayList<Platform> platforms = getVisiblePlatforms();
            String[] names = new String[platforms.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = platforms.get(i).getName();
            }
            new AlertDialog.Builder(context)
                    .setTitle("分享到")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onPlatformSelected(context, platforms.get(which));
                        }
                    })
                    .show();
        }

        @Override
        protected void showEditPage(Context context, Platform platform, Platform.ShareParams paramsToShare) {
            share(platform, paramsToShare);
        }
    }
}
