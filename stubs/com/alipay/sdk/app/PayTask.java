// Stand-in for the Alipay SDK (billing), whose served SDK talks to Alipay's servers and app, which
// no run may reach. payV2 answers unpaid (resultStatus 6001, an empty result) unless a test's own
// call to answerNextPay has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Unlike the SDK, payV2 ignores orderInfo and showPayLoading and returns at once, with no Alipay
 * screen; each answerNextPay answer serves one call only.
 */
public class PayTask {
    private static final AtomicReference<Map<String, String>> nextAnswer = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2. */
    public static void answerNextPay(String resultStatus, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        nextAnswer.set(answer);
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = nextAnswer.getAndSet(null);
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("resultStatus", "6001");
            answer.put("result", "");
        }
        return answer;
    }
}
