/*
 * Pays a prepared order string through the Alipay SDK and reports the outcome on the main thread.
 * pay2 stores the callback, creates a PayHandler on the context's main looper, and starts a thread
 * that calls PayTask.payV2. That thread then posts the result map as message 1. The handler wraps
 * the map in PayResult, shows a toast, and calls onSuccess for status "9000" or onFailure with a
 * prompt for any other status. The context must be an Activity, because it is cast to one to build
 * PayTask.
 */
package com.bradavik.recins.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil;

import java.util.Map;

public class PayHelper {

    private Context context;
    private String orderInfo;
    /**
     * Set by pay2 and read when the result message arrives; a later pay2 on the same helper
     * replaces it.
     */
    private PayCallback callback;

    public PayHelper(Context context, String orderInfo){
        this.context = context;
        this.orderInfo = orderInfo;
    }

    /**
     * Built on the main looper, so toasts and callbacks run on the UI thread, not on the payment
     * thread.
     */
    class PayHandler extends Handler {

        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // 支付结果
                    case 1:
                        // msg.obj is the Map that payV2 returned.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtil.showToast(context, "支付成功");
                            if(callback!=null){
                                callback.onSuccess("支付成功");
                            }
                        } else {
                            // 8000, 6001 and 6002 each have their own prompt; any other status,
                            // including a null one, gets 订单支付失败 ("order payment failed"). The same
                            // text goes to the toast and to onFailure.
                            String prompt = "";
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            if (TextUtils.equals(resultStatus, "8000")) {
                                prompt = "支付结果确认中";
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                prompt = "您已取消支付";
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                prompt = "网络连接出错";
                            } else {
                                prompt = "订单支付失败";
                            }
                            ToastUtil.showToast(context, prompt);
                            if(callback!=null){
                                callback.onFailure(prompt);
                            }
                        }
                        break;
                    // 检查结果
                    case 2:
                        // Only shows msg.obj in a toast; no callback is called.
                        ToastUtil.showToast(context, "检查结果为：" + msg.obj);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // If building or reading the result throws, the stack trace is printed and neither
                // callback is called.
                e.printStackTrace();
            }
        }
    }

    public void pay2(final PayCallback callback) {
        this.callback = callback;
        // The main looper routes the result back to the UI thread, whichever thread the payment
        // ran on.
        final PayHandler handler = new PayHandler(context.getMainLooper());

        try {
            final String info = orderInfo;
            LogUtil.info("AlipayHelper", "payInfo: " + info);

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) context);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(info, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            // This catches only failures while starting the thread; exceptions inside run() happen
            // on the other thread and never reach here.
            e.printStackTrace();
            ToastUtil.showToast(context, "调用远程服务发生错误");
        }
    }

    public interface PayCallback {
        /**
         * Called on the main thread after the toast, with the same text.
         */
        void onSuccess(String message);
        void onFailure(String message);
    }
}
