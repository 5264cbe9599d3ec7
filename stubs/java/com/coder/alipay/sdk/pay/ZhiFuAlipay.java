package com.coder.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the Alipay payment step (a billing service that can't be had here). It takes the
 * order data the app got from getAlipayOrderAction and answers on the UI thread, like the real
 * client. It answers unpaid ("4000"); only a test's own call to {@link #answerPaidForTest} makes it
 * answer paid ("9000").
 */
public class ZhiFuAlipay {

    public interface PayStatusCallBack {
        void response(String resultStatus);
    }

    private static boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public ZhiFuAlipay(Activity activity, HashMap<String, String> orderData, final PayStatusCallBack callBack) {
        final String status = answerPaid && orderData.containsKey("orderSn") ? "9000" : "4000";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.response(status);
            }
        });
    }
}
