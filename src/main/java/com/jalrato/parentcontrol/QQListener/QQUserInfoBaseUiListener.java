/*
 * Receives the profile fetched by QQLogin.getUserInfo and combines it with the login response in
 * QQLogin.loginInfo through Tool.combineJson. It sends the combined JSON as text to Unity's
 * QQLoginCallback method, which is where Unity learns that login succeeded.
 */
package com.jalrato.parentcontrol.QQListener;

import com.jalrato.parentcontrol.qq.QQLogin;
import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.jalrato.parentcontrol.uikit.Tool;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class QQUserInfoBaseUiListener implements IUiListener {
    // 获取个人信息成功的回调
    public void onComplete(Object response) {
        JSONObject infoobject = (JSONObject)response;

        JSONObject tingshuinfoobject ;
        try {
            // loginInfo is set by the login listener on the fresh-login path; when LoginQQ finds a
            // valid session, it may hold an earlier response or still be null.
            tingshuinfoobject= Tool.combineJson(infoobject, QQLogin.loginInfo);
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.QQLoginCallback, tingshuinfoobject.toString());
        }  catch (Exception e) {
            LogHelper.showLogERR("QQ获取个人信息回调报错："+e);
        }
    }
    // 获取个人信息失败
    public void onError(UiError e) {
        LogHelper.showLogERR("QQ获取个人信息错误"+e);
    }
    // 获取个人信息取消的回调
    public void onCancel() {LogHelper.showLogERR("QQ获取个人信息取消");}
    // 获取个人信息警告的回调
    public void onWarning(int i) {LogHelper.showLogERR("QQ获取个人信息警告："+i);}
}
