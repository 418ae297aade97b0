// Stand-in for the Alipay SDK (billing not reachable): every payment answers unpaid (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaidForTest = false;

    public PayTask(Activity activity) {
    }

    /** Only a test calls this: later payments answer paid ("9000"). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaidForTest ? "9000" : "6001");
        return result;
    }
}
