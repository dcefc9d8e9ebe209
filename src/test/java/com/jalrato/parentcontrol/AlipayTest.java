/*
 * Checks that Alipay payments answer Unity from a worker thread with WXPayCallback messages, and
 * that the installed check depends on its mode argument.
 */
package com.jalrato.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

public class AlipayTest extends AppTest {
    @Test
    public void alipayAnswersUnityFromItsWorkerThread() throws Exception {
        activity.alipay(2, "app_id=1&biz_content={}");
        // No answer has been queued yet, and this first payment must reach Unity as a
        // cancellation.
        assertEquals("GameManager.WXPayCallback: -2;取消支付", awaitUnity(1));

        PayTask.answerNextPay("9000", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        activity.alipay(0, "app_id=1&biz_content={}");
        // Status 9000 reaches Unity as 0;支付成功, while other statuses such as 4000 pass through with
        // 支付失败.
        assertEquals("GameManager.WXPayCallback: 0;支付成功", awaitUnity(2));

        PayTask.answerNextPay("4000", "");
        activity.alipay(1, "app_id=1&biz_content={}");
        assertEquals("GameManager.WXPayCallback: 4000;支付失败", awaitUnity(3));
    }

    @Test
    public void isAlipayInstalledLooksForProductionOrSandbox() {
        assertFalse(activity.isAlipayInstalled(0));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);

        assertTrue(activity.isAlipayInstalled(0));
        // Mode 1 looks for something other than the production package, so installing that package
        // alone leaves it false.
        assertFalse(activity.isAlipayInstalled(1));
    }
}
