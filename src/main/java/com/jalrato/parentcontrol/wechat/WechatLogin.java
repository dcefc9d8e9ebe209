/*
 * Runs the WeChat OAuth login in steps. OpenWechatLogin asks WeChat for authorization; the
 * returned code goes to GetOpenId, which exchanges it for an access token on a background thread.
 * On success the token is stored in WechatTool.access_token and GetUserInfo is chained. The
 * user-info JSON, with the token added, goes to Unity's WXGetOpenIdCallback, and any parse failure
 * forwards the raw response text there instead.
 */
package com.jalrato.parentcontrol.wechat;

import android.os.AsyncTask;

import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class WechatLogin {

    /*
 *@ 客户端发起微信登录授权请求
 *@
 */
    public static boolean OpenWechatLogin(){
        // True means only that the request was handed to WeChat; the authorization code arrives
        // later through another callback.
        try{
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            WechatTool.m_WxApi.sendReq(req);
            LogHelper.showLogERR("Login: 微信发起登录申请");
        }catch (Exception e)
        {
            LogHelper.showLogERR("Login: 微信登录申请失败");
            return false;
        }
        return true;
    }

    /*
    *@  获取授权口令
    *@ param code 获取用户code值
    *@
    */
    public static boolean GetOpenId(String code){
        // SendGet returns at once, so true does not mean the exchange worked; network or response
        // errors reach Unity through the callback instead.
        try {
            String http_url = Constants.WX_API_URL + "/sns/oauth2/access_token";
            String url_param = "appid=" + Constants.WX_APP_ID +
                    "&secret=" + Constants.WX_APP_SECRET +
                    "&code=" + code +
                    "&grant_type=authorization_code";
            SendGet(http_url, url_param, 1);
            LogHelper.showLogERR("Login: 获取微信登录授权口令");
        }catch (Exception e)
        {
            LogHelper.showLogERR("Login: 获取微信登录授权口令失败");
            return false;
        }
        return  true;
    }

    /**
     * Second request of the flow, handled as type 2 in onPostExecute.
     */
    private static void GetUserInfo(String accesstoken, String openid)
    {
        String http_url = Constants.WX_API_URL + "/sns/userinfo";
        String url_param = "access_token="+ accesstoken + "&openid=" + openid;
        SendGet(http_url,url_param,2);
    }


    /**
     * type selects the response handler: 1 parses the token exchange and 2 forwards user info. The
     * request runs in doInBackground off the UI thread, and onPostExecute runs on the UI thread.
     */
    private static void SendGet(final String url, final String param,final int type){
        // 在后台线程发送GET请求，结果在UI线程处理
        final AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>(){

            @Override
            protected String doInBackground(Object... arg0) {
                BufferedReader in = null;
                StringBuilder result = new StringBuilder();
                try{
                    // param is appended as given, so every value must already be URL-safe.
                    String httpUrl = url+"?"+param;
                    URL realUrl = new URL(httpUrl);
                    // 打开和URL之间的连接
                    URLConnection connection = realUrl.openConnection();
                    // 设置通用的请求属性
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    // 建立实际的连接
                    connection.connect();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    // readLine strips line breaks, so the body is joined into one line, which
                    // still parses as JSON.
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                }catch(Exception e){
                    // After an error the partial or empty body is still returned. It then fails to
                    // parse in onPostExecute and is forwarded raw to Unity.
                    System.out.println("发送GET请求出现异常！" + e);
                    e.printStackTrace();
                }
               finally{
                    try{
                        if(in != null){
                            in.close();
                        }
                    }catch(Exception e2){
                        e2.printStackTrace();
                    }
                }
                return result.toString();
            }
            @Override
            protected void onPostExecute(String result) {
                //doing UI thing
                switch (type) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Stored statically so the type 2 handler can attach it. An error
                            // reply without access_token or openid throws here, and the catch
                            // sends that reply to Unity unchanged.
                            WechatTool.access_token = jsonObject.getString("access_token");
                            String openid = jsonObject.getString("openid");
                            GetUserInfo(WechatTool.access_token, openid);
                        } catch (Exception e) {
                            LogHelper.showLogERR("Login: 获取微信登录授权口令失败");
                            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, result);
                        }
                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The user-info reply does not carry the token, so it is added before
                            // the JSON goes to Unity.
                            jsonObject.put("access_token", WechatTool.access_token);
                            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, jsonObject.toString());
                        } catch (Exception e) {
                            LogHelper.showLogERR("Login: 获取微信登录授权口令失败");
                            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, result);
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        // A fresh task is built per call, since an AsyncTask instance can be executed only once.
        task.execute();
    }



}
