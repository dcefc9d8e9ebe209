/*
 * Runs the app's Java side the way Unity uses it. A local server answering as WeChat's web API is
 * started, and its address is put into Constants before MainActivity is launched. Then the
 * permission, install, QQ login, Alipay and WeChat openid entry points are called in turn. Alipay
 * and openid answer from worker threads, so the run waits for Unity's messages before printing
 * them and stopping the server.
 */
package com.jalrato.parentcontrol;

import android.Manifest;
import android.os.Bundle;

import com.jalrato.parentcontrol.uikit.Constants;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wechatapi.WeChatApiServer;

/**
 * The start: plays Unity's part and no more. Android (Robolectric) launches MainActivity from the
 * manifest's launcher entry, Unity's scripts make the calls below, and each message that Unity
 * receives is printed. WeChat's web API is the local stand-in; QQ and WeChat apps are absent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void start() throws Exception {
        WeChatApiServer weChatApi = new WeChatApiServer(Constants.WX_APP_ID, Constants.WX_APP_SECRET);
        Constants.WX_API_URL = weChatApi.url();
        MainActivity activity = AppTest.launch(new Bundle());

        System.out.println("PermissionTool.GetRecord(CAMERA) = " + new PermissionTool().GetRecord(Manifest.permission.CAMERA));
        System.out.println("WeChatSDK.IsInstallWeChat() = " + new WeChatSDK().IsInstallWeChat());
        System.out.println("MainActivity.isAlipayInstalled(0) = " + activity.isAlipayInstalled(0));
        new QQSDK().QQLogin();
        activity.alipay(0, "app_id=2021000000000000&biz_content={}");
        new WeChatSDK().WeChatGetOpenId("081kQ3000");

        // Messages are not cleared after launch, so the three awaited are the launch's WebCallBack
        // plus the Alipay and openid answers. The QQ login opens a screen that nobody answers, so
        // it sends nothing.
        AppTest.awaitUnity(3);
        for (String message : UnityPlayer.messages) {
            System.out.println("Unity received " + message);
        }
        weChatApi.stop();
    }
}
