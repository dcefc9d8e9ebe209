/*
 * Receives the WeChat SDK's callbacks. Each launch or new intent goes to IWXAPI.handleIntent,
 * which calls back onReq or onResp on this activity. Login responses become "errCode;payload"
 * strings sent to a Unity game object. Share and mini-program responses are only shown as toasts,
 * and a message opened from WeChat passes its extInfo to Tool.SetWebWeChatData. Every callback
 * path ends in finish, so the activity lives only as long as one dispatch.
 */
package com.jalrato.parentcontrol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrato.parentcontrol.MainActivity;
import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.jalrato.parentcontrol.uikit.Tool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI api;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogHelper.showToast("WXEntryActivity-onCreate");
        this.api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        this.api.handleIntent(this.getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before handleIntent so that getIntent returns the new intent; otherwise
        // the intent the activity was created with would be dispatched again.
        this.setIntent(intent);
        this.api.handleIntent(this.getIntent(), this);
        LogHelper.showToast("WXEntryActivity-onNewIntent");
    }

    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            this.goToShowMsg((ShowMessageFromWX.Req) req);
        }

        // Finishes for every request type, not only show-message requests.
        this.finish();
    }

    public void onResp(BaseResp resp) {

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:  //授权登录回调
                this.onSendAuthResp(resp);
                LogHelper.showToast("WXEntryActivity---授权回调响应");
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                LogHelper.showToast("WXEntryActivity---分享回调响应");
                break;
        }
        // Checked outside the switch; the cast relies on this type code always arriving as a
        // WXLaunchMiniProgram.Resp.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;

            LogHelper.showToast("打开微信小程序回调："+String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr));

        }

        // Finishes whatever the response type, including types that no branch above handles.
        this.finish();
    }

    public void onSendAuthResp(BaseResp resp) {

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: { //0
                String code = ((SendAuth.Resp) resp).code;
                // Unity gets the code, a semicolon, then the auth code: an auth code of abc is
                // sent as "0;abc".
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXLoginCallback, "0;" + code);
                LogHelper.showToast("用户同意");

                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {  //-4
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXLoginCallback, "-4;用户拒绝");
                LogHelper.showToast("用户拒绝");
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: { //-2
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXLoginCallback, "-2;用户取消");
                LogHelper.showToast("用户取消");
                break;
            }
            default:
                // Any other code is sent with errStr, so errCode -3 with errStr x gives "-3;x",
                // and a null errStr is appended as the text "null".
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXLoginCallback, resp.errCode + ";" + resp.errStr);
                break;
        }
    }

    // req 是收到的分享内容
    private void goToShowMsg(ShowMessageFromWX.Req req) {

        WXMediaMessage message = req.message;
        // The cast assumes the shared media is a WXAppExtendObject; any other media type throws
        // ClassCastException here.
        WXAppExtendObject mediaObject = (WXAppExtendObject) message.mediaObject;

        LogHelper.showToast("微信发送的信息 extInfo:" + mediaObject.extInfo);
        LogHelper.showToast("微信发送的信息 messageExt:" + message.messageExt);

        // With MainActivity.toolActivity set, the data goes straight to Tool. Otherwise
        // MainActivity is started first, but startActivity returns at once, so SetWebWeChatData
        // still runs before MainActivity is created.
        if (MainActivity.toolActivity != null) {
            Tool.SetWebWeChatData(mediaObject.extInfo);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            Tool.SetWebWeChatData(mediaObject.extInfo);
            this.finish();
        }

    }
}
