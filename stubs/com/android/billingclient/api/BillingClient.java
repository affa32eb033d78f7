// Stand-in for Play Billing's client (a billing service, not rebuilt). It answers unpaid: the
// connection sets up, the store holds no products and no purchases, and each purchase flow ends
// USER_CANCELED. Only a test's own call to put_product, end_next_flow or complete_pending_purchases
// changes that. Listeners are answered later, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final Map<String, Integer> next_flow_states = new HashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static int orders;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** For tests only: the store now sells this product. */
    public static void put_product(String productId, String formattedPrice, String priceCurrencyCode) {
        products.put(productId, new ProductDetails(productId, new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceCurrencyCode)));
    }

    /** For tests only: the next flow for this product ends paid with this Purchase.PurchaseState. */
    public static void end_next_flow(String productId, int purchaseState) {
        next_flow_states.put(productId, purchaseState);
    }

    /** For tests only: the payments of the pending purchases clear. */
    public static void complete_pending_purchases() {
        for (Purchase purchase : owned.values()) purchase.state = Purchase.PurchaseState.PURCHASED;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; Play Billing's builder needs it to reach the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here: pending purchases come whenever end_next_flow asks for them, while
         * Play Billing gives pending purchases only to a client that enabled them.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (products.containsKey(product.productId)) found.add(products.get(product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>(owned.values());
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Integer state = next_flow_states.remove(productId);
        if (state == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            orders++;
            Purchase purchase = new Purchase(productId, "GPA.0000-" + orders, UUID.randomUUID().toString(), state, params.obfuscatedAccountId);
            owned.put(purchase.getPurchaseToken(), purchase);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean was_owned = owned.remove(params.purchaseToken) != null;
        BillingResult result = new BillingResult(was_owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
