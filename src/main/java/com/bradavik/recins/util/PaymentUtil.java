/*
 * Starts payment for an order and marks orders as changed when it succeeds.
 */
package com.bradavik.recins.util;

import android.app.Activity;

import com.bradavik.recins.model.UserCarOrderInfo;
import com.bradavik.recins.pay.PayHelper;

public class PaymentUtil {

    /**
     * 用服务端返回的支付宝订单串（AipayLink）经 PayHelper 付款，结果由 PayHelper 提示；
     * 付款成功后置 enableFlag，订单列表回到前台时刷新。
     */
    public static void pay(Activity activity, UserCarOrderInfo payInfo) {
        new PayHelper(activity, payInfo.getAipayLink()).pay2(new PayHelper.PayCallback() {
            @Override
            public void onSuccess(String message) {
                // A failed payment leaves the flag untouched, so the order list does not reload.
                AppConstants.enableFlag = true;
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
