// Stand-in for ShareSDK's Platform (not served by any registry): authorize and share contact no
// service here; they report straight back to the listener on the main thread. Authorizing signs
// in a local account: a fresh token and a user id made of the platform name and an id that stays
// the same for that platform while the process lives, so a server can accept them.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** Per platform name, the account id its sign-ins share. */
    private static final HashMap<String, String> accountIds = new HashMap<String, String>();

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public Context getContext() {
        return ShareSDK.getContext();
    }

    /**
     * There is no platform client to sign in with here, so single sign-on on or off authorizes
     * the same way.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * True while an account is signed in.
     */
    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /**
     * Signs the account in and reports onComplete.
     */
    public void authorize() {
        String accountId;
        synchronized (accountIds) {
            accountId = accountIds.get(getName());
            if (accountId == null) {
                accountId = UUID.randomUUID().toString().replace("-", "");
                accountIds.put(getName(), accountId);
            }
        }
        db.putAccount(UUID.randomUUID().toString(), getName() + "_" + accountId);
        complete(ACTION_AUTHORIZING);
    }

    /**
     * Nothing is sent anywhere; the share reports onComplete.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE);
    }

    private void complete(final int action) {
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, new HashMap<String, Object>());
            }
        });
    }

    /**
     * What a share carries.
     */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String site;
        private String siteUrl;
        private String address;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
