// Stand-in for the QQ open SDK (sign-in and share service), which no registry serves: the profile
// is answered from the token it is given, ret 0 and the token's openid, or an error without one.
package com.tencent.connect;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK, this answers on the caller's thread with no request, and gives no nickname or
 * other profile fields.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (TextUtils.isEmpty(token.openId) || TextUtils.isEmpty(token.accessToken)) {
            listener.onError(new UiError(-1, "no QQ session"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.openId));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.toString()));
        }
    }
}
