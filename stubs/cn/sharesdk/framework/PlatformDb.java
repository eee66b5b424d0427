// Stand-in for ShareSDK's PlatformDb (not served by any registry): the signed-in account of one
// platform, kept in memory.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void putAccount(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    void removeAccount() {
        token = null;
        userId = null;
    }
}
