/*
 * Checks google_purchase's start, purchase and consume steps as Lua drives them. Each test seeds
 * BillingClient with products and the outcome of the next purchase flow, calls the bridge, and
 * reads what reached Lua through lua(), which idles the main looper so that BillingClient's posted
 * answers and the GL queue run first. newProcess puts google_purchase back to its unbuilt state,
 * so init builds a new one in every test.
 */
package com.jalmetia.app;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class BillingTest extends BridgeTest {
    /** Each test starts billing as a new game process does: no google_purchase built yet. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // The field is read by reflection because it is not visible from here; set(null, null)
        // works because it is static, and nulling it stops one test's google_purchase from
        // carrying into the next.
        Field instance = google_purchase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initGivesLuaSetupProductsAndPurchases() {
        // Only coins_1 is sold, so the coins_2 in the list below finds no details.
        BillingClient.put_product("coins_1", "$0.99", "USD");
        // Expected: init with Code 0, then getAllSku listing just Sku0 = coins_1 with its price
        // "$0.99" (neither coins_2 nor the empty entry after the trailing comma appears), then
        // queryPurchase with no Purchase keys, all to handle 41 in that order.
        google_purchase.init("coins_1,coins_2,", 41);
        assertEquals("[41 {\"Type\":\"init\",\"Code\":\"0\"}, "
                + "41 {\"Type\":\"getAllSku\",\"Code\":\"0\",\"Sku0\":\"coins_1\",\"coins_1\":\"$0.99\"}, "
                + "41 {\"Type\":\"queryPurchase\",\"Code\":\"0\"}]", lua().toString());
    }

    @Test
    public void paidPurchaseIsReportedThenConsumed() throws JSONException {
        BillingClient.put_product("gems_1", "$1.99", "USD");
        BillingClient.end_next_flow("gems_1", Purchase.PurchaseState.PURCHASED);
        google_purchase.init("gems_1", 42);
        // Drops the three init messages so that the pay report is message 0.
        lua().clear();
        google_purchase.purchase_item("gems_1", "uid-7");
        List<String> lua = lua();
        // Exactly two messages: pay, then consume of that same purchase; the list itself is
        // printed if the count is wrong.
        assertEquals(lua.toString(), 2, lua.size());
        JSONObject pay = json(0, 42);
        JSONObject consume = json(1, 42);
        assertEquals("pay 0", fields(0, 42, "Type", "Code"));
        assertEquals("consume 0 uid-7", fields(1, 42, "Type", "Code", "uid"));
        // Both reports carry the same order_id and signture, so Lua can match the consume to the
        // payment.
        assertEquals(pay.getString("order_id"), consume.getString("order_id"));
        assertEquals(pay.getString("signture"), consume.getString("signture"));
        assertEquals("uid-7", new JSONObject(pay.getString("original_json")).getString("obfuscatedAccountId"));
    }

    @Test
    public void unknownIdCancelPendingAndConsumeOnQuery() throws JSONException {
        BillingClient.put_product("chest_1", "$4.99", "USD");
        google_purchase.init("chest_1", 43);
        lua().clear();
        // An id that the store does not sell sends nothing to Lua at all.
        google_purchase.purchase_item("nothing", "uid-8");
        assertEquals("[]", lua().toString());

        // A sold product with no end_next_flow ends USER_CANCELED, which Lua sees as pay with Code
        // 1.
        google_purchase.purchase_item("chest_1", "uid-8");
        assertEquals("[43 {\"Type\":\"pay\",\"Code\":\"1\"}]", lua().toString());
        lua().clear();

        BillingClient.end_next_flow("chest_1", Purchase.PurchaseState.PENDING);
        // A PENDING purchase first sends pending (Code 0, Acknowledged 0), then pay with Code 0;
        // no consume is asserted here.
        google_purchase.purchase_item("chest_1", "uid-8");
        assertEquals("43 {\"Type\":\"pending\",\"Code\":\"0\",\"Acknowledged\":\"0\"}", lua().get(0));
        assertEquals("pay 0", fields(1, 43, "Type", "Code"));
        lua().clear();

        BillingClient.complete_pending_purchases();
        // With the payment cleared, connect queries purchases again: message 2 lists chest_1 as
        // Purchase0 and message 3 consumes it for uid-8.
        google_purchase.connect();
        assertEquals("chest_1", fields(2, 43, "Purchase0"));
        assertEquals("consume 0 uid-8", fields(3, 43, "Type", "Code", "uid"));
        lua().clear();
        // The consume removed the purchase, so a second connect's queryPurchase (message 2) lists
        // none.
        google_purchase.connect();
        assertEquals("43 {\"Type\":\"queryPurchase\",\"Code\":\"0\"}", lua().get(2));
    }
}
