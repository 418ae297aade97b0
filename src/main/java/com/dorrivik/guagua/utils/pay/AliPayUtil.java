/*
 * Runs an Alipay payment on a background thread and reports the outcome to a listener on the UI
 * thread. PayTask.payV2 blocks until the payment flow ends, so it runs off the main thread. The
 * result map is wrapped in AliPayResult, and only status "9000" counts as success.
 */
package com.dorrivik.guagua.utils.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝工具类
 */
public class AliPayUtil {
    /**
     * 支付宝支付
     */
    public static void aliPay(Activity context, String orderInfo, PayEventListener listener) {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    final AliPayResult payResult = new AliPayResult(result);
                    // If the activity is null or finishing, no callback runs, so the listener
                    // hears nothing for that payment.
                    if (context != null && !context.isFinishing()){
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than "9000" goes to onPayFailed, including a
                                // cancelled or pending payment.
                                if (payResult != null && "9000".equals(payResult.getResultStatus())) {
                                    listener.onPaySucc();
                                } else {
                                    listener.onPayFailed();
                                }
                            }
                        });
                    }

                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PayEventListener{
        void onPaySucc();
        void onPayFailed();
    }
}
