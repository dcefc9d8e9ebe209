/*
 * Builds a WeChat mini program launch request and sends it through the shared WechatTool.m_WxApi,
 * so WechatTool.Init must run first. Any exception, including a null API handle, yields false.
 */
package com.jalrato.parentcontrol.wechat;

import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WeChatMiniProgram {
    public static boolean onOpenMiniProgram(String wxUserName,String path,int miniType) {
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxUserName; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = miniType;// 可选打开 开发版,体验版和正式版
            WechatTool.m_WxApi.sendReq(req);
        } catch (Exception e) {
            LogHelper.showLogERR("OpenMiniProgram: 微信小程序打开失败！" + e);
            return false;
        }
        return true;
    }
}
