// Stand-in for the QQ open SDK (sign-in and share service), which no registry serves: the app id,
// access token and openid of a QQ session.
package com.tencent.connect.auth;

/**
 * Public final fields stand in for the SDK's getters and setters.
 */
public class QQToken {
    public final String appId;
    public final String accessToken;
    public final String openId;

    public QQToken(String appId, String accessToken, String openId) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
