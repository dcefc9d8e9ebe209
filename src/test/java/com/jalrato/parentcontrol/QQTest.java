/*
 * Plays both Unity and the QQ app against QQSDK. Each call opens a QQ screen for result, the test
 * answers it with a response extra, and the Unity messages that follow are checked. Login replies
 * become a JSON callback that later logins repeat without asking QQ again. Share replies become
 * numeric share callbacks.
 */
package com.jalrato.parentcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrato.parentcontrol.qq.QQLogin;
import com.jalrato.parentcontrol.qq.QQTool;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class QQTest extends AppTest {
    private final QQSDK qq = new QQSDK();

    @Before
    public void newQQSession() {
        // Both fields are static and survive between tests; without clearing them, a login from an
        // earlier test would be replayed.
        QQTool.mTencent = null;
        QQLogin.loginInfo = null;
    }

    /** Plays the QQ app: answers the screen that was opened last. */
    private Intent answerQQ(int resultCode, String reply) {
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The reply goes back through the activity's result path in the extra named response. The
        // started intent is returned so the extras QQSDK put on it can be checked.
        shadowOf(activity).receiveResult(opened.intent, resultCode, new Intent().putExtra("response", reply));
        return opened.intent;
    }

    @Test
    public void qqLoginSendsProfileMergedWithLoginReply() throws Exception {
        qq.QQLogin();
        Intent login = answerQQ(Activity.RESULT_OK,
                "{\"ret\":0,\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\",\"expires_in\":\"7776000\"}");

        assertEquals("all", login.getStringExtra("scope"));
        String prefix = "GameManager.QQLoginCallback: ";
        assertTrue(UnityPlayer.messages.get(0).startsWith(prefix));
        JSONObject reply = new JSONObject(UnityPlayer.messages.get(0).substring(prefix.length()));
        assertEquals("OPEN1", reply.getString("openid"));
        assertEquals("TOKEN1", reply.getString("access_token"));
        assertEquals("0", reply.getString("ret"));

        // A second login opens no QQ screen and resends the first callback word for word, so the
        // earlier login info is kept.
        qq.QQLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(UnityPlayer.messages.get(0), UnityPlayer.messages.get(0)), UnityPlayer.messages);
    }

    @Test
    public void qqLoginRefusedOrCancelledSendsNothing() {
        qq.QQLogin();
        // A non-zero ret and a cancelled screen both leave Unity without a login callback.
        answerQQ(Activity.RESULT_OK, "{\"ret\":100030}");
        qq.QQLogin();
        answerQQ(Activity.RESULT_CANCELED, null);

        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void qqSharesAnswerUnityByRet() {
        qq.QQShareImageToQQ("/sdcard/share.png", "parentcontrol");
        assertEquals("/sdcard/share.png", answerQQ(Activity.RESULT_OK, "{\"ret\":0}").getStringExtra("imageLocalUrl"));
        qq.QQShareUrlToQQ("Title", "Summary", "https://example.com", "https://example.com/a.png", "parentcontrol");
        assertEquals("https://example.com", answerQQ(Activity.RESULT_OK, "{\"ret\":0}").getStringExtra("targetUrl"));
        qq.QQShareUrlToQZONE("Title", "Summary", "https://example.com", "https://example.com/a.png");
        assertEquals("Title", answerQQ(Activity.RESULT_OK, "{\"ret\":0}").getStringExtra("title"));
        qq.QQShareImageToQZONE("Summary", "/sdcard/share.png");
        // Five shares give four messages. The three ret 0 replies each give 0, and of this ret -6
        // reply and the cancel below, only one reaches Unity, as 2.
        answerQQ(Activity.RESULT_OK, "{\"ret\":-6}");
        qq.QQShareImageToQQ("/sdcard/share.png", "parentcontrol");
        answerQQ(Activity.RESULT_CANCELED, null);

        String shared = "GameManager.QQShareCallback: 0";
        assertEquals(List.of(shared, shared, shared, "GameManager.QQShareCallback: 2"), UnityPlayer.messages);
    }
}
