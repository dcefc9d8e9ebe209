/*
 * Checks the openid flow against a local server that answers as WeChat's web API.
 * Constants.WX_API_URL is static and shared, so it is pointed at the server for each test and
 * restored afterwards.
 */
package com.jalrato.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrato.parentcontrol.uikit.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wechatapi.WeChatApiServer;

public class WeChatOpenIdTest extends AppTest {
    private WeChatApiServer weChatApi;
    private String realApi;

    @Before
    public void startWeChatApi() throws Exception {
        weChatApi = new WeChatApiServer(Constants.WX_APP_ID, Constants.WX_APP_SECRET);
        realApi = Constants.WX_API_URL;
        Constants.WX_API_URL = weChatApi.url();
    }

    @After
    public void stopWeChatApi() {
        Constants.WX_API_URL = realApi;
        weChatApi.stop();
    }

    @Test
    public void openIdGivesUnityTheProfileWithItsToken() throws Exception {
        // The exchange runs off the main thread, so the answer is awaited.
        new WeChatSDK().WeChatGetOpenId("081kQ3000");

        String prefix = "GameManager.WXGetOpenIdCallback: ";
        String received = awaitUnity(1);
        assertTrue(received.startsWith(prefix));
        JSONObject profile = new JSONObject(received.substring(prefix.length()));
        // The test expects a nickname of user- followed by the openid, and a non-empty token in
        // the same JSON.
        assertEquals("user-" + profile.getString("openid"), profile.getString("nickname"));
        assertFalse(profile.getString("access_token").isEmpty());
    }

    @Test
    public void refusedCodeGivesUnityWeChatsError() throws Exception {
        new WeChatSDK().WeChatGetOpenId("");

        // The server's error JSON is handed to Unity unchanged.
        assertEquals("GameManager.WXGetOpenIdCallback: {\"errcode\":40029,\"errmsg\":\"invalid code\"}", awaitUnity(1));
    }
}
