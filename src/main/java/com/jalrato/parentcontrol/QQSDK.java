/*
 * Each public method registers with the QQ SDK using the shared activity and Constants.QQ_APP_ID.
 * Only if that registration returns true does it start the matching login or share action,
 * followed by a toast; otherwise it only shows a failure toast. Registration is repeated on every
 * call instead of being cached, so the methods can be called in any order. No value from the login
 * or share calls is checked.
 */
package com.jalrato.parentcontrol;

import com.jalrato.parentcontrol.qq.QQLogin;
import com.jalrato.parentcontrol.qq.QQShareUtils;
import com.jalrato.parentcontrol.qq.QQTool;
import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;

/**
 * QQSDK
 */
public class QQSDK {
    /**
     * 此方法是QQ登陆方法，先注册QQ
     * 注册成功后，发起QQ登陆申请，弹框提示注册成功。
     * 注册失败，弹框提示注册失败。
     */
    public void QQLogin(){

        boolean isRegisterToQQ = QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID);
        if (isRegisterToQQ)
        {
            // The success toast follows immediately after this call, so it shows that the request
            // was started, not that login finished.
            QQLogin.LoginQQ();
            LogHelper.showToast("QQ注册成功");
        }
        else
        {
            LogHelper.showToast("QQ注册失败");
        }
    }

    /**
     * QQ分享纯图片:注册成功后，发起纯图片分享，弹框提示分享成功。
     * 注册失败，弹框提示分享失败。
     */
    public void QQShareImageToQQ(String imageUrl, String appName)
    {

        boolean isRegisterToQQ = QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID);
        if (isRegisterToQQ)
        {
            // The "分享成功" toast appears as soon as the share call returns, without any result from
            // it being checked.
            QQShareUtils.QQShareImageToQQ(imageUrl,appName);
            LogHelper.showToast("QQ纯图片分享成功");
        }
        else
        {
            LogHelper.showToast("QQ纯图片分享失败");
        }
    }

    /**
     * 分享图文到QQ聊天界面
     * 注册成功后，发起分享，弹框提示分享成功。
     * 注册失败，弹框提示分享失败。
     */

    public void QQShareUrlToQQ(String title, String summary, String targetUrl, String imageUrl, String appName)
    {

        boolean isRegisterToQQ = QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID);
        if (isRegisterToQQ)
        {
            // Arguments pass through unchanged; title, summary and URL validation, if any, happen
            // inside QQShareUtils.
            QQShareUtils.QQShareUrlToQQ(title,summary,targetUrl,imageUrl,appName);
            LogHelper.showToast("QQ分享URL消息成功");
        }
        else
        {
            LogHelper.showToast("QQ分享URL消息失败");
        }
    }

    /**
     * 分享图文到QQ空间
     * 注册成功后，发起分享，弹框提示分享成功。
     * 注册失败，弹框提示分享失败。
     */

    public void QQShareUrlToQZONE(String title, String summary, String targetUrl, String imageUrl)
    {

        boolean isRegisterToQQ = QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID);
        if (isRegisterToQQ)
        {
            // Unlike the chat share, no appName is passed for QQ Zone shares.
            QQShareUtils.QQShareUrlToQZONE(title, summary, targetUrl, imageUrl);
            LogHelper.showToast("QQ空间URL分享成功");
        }
        else
        {
            LogHelper.showToast("QQ空间URL分享失败");
        }
    }


    /**
     * QQ空间纯图片分享:注册成功后，发起纯图片分享，弹框提示分享成功。
     * 注册失败，弹框提示分享失败。
     */
    public void QQShareImageToQZONE(String summary, String imageUrl)
    {

        boolean isRegisterToQQ = QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID);
        if (isRegisterToQQ)
        {
            // A registration failure shows a "share failed" toast even though no share was
            // attempted.
            QQShareUtils.QQShareImageToQZONE(summary, imageUrl);
            LogHelper.showToast("QQ空间纯图片分享成功");
        }
        else
        {
            LogHelper.showToast("QQ空间纯图片分享失败");
        }
    }
}
