/*
 * Unity-facing wrapper around the WeChat helper classes. Nearly every method first calls
 * InitWeChatSDK, which runs WechatTool.Init on the shared activity and turns any exception into
 * false plus a toast. Only after a true result does the method call the login, payment, share or
 * mini-program helper and toast the boolean it returns. Init therefore runs again on every call.
 * OpenWeChatMiniProgramCallBack first checks installation through PackageManager, and on every
 * failure path it sends a Unity message to a caller-named object and method. isWeixinAvilible does
 * not depend on SDK initialisation.
 */
package com.jalrato.parentcontrol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalrato.parentcontrol.uikit.LogHelper;
import com.jalrato.parentcontrol.wechat.WeChatMiniProgram;
import com.jalrato.parentcontrol.wechat.WechatLogin;
import com.jalrato.parentcontrol.wechat.WechatPay;
import com.jalrato.parentcontrol.wechat.WechatShareUtils;
import com.jalrato.parentcontrol.wechat.WechatTool;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class WeChatSDK {
    /**
     * 此方法是判断是否安装了客户端
     * @return isInstallWechat：true是安装了微信客户端，false未安装客户端。
     */
    public boolean IsInstallWeChat() {

        // Returns false both when initialisation fails and when the client is missing, so the
        // caller cannot tell the two cases apart.
        boolean isInstallWeChat = false;

        if (InitWeChatSDK())
        {
            isInstallWeChat = WechatTool.IsInstallWeChat();
        }

        return isInstallWeChat;
    }

    /**
     * 此方法是微信SDK初始化，注册成功，返回true，注册失败，返回false
     * @return  true是注册成功，false是注册失败。
     */
    public boolean InitWeChatSDK() {

        boolean isRegAppSuccess = false;

        try
        {
            // Any Exception thrown by Init is caught here and never reaches Unity; Errors are not
            // caught.
            WechatTool.Init(MainActivity.toolActivity);
            isRegAppSuccess = true;
        }
        catch (Exception e)
        {
            isRegAppSuccess = false;
            LogHelper.showToast("WeChatSDK初始化失败");
        }

        return isRegAppSuccess;
    }

    /**
     * 此方法为调用微信支付方法，弹框提示是否成功拉起微信支付
     * 初始化微信SDK成功后，才发起请求支付申请。
     * @param appId String 本应用的appid
     * @param partnerId String 商户号
     * @param prepayId String 预支付交易会话ID
     * @param nonceStr String 随机字符串
     * @param timeStamp String 时间戳
     * @param sign String 签名
     */
    public void WeChatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,String packageValue, String sign) {

        // When init fails, no payment is attempted, and only Init's own failure toast is shown.
        if (InitWeChatSDK())
        {
            // packageValue is passed fourth, ahead of nonceStr and timeStamp, so the order of this
            // method's parameters differs from the order WechatPay.Pay receives them.
            boolean requestResult = WechatPay.Pay( appId,  partnerId,  prepayId, packageValue,  nonceStr,  timeStamp,  sign);

            if (requestResult)
            {
                LogHelper.showToast("拉起微信支付成功");
            }
            else
            {
                LogHelper.showToast("拉起微信支付失败");
            }
        }
    }

    /**
     * 此方法为发起微信登录申请方法
     * 初始化微信SDK成功后发起登录申请，弹框提示发起申请是否成功。
     */
    public void WeChatLogin() {

        if (InitWeChatSDK())
        {

            // The toast reports only whether the request was sent; the login code itself arrives
            // later through the login callback.
            boolean isOpenWechatLogin = WechatLogin.OpenWechatLogin();
            if (isOpenWechatLogin)
            {
                LogHelper.showToast("微信发起登录申请成功");
            }
            else
            {
                LogHelper.showToast("微信发起登录申请失败");
            }
        }

    }

    /**
     * 此方法是获取微信授权登录的验证码
     * 发送获取验证码请求成功，提示获取验证码成功；发送获取验证码请求失败，提示获取验证码失败
     * @param code String 微信授权登录回调（WXLoginCallback）返回的code
     */
    public void WeChatGetOpenId(String code) {

        if (InitWeChatSDK())
        {
            // The code is passed through unchecked, so null or empty handling is left to
            // GetOpenId.
            boolean isGetOpenId = WechatLogin.GetOpenId(code);
            if (isGetOpenId)
            {
                LogHelper.showToast("获取微信登录授权口令");
            }
            else
            {
                LogHelper.showToast("获取微信登录授权口令失败");
            }
        }
    }

    /**
     * 此方法是分享文字，弹框提示分享请求是否成功
     * @param shareTo int 分享给朋友0x0，分享到朋友圈0x01，..:的详细看构造参数
     * @param text String 分享的具体文字
     */
    public void WeChatShareText(int shareTo, String text) {

        if (InitWeChatSDK())
        {
            // shareTo is passed unchanged; which values are valid is decided by WechatShareUtils.
            boolean status = WechatShareUtils.ShareText(shareTo, text);

            if (status)
            {
                LogHelper.showToast("微信文字类型分享成功");
            }
            else
            {
                LogHelper.showToast("微信文字类型分享失败");
            }
        }
    }


    /**
     * 此方法是分享图片，弹框提示分享请求是否成功
     */
    public void WeChatShareImage(int shareTo, byte[] imageData,byte[] thumbData) {

        if (InitWeChatSDK()) {
            // Both byte arrays go through as given, so the caller supplies image and thumbnail
            // already encoded.
            boolean status = WechatShareUtils.ShareImage(shareTo, imageData,thumbData);

            if (status) {
                LogHelper.showToast("微信图片类型分享成功");
            } else {
                LogHelper.showToast("微信图片类型分享失败");
            }
        }
    }

    /**
     * 此方法是分享Url，弹框提示分享请求是否成功
     */
    public void WeChatShareUrl(int shareTo, String webpageUrl, String addTitle, String addDescription, byte[] thumb) {

        if (InitWeChatSDK()) {
            // thumb is passed as raw bytes; no size check is done here.
            boolean status = WechatShareUtils.ShareUrl(shareTo, webpageUrl,addTitle, addDescription,thumb);

            if (status) {
                LogHelper.showToast("调用微信Url分享成功");
            } else {
                LogHelper.showToast("调用微信Url分享失败");
            }
        }
    }

    /**
     * 此方法是微信小程序打开功能。
     */
    public void OpenWeChatMiniProgram(String userName,String path,int wxMiniprogramType)
    {
        if (InitWeChatSDK())
        {
            // If init succeeds but opening fails, no toast is shown; the failure toast below
            // appears only when init fails.
            boolean status = WeChatMiniProgram.onOpenMiniProgram(userName, path, wxMiniprogramType);

            if (status)
            {
                LogHelper.showToast("微信小程序打开成功！");
            }
        }
        else
        {
            LogHelper.showToast("微信小程序打开失败！");
        }
    }


    //unity先调用OpenWeChatMiniProgramCallBack这个方法，里面如果微信没安装，则马上回调游戏.
    //微信安装了以后进入到InitWeChatSDK()这个函数，注册了以后，调用打开微信小程序接口，打开失败也回调游戏。
    /**
     *
     * @param userName         //拉起的小程序的原始id
     * @param path //拉起小程序的路径
     * @param wxMiniprogramType //拉起小程序的类型
     * @param GameObjectName //需要回调的gameobject名字
     * @param WeChatMiniProgramCallBack //回调函数名字
     */
    public void OpenWeChatMiniProgramCallBack(String userName,String path,int wxMiniprogramType,String GameObjectName,String WeChatMiniProgramCallBack) {
        // The install check runs before init, so a missing client is reported without touching the
        // SDK. An empty callback name suppresses all Unity messages, and a null one throws at
        // equals.
        if (!isWeixinAvilible(MainActivity.toolActivity)) {
            LogHelper.showToast("微信未安装！");
            if(!WeChatMiniProgramCallBack.equals("")) {
                UnityPlayer.UnitySendMessage(GameObjectName, WeChatMiniProgramCallBack,"");
            }
            return;
        }

        // Unity is messaged, with an empty payload, only on failure: when the client is missing,
        // when opening fails, or when init fails. The success path sends nothing.
        if (InitWeChatSDK())
        {
            boolean status = WeChatMiniProgram.onOpenMiniProgram(userName, path, wxMiniprogramType);

            if (status)
            {
                LogHelper.showToast("微信小程序打开成功！");
            }
            else {
                if(!WeChatMiniProgramCallBack.equals("")) {
                    UnityPlayer.UnitySendMessage(GameObjectName, WeChatMiniProgramCallBack,"");
                }
            }
        }
        else
        {
            if(!WeChatMiniProgramCallBack.equals("")) {
                UnityPlayer.UnitySendMessage(GameObjectName, WeChatMiniProgramCallBack,"");
            }
            LogHelper.showToast("微信小程序打开失败！");
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return 安装了微信返回true，否则返回false
     */
    public boolean isWeixinAvilible(Context context) {
        // Lists every installed package and compares each name, returning on the first match. A
        // null list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
