/*
 * Alipay payment that runs Alipay's blocking payV2 on a new thread and maps its resultStatus to a
 * PayResult call.
 */
package com.evvavik.pay.way;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.evvavik.pay.bean.PreOrderInfo;

import java.util.Map;

/**
 * Alipay: pays the order string on a worker thread. resultStatus 9000 is paid, 6001 cancelled.
 */
public class Alipay {
    private final Activity mActivity;

    public Alipay(Activity activity) {
        mActivity = activity;
    }

    public void pay(final PreOrderInfo order, final PayResult payResult) {
        new Thread(() -> {
            // payV2 blocks until the user finishes, which is why it runs off the main thread.
            // Every PayResult call below also runs on this worker thread.
            Map<String, String> result = new PayTask(mActivity).payV2(order.getOrderInfo(), true);
            String status = result.get("resultStatus");
            if ("9000".equals(status)) {
                payResult.onPayFinish();
            } else if ("6001".equals(status)) {
                payResult.onPayCancel(false);
            } else {
                // Any other status is parsed as an integer and passed as the error code, with
                // Alipay's memo as the message.
                payResult.onPayFail(Integer.parseInt(status), result.get("memo"), false);
            }
        }).start();
    }
}
