// Billing stand-in for Alipay's PayTask: no payment can be made here, so payV2 always answers unpaid
// (resultStatus "4000"); only a test may set another status with setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 calls answer; null restores unpaid. */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Answers the map keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status != null ? status : "4000");
        result.put("result", "");
        result.put("memo", status != null ? "" : "支付宝不可用，订单未支付");
        return result;
    }
}
