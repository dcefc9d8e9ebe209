/*
 * Holds the GameObject and method names passed to UnitySendMessage, plus the app identifiers,
 * secret and API base used by the QQ and WX code. The fields are public static and not final, so
 * any code can reassign them at runtime.
 */
package com.jalrato.parentcontrol.uikit;

public class Constants
{
    //Unity端接收回调的对象和方法名
    public static String GameObjectName = "GameManager";
    /**
     * Method names called on the GameObjectName object; each must match a method of that name on
     * the Unity side.
     */
    public static String QQLoginCallback = "QQLoginCallback";
    public static String QQShareCallback = "QQShareCallback";

    public static String WXLoginCallback = "WXLoginCallback";
    public static String WXPayCallback = "WXPayCallback";
    public static String WXGetOpenIdCallback = "WXGetOpenIdCallback";
    public static String WebCallBack = "WebCallBack";


    public static String AndroidForLog = "AndroidForLog";

    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static String WX_APP_SECRET ="YOUR_WX_APP_SECRET";

    //微信接口地址（获取access_token和用户信息）
    public static String WX_API_URL = "https://api.weixin.qq.com";

}
