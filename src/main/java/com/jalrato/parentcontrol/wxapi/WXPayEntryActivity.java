/*
 * Handles WeChat Pay callbacks. The intent goes to IWXAPI.handleIntent, which calls onReq or
 * onResp. Only pay-type responses are turned into "errCode;message" strings for Unity's pay
 * callback; other responses and all requests are only shown as toasts. The activity finishes after
 * each callback.
 */
package com.jalrato.parentcontrol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.showToast("WXPayEntryActivity-onCreate");
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        this.setIntent(paramIntent);
        // setIntent keeps getIntent in step with the intent that is handled here.
        api.handleIntent(paramIntent, this);
    }


    // 微信发送请求到游戏
    @Override
    public void onReq(BaseReq baseReq) {
        LogHelper.showToast("微信发送请求回调："+baseReq.getType());
        LogHelper.showToast("微信发送请求回调："+baseReq.transaction);
        // Requests from WeChat are only shown as toasts, then the activity closes.
        finish();
    }

    // 游戏请求微信的onResp
    @Override
    public void onResp(BaseResp baseResp) {
        LogHelper.showToast("WXPayEntryActivity---回调响应");

        // Responses of any other type reach finish without notifying Unity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            this.onPayResp(baseResp);
        }
        finish();
    }

    public void onPayResp(BaseResp baseResp) {
        // The string sent to Unity always starts with the code and a semicolon: success sends 0
        // and cancel sends -2. Any other code, such as -1, is copied in and followed by the
        // failure text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e("unity", "支付成功");
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, "0;支付成功");
                LogHelper.showToast("支付成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("unity", String.valueOf(baseResp.errCode));
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, "-2;取消支付");
                LogHelper.showToast("取消支付");
                break;
            default:
                Log.e("unity", "支付失败");
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, baseResp.errCode + ";支付失败");
                LogHelper.showToast("支付失败");
                break;
        }
    }
}
