/*
 * Drives each pay way end to end, starting from the game's pay call. Each test follows PayActivity
 * and the pages it hands over to, and checks two things: the JSON bodies of the requests
 * StandInServer received, and the state codes the game got in payResults. Order details come from
 * PayRoutes' record of placed orders. Tests that hand a page over wait for it to finish or for a
 * result, and call settle before asserting that nothing arrived.
 */
package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.WebPanelLayout;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.activity.H5PayActivity;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.stub.CenterRoutes;
import com.veldezo.zendanix.stub.PayRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The pay jobs, each from the game's pay call (ZendaNixSDKManager.sdkPay), against the stand-in
 * server and the billing stand-ins: nothing is ever paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends PayTestBase {

    @Test
    public void paymentScreenShowsAmountProductAndTheServersPayWays() throws Exception {
        // Amount 6 with a product name. The amount comes back on screen formatted with two
        // decimals, as "¥ 6.00".
        pay(6, "60元宝");
        PayActivity page = startedActivity(game, PayActivity.class);
        View root = page.getWindow().getDecorView();
        // The screen fills in after the server's pay-way reply. Waiting for the confirm text keeps
        // the checks from reading a half-built screen.
        waitFor(() -> shownTexts(root).contains("确认支付"));

        List<String> shown = shownTexts(root);
        // shown.toString() is the failure message, so a failing run lists every visible text.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("支付订单", "¥ 6.00", "60元宝", "微信支付", "支付宝")));
        assertTrue(shown.contains("账号 player1 剩余万游币 0"));
        // two pay ways show at first, the others behind "more"
        assertFalse(shown.contains("银联支付"));
        // The remaining pay ways appear only after the view described as more pay ways is tapped.
        // Before that, the UnionPay entry is not shown.
        contentDescribed(root, "更多支付方式").performClick();
        assertTrue(shownTexts(root).toString(), shownTexts(root).containsAll(Arrays.asList("微信支付(现在支付)", "银联支付", "微信H5支付", "万游币（ 剩余0 ）")));
        // Request bodies are stored as JSON strings. The pay-way check carries the logged-in
        // account's coreUser as core_user.
        assertEquals(account.coreUser, new JSONObject(received("/user_log_v2/check_payways").get(0)).getString("core_user"));
        // The voucher init request is sent exactly once while the screen opens.
        assertEquals(1, received("/recharge_api_v2/voucher_init").size());
    }

    @Test
    public void weChatGetsTheOrderButThereIsNoWeChatApp() throws Exception {
        // The page finishes once the order was placed and handed to the WeChat SDK. Waiting for
        // that is the signal to read the order.
        PayActivity page = payWith(6, "hj_wx_pay");
        waitFor(page::isFinishing);

        JSONObject request = new JSONObject(received("/recharge_api_v2/get_order_id").get(0));
        // Each pay way sends its own py_id. The tests here pair 1 with hj_wx_pay, 2 with
        // alipay_h5, 13 with nowwxpay, 4 with upmp2 and 59 with wanyoubi.
        assertEquals("1", request.getString("py_id"));
        assertEquals("6", request.getString("amount"));
        // lastOrder() is the order that PayRoutes recorded most recently, which here is this
        // test's only order.
        PayRoutes.Order order = lastOrder();
        assertEquals("hj_wx_pay", order.payway);
        assertEquals(account.coreUser, order.coreUser);
        // the pay request went to the WeChat SDK, which finds no WeChat app: no answer comes back
        // (what WeChat's answers would mean: PayRulesTest)
        settle();
        // This is checked after settle, so a callback posted late would already have shown up in
        // payResults.
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void alipayH5OpensThePayPageAndLeavingItCancels() throws Exception {
        PayActivity page = payWith(6, "alipay_h5");
        waitFor(page::isFinishing);
        assertEquals("2", new JSONObject(received("/recharge_api_v2/get_order_id").get(0)).getString("py_id"));
        String orderId = lastOrder().orderId;

        // The H5 page is started from the pay page, not from the game, so the queue read is the
        // pay page's.
        H5PayActivity h5 = startedActivity(page, H5PayActivity.class);
        // The panel is taken as the first child of the content frame. The cast fails if the page
        // stops putting a WebPanelLayout there.
        WebPanelLayout panel = (WebPanelLayout) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded address ends with the order_id from the server's order reply, so the page
        // opens for the order just placed.
        assertEquals("http://pay.payvendor.example/phone/sdk_pay_h5/index.html?order_id=" + orderId,
                shadowOf(panel.getWebView()).getLastLoadedUrl());
        assertTrue(payResults.isEmpty());

        // Closing before paying reports exactly one PAYMENT_FAIL to the game and finishes the H5
        // page.
        panel.getCloseIcon().performClick();
        settle();
        assertTrue(h5.isFinishing());
        assertEquals(Arrays.asList(StateCodes.PAYMENT_FAIL), payResults);
    }

    @Test
    public void ipaynowGetsTheOrderAndAnswersCancelled() throws Exception {
        PayActivity page = payWith(6, "nowwxpay");
        // The ipaynow plugin answers by itself. So the wait is on payResults rather than on the
        // page finishing.
        waitFor(() -> !payResults.isEmpty());

        JSONObject request = new JSONObject(received("/recharge_api_v2/get_order_id").get(0));
        assertEquals("13", request.getString("py_id"));
        assertEquals("2", request.getString("py_version"));
        assertEquals("nowwxpay", lastOrder().payway);
        // The cancelled answer reaches the game as PAYMENT_FAIL, and the pay page finishes too.
        assertEquals(Arrays.asList(StateCodes.PAYMENT_FAIL), payResults);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unionPayGetsTheOrderAndFails() throws Exception {
        PayActivity page = payWith(6, "upmp2");
        waitFor(page::isFinishing);

        assertEquals("4", new JSONObject(received("/recharge_api_v2/get_order_id").get(0)).getString("py_id"));
        assertEquals("upmp2", lastOrder().payway);
        // UnionPay's control is missing: the failure is shown, the page closes
        assertEquals("银联支付失败", ShadowToast.getTextOfLatestToast());
        // settle lets the posted callback run before payResults is read.
        settle();
        // the game hears that the payment did not go through
        assertEquals(Arrays.asList(StateCodes.PAYMENT_CONFIRMATION), payResults);
    }

    @Test
    public void platformCoinAsksThePayPasswordAndTheServerFindsNoBalance() throws Exception {
        // a player who set a coin password and whose client shows 100 coins
        UserInfo2 user = GameSdkCore.getInstance(game).getUserInfo();
        // The user stored on the client says 100 coins and a set coin password. The server-side
        // center added below holds the same password.
        user.setWybDollars(100);
        user.setCoinPassword("c0inpass");
        GameSdkCore.getInstance(game).saveUserInfo(user);
        CenterRoutes.Center center = new CenterRoutes.Center();
        center.coinPassword = "c0inpass";
        // The put holds AccountRoutes.class's monitor, so it cannot run at the same time as any
        // code that synchronizes on that class.
        synchronized (com.veldezo.zendanix.stub.AccountRoutes.class) {
            CenterRoutes.centers.put(account.coreUser, center);
        }

        PayActivity page = payWith(6, "wanyoubi");
        // For the coin way the pay page does not place an order itself. It opens OtherActivity for
        // a result, of type authenticate_payment_password.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(OtherActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("authenticate_payment_password", asked.intent.getStringExtra("type"));

        OtherActivity passwordPage = Robolectric.buildActivity(OtherActivity.class, asked.intent).setup().get();
        View root = passwordPage.getWindow().getDecorView();
        assertTrue(shownTexts(root).contains("验证支付密码"));
        // The page's password field is taken as the first EditText found in the view tree.
        EditText field = (EditText) findType(root, EditText.class);

        // a wrong password: the server says so, the page stays
        field.setText("wrong99");
        contentDescribed(root, "确认支付").performClick();
        // The wrong password still sends an order request. The server's refusal shows as a toast
        // and the page stays open.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(passwordPage.isFinishing());

        // the right one: no coins at the server, the payment is not made
        field.setText("c0inpass");
        contentDescribed(root, "确认支付").performClick();
        waitFor(passwordPage::isFinishing);
        // received keeps requests in arrival order: index 0 is the wrong attempt and index 1 is
        // this one. The body carries py_id 59 and the typed password as wjy_pwd.
        JSONObject request = new JSONObject(received("/recharge_api_v2/get_order_id").get(1));
        assertEquals("59", request.getString("py_id"));
        assertEquals("c0inpass", request.getString("wjy_pwd"));
        Intent result = shadowOf(passwordPage).getResultIntent();
        // The page finishes with RESULT_OK and an int extra result of 0. The default of -1 would
        // show that the extra was missing.
        assertEquals(0, result.getIntExtra("result", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(passwordPage).getResultCode());

        // The password page's result is handed back to PayActivity as its activity result. The
        // game then hears PAYMENT_FAIL.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList(StateCodes.PAYMENT_FAIL), payResults);
        // No order in PayRoutes' record was placed with wanyoubi as its pay way.
        for (PayRoutes.Order order : PayRoutes.orders.values()) {
            assertNotEquals("wanyoubi", order.payway);
        }
    }

    @Test
    public void statusCheckFindsTheOrderUnpaidAndTheResultPageOpens() throws Exception {
        PayActivity page = payWith(6, "wechat_h5");
        waitFor(page::isFinishing);
        String orderId = lastOrder().orderId;

        H5PayActivity h5 = startedActivity(page, H5PayActivity.class);
        // The H5 page gets the order id as its order_id extra. The status check uses it later.
        assertEquals(orderId, h5.getIntent().getStringExtra("order_id"));
        WebPanelLayout panel = (WebPanelLayout) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);

        // the pay page hands over to WeChat; the result page opens behind it
        shadowOf(panel.getWebView()).getWebViewClient().shouldOverrideUrlLoading(panel.getWebView(),
                "weixin://wap/pay?prepayid=" + orderId);
        // After the redirect to the WeChat pay address is taken over, the web view loads the
        // result page, with type=result.
        assertEquals("http://pay.payvendor.example/phone/sdk_pay_h5/index.html?type=result",
                shadowOf(panel.getWebView()).getLastLoadedUrl());

        // closing asks the server for the order's status: unpaid
        panel.getCloseIcon().performClick();
        // Closing sends check_order_status for this order id. The server answers unpaid and the
        // game gets PAYMENT_FAIL.
        waitFor(() -> !payResults.isEmpty());
        assertEquals(orderId, new JSONObject(received("/recharge_api_v2/check_order_status").get(0)).getString("order_id"));
        assertEquals(Arrays.asList(StateCodes.PAYMENT_FAIL), payResults);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void amountZeroIsRefused() throws Exception {
        // An amount of 0 is refused before any screen opens. Even after settle, no pay-way request
        // was sent and the game got no result.
        pay(0, "60元宝");
        assertEquals("充值金额异常", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        settle();
        assertTrue(received("/user_log_v2/check_payways").isEmpty());
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void missingProductIsNotCheckedBySdkPay() throws Exception {
        // the SDK's pay call checks only the amount: the payment screen opens with no product
        pay(6, null);
        // A null product still opens the full screen, including its confirm button described as
        // payment-make-sure.
        PayActivity page = startedActivity(game, PayActivity.class);
        View root = page.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("确认支付"));
        assertNotNull(contentDescribed(root, "payment-make-sure"));
    }

    /**
     * Searches depth first in pre-order, checking the root itself first, and returns the first
     * match or null. Unlike texts(), it also finds hidden views. It is package-visible so that
     * PayRulesTest can use it.
     */
    static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
