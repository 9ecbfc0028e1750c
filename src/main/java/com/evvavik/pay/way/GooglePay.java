package com.evvavik.pay.way;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.evvavik.pay.bean.PreOrderInfo;
import com.evvavik.util.PGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps BillingClient. All outcomes go to mPayResult, which is PGPayManager's internal callback
 * and not the caller's.
 */
public class GooglePay {
    public native void startPurchaseFlow(PreOrderInfo purchaseInfo, PayResult payResult);

    String uid = "0";

    public static final String TAG = "---GooglePay";

    private static final String notifySeverUrl = "https://pay-callback.example/callback/google/checkpay.php";
    private BillingClient billingClient;
    private int reconnectCount; //重连次数
    private List<QueryProductDetailsParams.Product> productList;
    private Map<String, ProductDetails> productAppMap;
    private PayResult mPayResult;
    private Activity mActivity;

    /**
     * Every key maps to itself, so a lookup returns the same product id or null for an unlisted
     * one.
     */
    private final Map<String, String> skusInAppDict = new HashMap<String, String>() {
        {
            put("10006","10006");
            put("10007","10007");
            put("10011","10011");
            put("10012","10012");
            put("10013","10013");
            put("10014","10014");
            put("10015","10015");
            put("10016","10016");
            put("10033","10033");
            put("10034","10034");
            put("10035","10035");
            put("10036","10036");
            put("10037","10037");
            put("10038","10038");
            put("10040","10040");
            put("10049","10049");
            put("10050","10050");
            put("10051","10051");
            put("10052","10052");
            put("10053","10053");
            put("10065","10065");
            put("10072","10072");
            put("10074", "10074");
            put("10075", "10075");
            put("10082", "10082");
            put("10083", "10083");
            put("test001", "test001");// 体验用账号包

            put("10099","10099");// 开荒币
            put("10100","10100");// 刺玫瑰
            put("10101","10101");// 初光赠礼
            put("10102","10102");// 暮光赠礼
        }
    };

    //最大重连数
    private int MaxReconnectCount = 5;
    //支付结果
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public native void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);
    };

    //连接结果
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public native void onBillingServiceDisconnected();

        @Override
        public native void onBillingSetupFinished(BillingResult billingResult);
    };
    //商品信息返回
    private ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public native void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list);
    };
    //消费结果回调
    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public native void onConsumeResponse(BillingResult billingResult, String s);
    };
    // 已拥有商品信息返回
    private PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            PGLog.e(TAG, "查单返回（补单列表） onQueryPurchasesResponse ");
            processPurchases(list, false);
        }
    };

    /**
     * Billing setup starts as soon as this object is built, which happens inside
     * PGPayManager.init.
     */
    public GooglePay(Activity activity, PayResult payResult) {
        this.mPayResult = payResult;
        this.mActivity = activity;
        initGoogleIAP();
    }

    private native void initGoogleIAP();

    PreOrderInfo preOrderInfo;
    ProductDetails prdDetails;

    private native void pay();

    private native void queryProductDetails();

    public native void queryPurchases();


    private native void processPurchases(List<Purchase> list, boolean isOrder);


    private void notifyServerPurchaseInfo(Purchase purchase, boolean isOrder) {
        // The server call runs on a new thread, so this returns before any reply.
        new Thread(new Runnable() {
            @Override
            public native void run();
        }).start();
    }

    /**
     * 消耗商品
     *
     * @param purchaseToken
     */
    private void consumePurchase(String purchaseToken) {
        PGLog.d("进行消耗 consumePurchase");
        ConsumeParams parames = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(parames, consumeResponseListener);
    }

    private native void retryPurchases(List<Purchase> list, boolean isOrder);

    public interface QuerySkuDetailsListener {
        void end(List<SkuDetails> list);
    }
}
