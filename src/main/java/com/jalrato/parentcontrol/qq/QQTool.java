/*
 * Holds one process-wide Tencent instance and the three listeners that QQ replies go to.
 * RegisterToQQ must run before the instance is used. The activity's results are then passed to
 * onActivityResult, so login and share replies reach their listener.
 */
package com.jalrato.parentcontrol.qq;

import android.app.Activity;
import android.content.Intent;

import com.jalrato.parentcontrol.QQListener.QQLoginBaseUiListener;
import com.jalrato.parentcontrol.QQListener.QQShareBaseUiListener;
import com.jalrato.parentcontrol.QQListener.QQUserInfoBaseUiListener;
import com.tencent.tauth.Tencent;

public class QQTool {
    /**
     * Created only once: later RegisterToQQ calls keep it even with another appId, which is why
     * tests set it to null to start afresh.
     */
    public static Tencent mTencent;

    public static QQLoginBaseUiListener mQQLoginBaseUiListener = new QQLoginBaseUiListener();
    public static QQUserInfoBaseUiListener mQQUserInfoBaseUiListener = new QQUserInfoBaseUiListener();
    public static QQShareBaseUiListener mQQShareBaseUiListener = new QQShareBaseUiListener();

    /**
     * 注册QQ：创建（或沿用）该appId的Tencent实例
     * @return 有实例返回true
     */
    public static boolean RegisterToQQ(Activity activity, String appId) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(appId, activity);
        }
        return mTencent != null;
    }

    /**
     * QQ的回复交给SDK，登录回复给登录监听，分享回复给分享监听
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, so replies to unrelated screens never reach a QQ
        // listener.
        if (requestCode == Tencent.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginBaseUiListener);
        } else if (requestCode == Tencent.REQUEST_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareBaseUiListener);
        }
    }
}
