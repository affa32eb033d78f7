package com.jalmetia.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AccountIdentifiers;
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

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.ToLuaRes;
import org.jetbrains.annotations.NotNull;

/**
 * Play Billing bridge for in-app products. Every event reaches Lua as JSON with "Type" (init,
 * disconnect, getAllSku, queryPurchase, pay, consume or pending) and "Code", the billing response
 * code as text.
 */
public class google_purchase implements PurchasesUpdatedListener {    private static final String        TAG = "Google Play Pay";
   private Context                 mContext;
    private static String           sku_list_concat;
    private static BillingClient    billingClient;
    private static List<ProductDetails>   allDetails;
    private static int                    callback;
    private static Activity               mainActivity;
    private static google_purchase instance;
    public static void setActivity(Activity activity) {
        mainActivity = activity;
    }
    private static void setCallback( final int param) {
        callback = param;
    }
    /**
     * Entry point from Lua. sku_list is a comma-separated product id list and lua_callback is the
     * handle for all events. Later calls update both but build no new instance and do not reconnect.
     */
    public static void init(String sku_list, int lua_callback) {
        setCallback(lua_callback);
        setActivity( AppActivity.instance );
        sku_list_concat = sku_list;
        if (instance == null) {
            instance = new google_purchase(AppActivity.getContext());
        }
    }
    /**
     * mainActivity must be a Cocos2dxActivity. Unlike the init and disconnect paths, this sends
     * without checking callback for zero.
     */
    private static void callLua(String  s) {
        (( Cocos2dxActivity ) mainActivity).runOnGLThread( () -> {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, s);
        });
    }
    /**
     * mainActivity must be set before construction, because the billing client is built from it
     * rather than from context.
     */
    public google_purchase(Context context) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        allDetails = new ArrayList<>();
        Log.i(TAG, "google_purchase: init" );

        // The client is built once per process, so its purchase listener stays the first instance.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mainActivity).enablePendingPurchases().setListener( this ).build();
        }
        connect();
    }
    /**
     * Does nothing until a client exists. On disconnect Lua gets Code 0, and nothing here
     * reconnects, so Lua must call again.
     */
    public static void connect() {
        if (billingClient == null) return;
        Log.i(TAG, "google_purchase: connect" );
        billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                ToLuaRes toLuaRes = new ToLuaRes();
                toLuaRes.setKeyValue("Type", "disconnect");
                toLuaRes.setKeyValue("Code", "0");
                if (callback != 0) {
                    Log.i(TAG, "onBillingServiceDisconnected: callback");
                    callLua(toLuaRes.getJson());
                }
            }
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.i(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                ToLuaRes toLuaRes = new ToLuaRes();
                toLuaRes.setKeyValue("Type", "init");
                toLuaRes.setKeyValue("Code", billingResult.getResponseCode() + "");
                if (callback != 0) {
                    Log.i(TAG, "onBillingSetupFinished: callback");
                    callLua(toLuaRes.getJson());
                }
                // Details and unfinished purchases are queried only after a successful setup.
                // Their answers arrive asynchronously, in either order.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    query_all_sku_detail();
                    query_unfinished_purchase();
                }
            }
        });
    }
    private static void query_unfinished_purchase() {
        Log.i(TAG, "query_unfinished_purchase: check unfinished purchase" );
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull @NotNull BillingResult billingResult, @NonNull @NotNull List<Purchase> list) {
                Log.i(TAG, "query_unfinished_purchase: rsp code = " + billingResult.getResponseCode());
                ToLuaRes toLuaRes = new ToLuaRes();
                toLuaRes.setKeyValue("Type", "queryPurchase");
                toLuaRes.setKeyValue("Code", billingResult.getResponseCode() + "");
                // Every returned purchase goes through handlePurchase again, so purchases left
                // unconsumed earlier are consumed now. Purchase0, Purchase1 and so on hold each
                // purchase's first product id.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    int index = 0;
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                        toLuaRes.setKeyValue("Purchase" + index, purchase.getProducts().get(0));
                        index ++;
                    }
                }
                callLua(toLuaRes.getJson());
            }
        });
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.i(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        ToLuaRes toLuaRes = new ToLuaRes();
        toLuaRes.setKeyValue("Type", "pay");
        toLuaRes.setKeyValue("Code", billingResult.getResponseCode() + "");
        // With several purchases, order_id, signture and original_json keep only the last one's
        // values, because the keys are overwritten.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
                toLuaRes.setKeyValue("order_id",purchase.getOrderId());
                toLuaRes.setKeyValue("signture",purchase.getSignature());
                toLuaRes.setKeyValue("original_json",purchase.getOriginalJson());
            }
        }
        callLua(toLuaRes.getJson());
    }
    private static void query_all_sku_detail() {
        Log.i(TAG, "query_all_sku_detail: get all sku details" );

        final List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        // For example, "a,b," yields the two ids a and b, because split drops trailing empty
        // entries.
        String[] sku_list = sku_list_concat.split(",");

        for (String sku: sku_list) {
            Log.i(TAG, "query_all_sku_detail: " + sku );
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                ToLuaRes toLuaRes = new ToLuaRes();
                toLuaRes.setKeyValue("Type", "getAllSku");
                toLuaRes.setKeyValue("Code", billingResult.getResponseCode() + "");
                Log.i(TAG, "onProductDetailsResponse: rsp code = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The cache is replaced only on OK, so a failed query leaves the previous list
                    // for purchase_item.
                    allDetails.clear();
                    int index = 0;
                    for (ProductDetails productDetails : list) {
                        allDetails.add(productDetails);

                        // Sku0, Sku1 and so on list the ids in response order. Each price goes
                        // under the product id itself, and only when a one-time offer exists.
                        toLuaRes.setKeyValue("Sku" + index, productDetails.getProductId());
                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                productDetails.getOneTimePurchaseOfferDetails();
                        if (oneTimePurchaseOfferDetails != null) {
                            Log.i(TAG, "onSkuDetailsResponse: " + productDetails.getProductId() + " formatted price: " + oneTimePurchaseOfferDetails.getFormattedPrice() + " price current code: " + oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                            toLuaRes.setKeyValue(productDetails.getProductId(), oneTimePurchaseOfferDetails.getFormattedPrice());
                        }
                        index++;
                    }
                }
                callLua(toLuaRes.getJson());
            }
        });
    }
    /**
     * Uses the first cached product with this id. An unknown id or an empty cache does nothing and
     * sends nothing to Lua.
     */
    public static void purchase_item(String sku, String uid) {
        for (ProductDetails details : allDetails) {
            if (details.getProductId().equals(sku)) {
                launchBillingFlow(details, uid);
                break;
            }
        }
    }

    private static void launchBillingFlow(final ProductDetails details, final String uid) {
        (( Cocos2dxActivity ) mainActivity).runOnGLThread( () -> {
            List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
            params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).setObfuscatedAccountId(uid).build();
            BillingResult res = billingClient.launchBillingFlow(mainActivity, billingFlowParams);

            Log.i("google play pay result", "launchBillingFlow: " + res.getResponseCode());
        });
    }
    private static void handlePurchase(final Purchase purchase) {
        Log.i(TAG, "handlePurchase: " + purchase.isAcknowledged() + "   " +purchase.getPurchaseState() + " - " + purchase.getDeveloperPayload());

        // Only purchased, unacknowledged items are consumed, which makes them buyable again.
        // Already acknowledged purchases produce no event here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, @NotNull String s) {
                        Log.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode() + " - " + purchase.getDeveloperPayload());

                        ToLuaRes toLuaRes = new ToLuaRes();
                        toLuaRes.setKeyValue("Type","consume");
                        toLuaRes.setKeyValue("Code",billingResult.getResponseCode() + "");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                            toLuaRes.setKeyValue("order_id",purchase.getOrderId());
                            toLuaRes.setKeyValue("signture",purchase.getSignature());
                            toLuaRes.setKeyValue("original_json",purchase.getOriginalJson());
                            if (accountIdentifiers != null && accountIdentifiers.getObfuscatedAccountId() != null) {
                                toLuaRes.setKeyValue("uid", accountIdentifiers.getObfuscatedAccountId());
                            }
                            else {
                                // "0" marks a purchase that carries no account id.
                                toLuaRes.setKeyValue("uid", "0");
                            }
                        }
                        callLua(toLuaRes.getJson());
                    }
                });
            }
        }
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Pending purchases are only reported. Consumption waits until a later update or query
            // sees them as PURCHASED.
            ToLuaRes toLuaRes = new ToLuaRes();
            toLuaRes.setKeyValue("Type","pending");
            toLuaRes.setKeyValue("Code","0");
            toLuaRes.setKeyValue("Acknowledged", purchase.isAcknowledged() ? "1" : "0");
            callLua(toLuaRes.getJson());
        }
    }

}
