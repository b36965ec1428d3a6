package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). The real SDK opens Alipay
 * for the user to pay the signed order; there is no Alipay here, so payV2 answers UNPAID: resultStatus
 * "6001" (the user left without paying). Only a test may make the next payment succeed, through
 * {@link #payNextOrderForTest()}; that answer is "9000" with the order string as its result.
 */
public class PayTask {

    private static boolean nextOrderPaid;
    private static String lastOrderInfo;

    /** The activity the real SDK opens Alipay from; nothing is opened here. */
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (the callers run it on a worker thread) and returns the outcome. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            paid = nextOrderPaid;
            nextOrderPaid = false;
        }
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    /** Test hook: the next payV2 call answers paid ("9000"). */
    public static synchronized void payNextOrderForTest() {
        nextOrderPaid = true;
    }

    /** The order string last given to payV2, or null. */
    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
