// Billing stand-in for Alipay's PayTask: no payment can be made here, so payV2 always answers unpaid (resultStatus "4000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers the map keys resultStatus and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        return result;
    }
}
