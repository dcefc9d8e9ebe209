/*
 * Holds the WeChat API handle, the activity and the access token shared by the other WeChat
 * classes. Init must run first. It creates the handle, requires WeChat to be installed, registers
 * the app id, and registers again whenever WeChat broadcasts a refresh.
 */
package com.jalrato.parentcontrol.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrato.parentcontrol.uikit.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatTool {
    public static IWXAPI m_WxApi ;
    public static Activity mActivity;
    public static String access_token;


    public static boolean Init(Activity activity){
        mActivity = activity;
        // mActivity is set first because GetWeChatAPI passes it to createWXAPI.
        m_WxApi  = GetWeChatAPI();
        if(m_WxApi == null){
            return false;
        }

        // When WeChat is missing, m_WxApi stays set but the app is never registered.
        if(!m_WxApi.isWXAppInstalled()){
            return false;
        }

        m_WxApi.registerApp(Constants.WX_APP_ID);

        mActivity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                m_WxApi.registerApp(Constants.WX_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        return true;
    }

    public static IWXAPI  GetWeChatAPI(){
        // Created only once; later calls reuse the handle even if Init is called with a different
        // activity.
        if (m_WxApi == null){
            m_WxApi = WXAPIFactory.createWXAPI(mActivity, Constants.WX_APP_ID);
        }

        return  m_WxApi;
    }


    public static boolean IsInstallWeChat(){
       // Requires m_WxApi to have been created by Init or GetWeChatAPI.
       return m_WxApi.isWXAppInstalled();
    }


}
