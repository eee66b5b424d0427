// Stand-in for ShareSDK one-key-share's ShareContentCustomizeCallback (not served by any
// registry): lets the caller change the content for the platform picked, just before sharing.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
