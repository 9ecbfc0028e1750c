/*
 * Drives purchases from the Unity bridge into the payment panel, then checks what Unity is told
 * and which orders the server holds. openPanel waits for PaySelectActivity and lastOrder picks the
 * order with the greatest id. The tests cover selection and prices in the panel, Alipay, WeChat
 * when not installed, an unknown product, and Google Play both unpaid and paid. The paid case goes
 * through a static checkout hook on BillingClient.
 */
package com.evvavik.pay;

import static com.EvmeNex.BOG2.pangu.example.Host.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.example.Host;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evvavik.R;
import com.evvavik.pay.ui.PaySelectActivity;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static PaySelectActivity openPanel(Host host, String productId) {
        // The panel opens later, so this waits until it is the top activity.
        MyUnityToAndroid.Instance.purchaseProduct(productId);
        host.await(() -> host.top() instanceof PaySelectActivity);
        return (PaySelectActivity) host.top();
    }

    static JsonObject lastOrder() {
        // Picks the order whose orderId is greatest in string comparison. get() throws if the
        // server holds no order.
        return Host.server.orders.values().stream().max((a, b) -> a.get("orderId").getAsString().compareTo(b.get("orderId").getAsString())).get();
    }

    @Test
    public void panelShowsPricesAndTicksOneWay() throws Exception {
        Host host = new Host();
        PaySelectActivity panel = openPanel(host, "10006");
        // Buying with no payment way ticked only shows a toast.
        host.click("btn_purchase");
        assertEquals(panel.getString(R.string.please_select_purchase_way), ShadowToast.getTextOfLatestToast());
        // Ticking one way clears the other and sets the button to that way's price for product
        // 10006: ¥6 for WeChat, HK$7 for Google Play.
        host.click("cl_wx_pay");
        assertEquals(View.VISIBLE, host.view("iv_wx_selected").getVisibility());
        assertEquals("¥6", ((Button) host.view("btn_purchase")).getText().toString());
        host.click("cl_google_pay");
        assertEquals(View.INVISIBLE, host.view("iv_wx_selected").getVisibility());
        assertEquals("HK$7", ((Button) host.view("btn_purchase")).getText().toString());
        // A Google Play purchase started from the panel ends in the network retry toast here.
        host.click("btn_purchase");
        assertEquals(panel.getString(R.string.network_fail_retry), ShadowToast.getTextOfLatestToast());
        // Back closes the panel and tells Unity of a cancel with false.
        host.click("ib_back");
        assertTrue(panel.isFinishing());
        assertEquals("ProxyUser.notifyUnityPayCancel(false)", UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void alipayEndsUnpaidAndCompletesOrderWithRoleInfo() throws Exception {
        Host host = new Host();
        // The role id and server id set here must appear in the order's gameInfo.
        MyUnityToAndroid.Instance.setSDKParams("{\"roleId\":\"r42\",\"serverId\":\"s1\"}");
        openPanel(host, "10006");
        host.click("cl_alipay_pay");
        // Alipay comes back unpaid, so Unity hears a cancel. The server order is still marked
        // completed, with payWay Alipay.
        host.click("btn_purchase");
        host.await(() -> heard("notifyUnityPayCancel"));
        host.await(() -> lastOrder().has("completed"));
        assertEquals("Alipay", lastOrder().get("payWay").getAsString());
        assertTrue(lastOrder().get("gameInfo").getAsString().contains("r42"));
    }

    @Test
    public void wechatFailsWhenNotInstalled() throws Exception {
        Host host = new Host();
        // The built-in test purchase sells test001 at ¥1. WeChat is not installed, so the purchase
        // fails with -5 after the order has been created.
        PGPayManager.getInstance().testStartPurchase();
        host.await(() -> host.top() instanceof PaySelectActivity);
        host.click("cl_wx_pay");
        assertEquals("¥1", ((Button) host.view("btn_purchase")).getText().toString());
        host.click("btn_purchase");
        host.await(() -> heard("notifyUnityPayFail"));
        assertTrue(UnityPlayer.sentMessages.get(0).contains("-5"));
        assertEquals("test001", lastOrder().get("productId").getAsString());
    }

    @Test
    public void unknownProductFails() throws Exception {
        Host host = new Host();
        // A product id the catalogue lacks fails with 2001.
        MyUnityToAndroid.Instance.purchaseProduct("nope");
        host.await(() -> heard("notifyUnityPayFail"));
        assertTrue(UnityPlayer.sentMessages.get(0).contains("2001"));
    }

    @Test
    public void googlePlayUnpaidIsCancel() throws Exception {
        Host host = new Host();
        // The panel is closed and Google Play is chosen directly. With no purchase made, this is
        // reported as a cancel.
        openPanel(host, "10006").finish();
        PGPayManager.getInstance().selectPayWay(PGPayManager.PayWay.Google);
        host.await(() -> heard("notifyUnityPayCancel"));
    }

    @Test
    public void googlePlayPaidIsCheckedConsumedAndFinished() throws Exception {
        Host host = new Host();
        BillingClient.checkout = (productId, orderId) -> new Purchase("{\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"tok-" + orderId + "\",\"purchaseState\":0,\"obfuscatedAccountId\":\"" + orderId + "\"}", "");
        try {
            openPanel(host, "10099").finish();
            PGPayManager.getInstance().selectPayWay(PGPayManager.PayWay.Google);
            host.await(() -> heard("notifyUnityPayFinish"));
        } finally {
            BillingClient.checkout = null;
        }
        // A paid Google purchase must unlock pack 10099 and store its token on the server order.
        // It must also be consumed, so a later query for purchases finds none.
        assertTrue(UnityPlayer.sentMessages.contains("ProxyUser.notifyUnityUnlockPackSuccess(10099)"));
        assertEquals("tok-" + lastOrder().get("orderId").getAsString(), lastOrder().get("purchaseToken").getAsString());
        List<Purchase> owned = new ArrayList<>();
        BillingClient.newBuilder(host.game).build().queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (r, list) -> owned.addAll(list));
        assertTrue(owned.isEmpty());
    }
}
