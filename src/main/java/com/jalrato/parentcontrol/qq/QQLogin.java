/*
 * Starts QQ login. A valid existing session goes straight to fetching the profile; otherwise the
 * SDK login runs, and its listener fetches the profile afterwards. loginInfo is static state
 * written by the login listener and read by the profile listener.
 */
package com.jalrato.parentcontrol.qq;

import com.jalrato.parentcontrol.MainActivity;
import com.tencent.connect.UserInfo;

import org.json.JSONObject;

public class QQLogin {
    /**
     * Latest login response; null until the first login callback in this process.
     */
    public static JSONObject loginInfo ;

    public static void LoginQQ()
    {
        if (QQTool.mTencent.isSessionValid())
        {
            QQLogin.getUserInfo();
        }
        else
        {
            /**通过这句代码，SDK实现了QQ的登录，这个方法有三个参数，
             * 第一个参数是Activity 第二个参数SCOPE 是一个String类型的字符串，
             * 表示应用需要获得哪些API的权限，所有权限用“all”
             * 第三个参数，是一个事件监听器 IUiListener接口的实例，这里用的是该接口的实现类
             */
            QQTool.mTencent.login( MainActivity.toolActivity,"all", QQTool.mQQLoginBaseUiListener);
        }
    }

    public  static  void  getUserInfo()
    {
        // Built from the current token, so the access token and openid must already be set on
        // mTencent.
        UserInfo mInfo = new UserInfo(MainActivity.toolActivity, QQTool.mTencent.getQQToken());
        mInfo.getUserInfo(QQTool.mQQUserInfoBaseUiListener);
    }
}
