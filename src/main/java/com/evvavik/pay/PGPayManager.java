/*
 * Runs a purchase as a singleton with shared order state. startPurchase posts /pay/preorder on a
 * worker thread, keeps the reply in currentOrder and opens PaySelectActivity on the UI thread.
 * PaySelectActivity calls selectPayWay, which posts /pay/order and hands the returned order to the
 * WeiXin, Alipay or Google pay way. Every pay way reports to mPayResult, which tells the server
 * the order is over, clears currentOrder and forwards the outcome to the callback given to init.
 * init must run first, because the panel needs the stored activity and each outcome needs the
 * stored callback.
 */
package com.evvavik.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.google.gson.Gson;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.net.PGRequest;
import com.evvavik.net.RequestResult;
import com.evvavik.pay.bean.PreOrderInfo;
import com.evvavik.pay.ui.PaySelectActivity;
import com.evvavik.pay.way.Alipay;
import com.evvavik.pay.way.GooglePay;
import com.evvavik.pay.way.PayResult;
import com.evvavik.pay.way.WXPay;
import com.evvavik.util.PGLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public class PGPayManager {


    private static final PGPayManager ourInstance = new PGPayManager();
    private static final String TAG = "---PGPayManager";
    /**
     * Set back to false in each finish, cancel and fail path of mPayResult.
     */
    public boolean WXPaying;
    /**
     * Static and set by init; each outcome of mPayResult is forwarded here.
     */
    public static PayResult tPayResult;// 上层自定义支付回调
    /** The player's role and server (JSON), sent with every order. */
    public String gameInfo;
    public static PGPayManager getInstance() {
        return ourInstance;
    }

    /**
     * SOURCE retention means the annotation only drives lint checks; at run time pay ways are
     * plain strings compared by value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PayWay.WeiXin, PayWay.Alipay, PayWay.Union, PayWay.Google,})
    public @interface PayWay {
        String WeiXin = "WeiXin";
        String Alipay = "Alipay";
        String Union = "Union";
        String Google = "Google";
    }

    private WXPay wxPay;
    private Alipay alipay;
    private GooglePay googlePay;
    /**
     * Holds the pre-order from /pay/preorder, then the order from /pay/order; written on worker
     * threads, read by openPayPanel on the UI thread, and set to null after every outcome.
     */
    private PreOrderInfo currentOrder;
    private Activity mActivity;

    /**
     * The callback given to every pay way and to PaySelectActivity; it wraps tPayResult so the
     * server is notified and the order state cleared whichever way a payment ends.
     */
    private PayResult mPayResult = new PayResult() {
        @Override
        public void onUnlockPackSuccess(String unlockPackId) {
            tPayResult.onUnlockPackSuccess(unlockPackId);
        }

        @Override
        public void onPayFinish() {
            tPayResult.onPayFinish();
            // Products 10099 and 10100 also report an unlocked pack after the finish; for example,
            // UnlockPackId "10099" gives onPayFinish, then onUnlockPackSuccess("10099").
            if (IsAccountProduct(UnlockPackId)) {
                onUnlockPackSuccess(UnlockPackId);
            }
            // 回调通知服务端，交易完成
            sendCompleteOrderReq();
            // Must come after sendCompleteOrderReq, which reads the order id from currentOrder.
            currentOrder = null;
            WXPaying = false;
        }

        @Override
        public void onPayCancel(boolean isCache) {
            // The server is told only when the order has a non-empty id, that is, when an order
            // was actually created.
            if (isGenerateOrder()) {
                // 回调通知服务端，交易完成
                sendCompleteOrderReq();
            }
            currentOrder = null;
            tPayResult.onPayCancel(isCache);
            WXPaying = false;
        }

        @Override
        public void onPayFail(int errCode, String errInfo, boolean bError) {
            if (isGenerateOrder()) {
                sendCompleteOrderReq();
            }
            currentOrder = null;
            tPayResult.onPayFail(errCode, errInfo, bError);
            WXPaying = false;
        }
    };

    private PGPayManager() {
    }

    /**
     * Builds the three pay ways; GooglePay connects to billing in its constructor and replenishes
     * owned purchases once the connection is up.
     */
    public void init(Activity activity, PayResult result) {
        tPayResult = result;
        mActivity = activity;
        googlePay = new GooglePay(activity,mPayResult);
        wxPay = new WXPay(activity);
        alipay = new Alipay(activity);
    }

    public PayResult getPayResult() {
        return mPayResult;
    }

    /**
     * Product id from the last startPurchase, read by onPayFinish; empty until a purchase starts.
     */
    private String UnlockPackId = "";

    /**
     * Asks the server for the product's pre-order on a worker thread, then opens the pay panel.
     */
    public void startPurchase(String unlockPackId) {
        UnlockPackId = unlockPackId;
        new Thread(() -> {
            // Blocking post on the worker thread; a failure reports a system error (bError true)
            // and the panel is not opened.
            RequestResult result = PGRequest.post("/pay/preorder", orderParams(unlockPackId));
            if (!result.isSuccess()) {
                mPayResult.onPayFail(result.code, result.message, true);
                return;
            }
            currentOrder = ParseOrderInfo(result.data);
            openPayPanel();
        }).start();
    }

    private HashMap<String, Object> orderParams(String productId) {
        User user = UserManager.getInstance().getCurrentUser();
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // With no signed-in user the accountId key is still sent, with a null value.
        params.put("accountId", user == null ? null : user.accountId);
        params.put("gameInfo", gameInfo);
        return params;
    }

    public void queryGoogleSkuDetails(List<String> skuList, final GooglePay.QuerySkuDetailsListener listener) {
    }

    /**
     * 商城界面选择支付渠道
     *
     * @param payWay 支付渠道
     */
    public void selectPayWay(@PayWay String payWay) {
        PGLog.e("selectPayWay:payWay = " + payWay);
        // Sets the way on the pre-order kept from startPurchase; PaySelectActivity calls this only
        // with WeiXin or Alipay.
        currentOrder.setPayWay(payWay);

        generateOrder();
    }

    private boolean IsAccountProduct(String productId) {
        switch (productId) {
            case "10099":
            case "10100":
                return true;
        }
        return false;
    }

    private void generateOrder() {
        PGLog.e("generateOrder ");

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = orderParams(currentOrder.getProductId());
                // Same product and account data as the pre-order, plus the chosen pay way.
                params.put("payWay", currentOrder.getPayWay());
                RequestResult result = PGRequest.post("/pay/order", params);
                if (!result.isSuccess()) {
                    mPayResult.onPayFail(result.code, result.message, true);
                    return;
                }
                // The reply replaces the pre-order, and the switch reads the pay way from the
                // reply, so the server must echo it back; Union has no case and starts no payment.
                currentOrder = ParseOrderInfo(result.data);
                switch (currentOrder.getPayWay()) {
                    case PayWay.WeiXin:
                        wxPay.pay(currentOrder, mPayResult);
                        break;
                    case PayWay.Alipay:
                        alipay.pay(currentOrder, mPayResult);
                        break;
                    case PayWay.Google:
                        // Pinned in a local so the UI-thread lambda gets this order even if
                        // currentOrder changes before it runs.
                        final PreOrderInfo order = currentOrder;
                        // Google's billing flow is launched on the UI thread; the other two ways
                        // are called from this worker thread.
                        mActivity.runOnUiThread(() -> googlePay.startPurchaseFlow(order, mPayResult));
                        break;
                }
            }
        }).start();

    }

    public void openPayPanel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, PaySelectActivity.class);
                // Sent as the decimal string of the price; PaySelectActivity parses it as an int
                // and divides by 100.
                intent.putExtra("price", String.valueOf(currentOrder.getPrice()));
                intent.putExtra("hkPrice", currentOrder.getHkPrice());
                mActivity.startActivity(intent);
            }
        });
    }

    private PreOrderInfo ParseOrderInfo(String resp) {
        return new Gson().fromJson(resp, PreOrderInfo.class);
    }

    /**
     * 判断是否有生成过订单
     *
     * @return 是否有生成过订单
     */
    private boolean isGenerateOrder() {
        return currentOrder != null && !TextUtils.isEmpty(currentOrder.getOrderId());
    }

    private void sendCompleteOrderReq() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", currentOrder.getOrderId());
        // The callback only logs the result, so a failed notice changes no state here.
        PGRequest.post("/pay/complete", params, result -> PGLog.d("sendCompleteOrderReq: " + result.code + " " + result.message));
    }

    public void testStartPurchase() {
        // test001 is one of the product ids GooglePay accepts.
        startPurchase("test001");
    }


    /**
     * 延迟发货 并校验完毕 再 去调用谷歌接口消耗的商品
     * @param orderId 订单
     * @return true 完毕
     */
    private native boolean IsDelayFinish(String orderId);


}
