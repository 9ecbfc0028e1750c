/*
 * Buys in-app products through the Play Billing library and confirms each purchase with a server
 * before consuming it. The constructor connects to billing; every successful connection queries
 * owned purchases and checks them as replenishments, which send nothing to the caller.
 * startPurchaseFlow maps the order's product id, queries its details and launches the billing flow
 * with the order id attached, and the purchase result arrives in purchasesUpdatedListener. Each
 * purchased item is posted to the server on a worker thread, retried on failure and consumed on
 * success; only purchases made in this flow report finish or fail. MaxReconnectCount bounds both
 * the reconnects and the retries.
 */
package com.evvavik.pay.way;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.evvavik.net.PGRequest;
import com.evvavik.net.RequestResult;
import com.evvavik.pay.bean.PreOrderInfo;
import com.evvavik.util.PGLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePay {
    /**
     * PGPayManager calls this on the UI thread; it replaces the callback given to the constructor,
     * and product details are then queried asynchronously.
     */
    public void startPurchaseFlow(PreOrderInfo purchaseInfo, PayResult payResult) {
        preOrderInfo = purchaseInfo;
        mPayResult = payResult;
        queryProductDetails();
    }

    String uid = "0";

    public static final String TAG = "---GooglePay";

    private static final String notifyServerUrl = "https://pay-callback.example/callback/google/checkpay.php";
    private BillingClient billingClient;
    /**
     * Counts consecutive reconnects; reset only when a connection is set up successfully.
     */
    private int reconnectCount; //重连次数
    /**
     * Shared by all purchases being checked, and reset after any successful check or after retries
     * run out.
     */
    private int retryCount; //校验重试次数
    private List<QueryProductDetailsParams.Product> productList;
    private Map<String, ProductDetails> productAppMap;
    private PayResult mPayResult;
    private Activity mActivity;

    /**
     * Each id maps to itself, so the map only decides which product ids may be bought; an id not
     * listed fails before billing is asked.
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
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            PGLog.e(TAG, "onPurchasesUpdated " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            // An OK code with a null list falls to the last branch and is reported as a fail
            // carrying code OK.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                // isOrder true makes a successful server check report onPayFinish to the caller.
                processPurchases(list, true);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                mPayResult.onPayCancel(false);
            } else {
                mPayResult.onPayFail(billingResult.getResponseCode(), billingResult.getDebugMessage(), false);
            }
        }
    };

    //连接结果
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            // Up to five reconnects in a row; once the count reaches five, a disconnect is not
            // followed by another attempt.
            if (reconnectCount < MaxReconnectCount) {
                reconnectCount++;
                billingClient.startConnection(this);
            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            PGLog.e(TAG, "onBillingSetupFinished " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                reconnectCount = 0;
                // Runs on every successful setup, reconnects included, so owned purchases are
                // checked again each time.
                queryPurchases();
            }
        }
    };
    //商品信息返回
    private ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
            // A non-OK code, a null list or an empty list all report a system error (bError true).
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                mPayResult.onPayFail(billingResult.getResponseCode(), "query product details fail " + billingResult.getDebugMessage(), true);
                return;
            }
            for (ProductDetails details : list) {
                productAppMap.put(details.getProductId(), details);
            }
            // The query asks for one product, so the first entry is the one to buy.
            prdDetails = list.get(0);
            pay();
        }
    };
    //消费结果回调
    private ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            // The consume result is only logged; an item left unconsumed comes back from the next
            // queryPurchases and is checked again as a replenishment.
            PGLog.e(TAG, "onConsumeResponse " + billingResult.getResponseCode() + " token=" + s);
        }
    };
    // 已拥有商品信息返回
    private PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            PGLog.e(TAG, "查单返回（补单列表） onQueryPurchasesResponse ");
            // isOrder false: these purchases are checked and consumed without calling onPayFinish
            // or onPayFail.
            processPurchases(list, false);
        }
    };

    public GooglePay(Activity activity, PayResult payResult) {
        this.mPayResult = payResult;
        this.mActivity = activity;
        initGoogleIAP();
    }

    private void initGoogleIAP() {
        productAppMap = new HashMap<>();
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(billingClientStateListener);
    }

    PreOrderInfo preOrderInfo;
    ProductDetails prdDetails;

    /**
     * The order id goes with the purchase as its obfuscated account id, so the server check can
     * find the order.
     */
    private void pay() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(prdDetails).build()))
                .setObfuscatedAccountId(preOrderInfo.getOrderId())
                .build();
        // A non-OK launch fails at once as a payment error (bError false); OK means the sheet
        // opened, and the outcome comes later to purchasesUpdatedListener.
        BillingResult result = billingClient.launchBillingFlow(mActivity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            mPayResult.onPayFail(result.getResponseCode(), result.getDebugMessage(), false);
        }
    }

    private void queryProductDetails() {
        // An id missing from the map yields null and fails with ITEM_UNAVAILABLE.
        String productId = skusInAppDict.get(preOrderInfo.getProductId());
        if (productId == null) {
            mPayResult.onPayFail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "unknown product " + preOrderInfo.getProductId(), false);
            return;
        }
        productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                productDetailsResponseListener);
    }

    public void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                purchasesResponseListener);
    }

    /**
     * Each purchased item is checked with the server; isOrder marks the purchase of the order in
     * progress, false the replenishment of an owned one.
     */
    private void processPurchases(List<Purchase> list, boolean isOrder) {
        for (Purchase purchase : list) {
            // Purchases in any other state, such as pending, are skipped here and only come back
            // through a later purchase query.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                notifyServerPurchaseInfo(purchase, isOrder);
            }
        }
    }


    private void notifyServerPurchaseInfo(Purchase purchase, boolean isOrder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderId", purchase.getAccountIdentifiers().getObfuscatedAccountId());
                params.put("productId", purchase.getProducts().get(0));
                params.put("purchaseToken", purchase.getPurchaseToken());
                RequestResult result = PGRequest.post(notifyServerUrl, params);
                if (!result.isSuccess()) {
                    // A failed check retries this one purchase and keeps its isOrder flag.
                    retryPurchases(Collections.singletonList(purchase), isOrder);
                    return;
                }
                retryCount = 0;
                // Consumed only after the server accepted the purchase, so an item that was never
                // confirmed stays owned and is found again later.
                consumePurchase(purchase.getPurchaseToken());
                if (isOrder) {
                    // Runs on this worker thread, not the UI thread.
                    mPayResult.onPayFinish();
                }
            }
        }).start();
    }

    /**
     * 消耗商品
     *
     * @param purchaseToken
     */
    private void consumePurchase(String purchaseToken) {
        PGLog.d("进行消耗 consumePurchase");
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(params, consumeResponseListener);
    }

    /**
     * A purchase whose check failed is checked again, up to MaxReconnectCount times; it stays
     * unconsumed, so a later start replenishes it.
     */
    private void retryPurchases(List<Purchase> list, boolean isOrder) {
        // Each retry posts again at once with no delay; with a limit of five, one purchase gets
        // six posts before giving up.
        if (retryCount < MaxReconnectCount) {
            retryCount++;
            processPurchases(list, isOrder);
        } else {
            retryCount = 0;
            if (isOrder) {
                // Only an in-flow purchase reports the failure; a replenishment fails silently and
                // stays unconsumed.
                mPayResult.onPayFail(BillingClient.BillingResponseCode.ERROR, "google purchase check failed", true);
            }
        }
    }

    /**
     * Listener type used in the signature of PGPayManager.queryGoogleSkuDetails; end receives a
     * list of SkuDetails.
     */
    public interface QuerySkuDetailsListener {
        void end(List<SkuDetails> list);
    }
}
