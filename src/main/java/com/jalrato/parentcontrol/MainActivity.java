/*
 * Bridges the Unity game to native Android code. It publishes the running activity in a static
 * field that PermissionTool, QQSDK and WeChatSDK read. It also forwards activity results to QQTool
 * and permission results to the shared RecordPermission. On every resume it passes the launching
 * intent's extras to Tool.SetWebQQData and then pings Unity's web callback. Alipay payments run on
 * a new thread and report back to Unity as a "code;message" string. onCreate must run before any
 * bridge call, because toolActivity is null until then.
 */
package com.jalrato.parentcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jalrato.parentcontrol.qq.QQTool;
import com.jalrato.parentcontrol.uikit.Constants;
import com.jalrato.parentcontrol.uikit.LogHelper;
import com.jalrato.parentcontrol.uikit.RecordPermission;
import com.jalrato.parentcontrol.uikit.Tool;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

/**
 * 
 * 此类为UnityApp所有功能(QQ,微信,支付宝)SDK接口
 *
 */
public class MainActivity extends UnityPlayerActivity {
     //当前UnityActivity类
     public static Activity toolActivity;
     //权限申请
     public static RecordPermission recordPermission = new RecordPermission();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static so the other bridge classes can reach the live activity; each new instance of
        // this activity overwrites it.
        toolActivity = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.showLogERR("-------------------------------onResume() Start---------------------------------");
        // This runs on every resume, not only at launch, so Unity's web callback fires each time
        // the activity returns to the foreground. getIntent() yields the starting intent unless
        // setIntent replaced it.
        Tool.SetWebQQData(toolActivity.getIntent().getExtras());
        UnityPlayer.UnitySendMessage(Constants.GameObjectName,Constants.WebCallBack,"");
        LogHelper.showLogERR("-------------------------------onResume() End---------------------------------");

    }

    /**
     * 支付宝支付，在子线程中发起支付，并把结果回调给Unity
     */
    public void alipay(int env, String orderInfo){

        // orderInfo must not be null, because it is dereferenced here before any payment work
        // starts.
        android.util.Log.d("alipay env:",Integer.toString(env));
        android.util.Log.d("alipay orderInfo:",orderInfo.toString());
        //支付环境：0正式，1预沙箱，2沙箱
        if(env==0){
            // Any env other than 0, 1 or 2 matches no branch, so the SDK keeps whatever
            // environment an earlier call set.
            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        }
        else if(env==1){
            EnvUtils.setEnv(EnvUtils.EnvEnum.PRE_SANDBOX);
        }
        else if(env==2){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }

        // The payment runs inside this runnable on the thread started below, so alipay returns at
        // once and the outcome reaches Unity only through UnitySendMessage.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(toolActivity);

                Map<String, String> result = alipay.payV2(orderInfo, true);
                android.util.Log.d("alipay result",result.toString());

                PayResult payResult = new PayResult(result);

                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // The status picks the Unity payload: "9000" gives "0;支付成功" and "6001" gives
                // "-2;取消支付". Any other status, e.g. "4000", gives "4000;支付失败". All three go to the
                // Constants.WXPayCallback method name.
                String resultStatus = payResult.getResultStatus();
                android.util.Log.d("alipay result", resultStatus+","+resultInfo);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.i("alipay result","支付成功");
                    UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, "0;"+"支付成功");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Log.i("alipay result","取消支付");
                    UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, "-2;"+"取消支付");
                }
                else {
                    Log.i("alipay result","支付失败");
                    UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, resultStatus+";"+"支付失败");

                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("QueryPermissionsNeeded")

    /**
     * 判断设备是否安装支付宝
     * @param type 0为正式版支付宝，其他为沙箱版支付宝
     */
    public boolean isAlipayInstalled(int type){

        // A missing package surfaces as NameNotFoundException, which becomes false. Type 0 checks
        // the production package name, and every other value checks the sandbox one.
        PackageManager pm = getPackageManager();

        if(type==0){
            try {
                pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        else{
            try {
                pm.getPackageInfo("com.eg.android.AlipayGphoneRC", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // QQTool sees the result before the base Unity activity handles it.
        QQTool.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // RecordPermission gets the grant results before the base class, which is how permission
        // requests made through PermissionTool learn their outcome.
        recordPermission.RequestPermissionsResult(this,requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
