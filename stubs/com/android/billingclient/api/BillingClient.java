package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's client, its own builder. It connects at once, answers details for the
 * products asked, and keeps the purchases owned and not consumed. No payment can be made here:
 * a purchase flow comes back unpaid (USER_CANCELED) unless checkout, which is null, is set.
 */
public class BillingClient {
    /** Makes the purchase of a flow; null, or a null answer, is unpaid. */
    public interface Checkout {
        Purchase pay(String productId, String obfuscatedAccountId) throws Exception;
    }

    public static Checkout checkout;
    private static final List<Purchase> owned = new ArrayList<>();
    private PurchasesUpdatedListener listener;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        // Nothing is checked here, while the library's build throws when no listener is set or
        // pending purchases are not enabled.
        return this;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This connects at once and calls back before returning, while the library binds to the
        // Play service asynchronously.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Every id asked gets details here, whether or not such a product exists.
            details.add(new ProductDetails(product.productId));
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = null;
        try {
            if (checkout != null) {
                purchase = checkout.pay(params.productDetailsParamsList.get(0).productDetails.getProductId(), params.obfuscatedAccountId);
            }
        } catch (Exception e) {
            return result(BillingResponseCode.ERROR, e.getMessage());
        }
        if (purchase == null) {
            activity.runOnUiThread(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "unpaid"), null));
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            synchronized (owned) {
                owned.add(purchase);
            }
            activity.runOnUiThread(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases;
        synchronized (owned) {
            // This answers every purchase owned by any client in the process, whatever product
            // type was asked.
            purchases = new ArrayList<>(owned);
        }
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean removed;
        synchronized (owned) {
            removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        }
        consumeListener.onConsumeResponse(result(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
    }
}
