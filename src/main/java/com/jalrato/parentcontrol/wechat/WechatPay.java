/*
 * Copies the server-supplied, already signed order fields into a PayReq and sends it through the
 * shared WechatTool.m_WxApi, so WechatTool.Init must have run. True means only that the request
 * was dispatched; false covers any exception, including a null API handle. The payment outcome
 * arrives asynchronously through another callback.
 */
package com.jalrato.parentcontrol.wechat;

import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WechatPay {
    /*
    * @ 发起微信支付请求
    */
    public static boolean  Pay(final String _appId,final String _partnerId,final String _prepayId,
               final String _packageValue,final  String _nonceStr,final String _timeStamp, final  String _sign){
        try {
            PayReq req = new PayReq();
            req.appId = _appId;
            req.partnerId = _partnerId;
            req.prepayId = _prepayId;
            req.packageValue = _packageValue;
            req.nonceStr = _nonceStr;
            req.timeStamp = _timeStamp;
            req.sign = _sign;
            WechatTool.m_WxApi.sendReq(req);
            LogHelper.showLogERR("Pay: 微信发起支付申请");
            LogHelper.showLogERR(String.format("appId=%s,%n partnerID=%s,%n prepayID=%s,%n packageValue=%s,%n nonceStr=%s,%n timeStamp=%s,%n sign=%s",
                    _appId, _partnerId, _prepayId, _packageValue, _nonceStr, _timeStamp, _sign));
        } catch (Exception e ) {
            LogHelper.showLogERR("Pay: 微信支付申请失败！");
            return false;
        }
        return true;
    }
}
