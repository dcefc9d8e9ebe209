/*
 * Exercises the WeChat side with a recording IWXAPI in WechatTool.m_WxApi. Login, pay, share and
 * mini program calls are checked by the request objects they send. WXEntryActivity and
 * WXPayEntryActivity are checked by the Unity messages their onResp and onReq produce. Images are
 * random-noise PNGs, so their sizes repeat from run to run and they resist compression.
 */
package com.jalrato.parentcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.jalrato.parentcontrol.uikit.Tool;
import com.jalrato.parentcontrol.wechat.WechatTool;
import com.jalrato.parentcontrol.wxapi.WXEntryActivity;
import com.jalrato.parentcontrol.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatTest extends AppTest {
    private final WeChatSDK sdk = new WeChatSDK();

    /** Plays WeChat: an IWXAPI that WechatTool.Init keeps, recording each request sent to it. */
    private static List<BaseReq> playWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        // The proxy appends each sendReq request and returns true. Every other method also returns
        // TRUE, so only boolean or void IWXAPI methods can be called on it without a
        // ClassCastException.
        WechatTool.m_WxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add((BaseReq) args[0]) : Boolean.TRUE);
        return sent;
    }

    private static byte[] png(int side) {
        // Seeding with side gives each size the same pixels on every run; noise stops PNG
        // compression from making a 200-pixel image small.
        int[] noise = new Random(side).ints(side * side).toArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(noise, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void weChatIsInstalledOnlyWithItsPackage() throws Exception {
        WechatTool.m_WxApi = null;
        assertFalse(sdk.IsInstallWeChat());
        assertFalse(sdk.isWeixinAvilible(activity));

        // WeChat's package is installed with the signature read from the SDK's own
        // WX_APP_SIGNATURE field, so a signature check against it passes.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        // Both checks turn true only once the package is present.
        assertTrue(sdk.IsInstallWeChat());
        assertTrue(sdk.isWeixinAvilible(activity));
    }

    @Test
    public void weChatLoginAsksForUserInfoAndAnswersUnity() {
        List<BaseReq> sent = playWeChat();
        sdk.WeChatLogin();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // Each code maps to its own text: 0 carries the auth code, -4 reports refusal and -2
        // reports cancelling.
        for (int errCode : new int[]{0, -4, -2}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = errCode;
            resp.code = "CODE7";
            entry.onResp(resp);
        }
        assertEquals(List.of("GameManager.WXLoginCallback: 0;CODE7", "GameManager.WXLoginCallback: -4;用户拒绝",
                "GameManager.WXLoginCallback: -2;用户取消"), UnityPlayer.messages);
    }

    @Test
    public void weChatPaySendsEachValueInItsOwnField() {
        List<BaseReq> sent = playWeChat();
        // Every argument differs from the others, so a swap between any two fields fails an
        // assertion.
        sdk.WeChatPay("wxapp", "1900000109", "wx2017", "nonce5K8", "1412000000", "Sign=WXPay", "C380BEC2");

        PayReq req = (PayReq) sent.get(0);
        assertEquals("wxapp", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx2017", req.prepayId);
        assertEquals("nonce5K8", req.nonceStr);
        assertEquals("1412000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("C380BEC2", req.sign);
    }

    @Test
    public void weChatPayAnswersReachUnity() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // WeChat pay answers use the same WXPayCallback format as Alipay: 0 success, -2 cancel, -1
        // failure.
        for (int errCode : new int[]{0, -2, -1}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            entry.onResp(resp);
        }
        assertEquals(List.of("GameManager.WXPayCallback: 0;支付成功", "GameManager.WXPayCallback: -2;取消支付",
                "GameManager.WXPayCallback: -1;支付失败"), UnityPlayer.messages);
    }

    @Test
    public void weChatSharesReachWeChatWithTheirObjectAndScene() {
        List<BaseReq> sent = playWeChat();
        // 8 pixels is small enough to pass both limits, so the bytes must arrive unchanged.
        byte[] image = png(8);
        sdk.WeChatShareText(0, "hello");
        sdk.WeChatShareImage(1, image, image);
        sdk.WeChatShareUrl(1, "https://example.com/page", "Title", "Desc", image);

        SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(0);
        assertEquals(0, text.scene);
        assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
        SendMessageToWX.Req picture = (SendMessageToWX.Req) sent.get(1);
        assertEquals(1, picture.scene);
        assertArrayEquals(image, ((WXImageObject) picture.message.mediaObject).imageData);
        SendMessageToWX.Req page = (SendMessageToWX.Req) sent.get(2);
        assertEquals("https://example.com/page", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("Title", page.message.title);
        assertArrayEquals(image, page.message.thumbData);
    }

    @Test
    public void oversizedThumbnailIsShrunkBelowWeChatsLimit() throws Exception {
        List<BaseReq> sent = playWeChat();
        byte[] thumb = png(200);
        // 200 noise pixels give a PNG over the thumbnail limit, which forces Shrink to re-encode.
        assertTrue(thumb.length > WXMediaMessage.THUMB_LENGTH_LIMIT);

        sdk.WeChatShareUrl(0, "https://example.com/page", "Title", "Desc", thumb);
        byte[] shrunk = ((SendMessageToWX.Req) sent.get(0)).message.thumbData;
        assertTrue(shrunk.length > 0 && shrunk.length <= WXMediaMessage.THUMB_LENGTH_LIMIT);
        // Below the smallest JPEG, the last try is handed back.
        Bitmap picture = Tool.byteToBitmap(thumb);
        // Run on another thread with a 30 s cap, so a re-encode that never settles fails the test
        // instead of hanging it.
        assertTrue(CompletableFuture.supplyAsync(() -> Tool.bmpToByteArray(picture, false, 10)).get(30, TimeUnit.SECONDS).length > 10);
    }

    @Test
    public void miniProgramOpensOrCallsUnityBackWhenWeChatIsMissing() {
        List<BaseReq> sent = playWeChat();
        // All three arguments are copied to the launch request as given.
        sdk.OpenWeChatMiniProgram("gh_d43f693ca31f", "pages/index?id=1", 2);
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_d43f693ca31f", req.userName);
        assertEquals("pages/index?id=1", req.path);
        assertEquals(2, req.miniprogramType);

        // WeChat's package is not installed here, so neither callback variant sends a request;
        // only the call that names a method reaches Unity.
        sdk.OpenWeChatMiniProgramCallBack("gh_d43f693ca31f", "pages/index", 0, "Shop", "OnMiniProgramFailed");
        sdk.OpenWeChatMiniProgramCallBack("gh_d43f693ca31f", "pages/index", 0, "Shop", "");
        assertEquals(1, sent.size());
        assertEquals(List.of("Shop.OnMiniProgramFailed: "), UnityPlayer.messages);
    }

    /**
     * Wraps extInfo the way a message from WeChat arrives at onReq.
     */
    private static ShowMessageFromWX.Req messageFromWeChat(String extInfo) {
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(extend);
        return req;
    }

    @Test
    public void messageFromWeChatBecomesWebDataAndStartsTheApp() {
        Tool.GetWebData();
        // Percent-encoded extInfo is decoded into web data, which can be read once and is empty
        // afterwards.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onReq(messageFromWeChat("page%3Dhome%26id%3D3"));
        assertEquals("page=home&id=3", Tool.GetWebData());
        assertEquals("", Tool.GetWebData());
        // Text that does not decode, such as a bare %, is stored as given.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onReq(messageFromWeChat("sale=100%"));
        assertEquals("sale=100%", Tool.GetWebData());

        // With no running MainActivity, onReq starts it and still stores the data.
        MainActivity.toolActivity = null;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onReq(messageFromWeChat("page%3Dshop"));
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("page=shop", Tool.GetWebData());
    }
}
