/*
 * Turns a share result into a Unity message sent to the QQShareCallback method on the
 * GameObjectName object. The response's ret field maps to "0" when it is zero and "2" otherwise.
 * Errors, cancellations and warnings are only logged, so Unity hears nothing for them.
 */
package com.jalrato.parentcontrol.QQListener;

import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class QQShareBaseUiListener implements IUiListener {
    // 分享完成的回调
    public void onComplete(Object response) {
        doComplete((JSONObject)response);
    }

    /**
     * Being protected, a subclass can override this mapping or call it with an already parsed
     * response.
     */
    protected  void  doComplete(JSONObject response)
    {
        try {
            int ret = response.getInt("ret");
            if (ret == 0)
            {
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.QQShareCallback,"0");
            }
            else
            {
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.QQShareCallback,"2");
            }
        }  catch (Exception e) {
            LogHelper.showLogERR("QQ分享回调报错："+e);
        }
    }

    // 分享失败
    public void onError(UiError e) {
        LogHelper.showLogERR("QQ分享错误"+e);
    }
    // 分享取消的回调
    public void onCancel() {LogHelper.showLogERR("QQ登录取消");}
    // 分享警告的回调
    public void onWarning(int i) {LogHelper.showLogERR("QQ登录警告："+i);}
}
