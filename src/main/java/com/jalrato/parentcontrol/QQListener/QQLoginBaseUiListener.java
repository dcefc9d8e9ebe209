/*
 * Handles the result of a QQ login request. On success it stores the raw response in
 * QQLogin.loginInfo, gives the token and openid to the shared Tencent instance, and calls
 * QQLogin.getUserInfo. The profile listener then merges the profile with loginInfo and passes it
 * on to Unity. Errors, cancellations and warnings are only logged, so Unity receives nothing on
 * those paths.
 */
package com.jalrato.parentcontrol.QQListener;

import android.text.TextUtils;

import com.jalrato.parentcontrol.qq.QQLogin;
import com.jalrato.parentcontrol.qq.QQTool;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginBaseUiListener implements IUiListener {
    // 登陆授权成功的回调
    public void onComplete(Object response) {

        try {
            // Stored before ret is checked, so loginInfo holds the latest response even when ret
            // is non-zero, and QQUserInfoBaseUiListener later merges it into the profile.
            QQLogin.loginInfo = (JSONObject)response;
            int ret = QQLogin.loginInfo.getInt("ret");
            if (ret == 0)
            {
                String openID = QQLogin.loginInfo.getString("openid");
                String accessToken = QQLogin.loginInfo.getString("access_token");
                String expires = QQLogin.loginInfo.getString("expires_in");
                // The session is set only when all three values are non-empty, but getUserInfo
                // still runs either way and uses whatever token mTencent already holds.
                if (!TextUtils.isEmpty(accessToken) &&!TextUtils.isEmpty(expires) &&!TextUtils.isEmpty(openID) ) {
                    QQTool.mTencent.setAccessToken(accessToken, expires);
                    QQTool.mTencent.setOpenId(openID);
                }
                QQLogin.getUserInfo();
            }
            else
            {
                LogHelper.showLogERR("QQ登录回调报错："+ret);
            }
        }  catch (Exception e) {
            LogHelper.showLogERR("QQ登录回调报错："+e);
        }
    }
    // 登陆授权失败
    public void onError(UiError e) {
        LogHelper.showLogERR("QQ登录错误"+e);
    }
    // 登陆授权取消的回调
    public void onCancel() {LogHelper.showLogERR("QQ登录取消");}
    // 登陆授权警告的回调
    public void onWarning(int i) {LogHelper.showLogERR("QQ登录警告："+i);}
}
