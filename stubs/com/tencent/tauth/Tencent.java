// Stand-in for the QQ open SDK's entry class (sign-in and share service), which no registry
// serves. Login and the shares open QQ's screen with startActivityForResult, carrying the scope or
// the share Bundle; QQ answers with an activity result whose Intent holds its JSON reply under
// "response", and onActivityResultData hands it to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login and the shares never call their listener here; QQ's answer reaches a listener only through
 * onActivityResultData.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 5101;
    public static final int REQUEST_SHARE = 5102;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, accessToken, openId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        open(activity, "login", params, REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        open(activity, "shareToQQ", params, REQUEST_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        open(activity, "shareToQzone", params, REQUEST_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        open(activity, "publishToQzone", params, REQUEST_SHARE);
    }

    private void open(Activity activity, String action, Bundle params, int requestCode) {
        // Unlike the SDK, there is no web fallback; if no activity answers this action,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.tencent.qq." + action).putExtras(params).putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the SDK, this returns nothing and ignores requestCode, so a login or share result
     * reaches the listener alike.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return;
        }
        JSONObject response;
        try {
            response = new JSONObject(data.getStringExtra("response"));
        } catch (JSONException | NullPointerException e) {
            listener.onError(new UiError(-4, e.toString()));
            return;
        }
        listener.onComplete(response);
    }
}
