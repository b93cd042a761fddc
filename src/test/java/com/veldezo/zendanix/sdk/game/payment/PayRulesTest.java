/*
 * Checks the payment rules one at a time. First come the refusals the pay call makes before any
 * screen opens, and which pay way object PayChannelFactory builds for each code. Then come how the
 * payment screen picks and remembers a pay way, how each billing answer becomes a PayCallback call
 * or a game state code, and what the reply parsers take from given JSON. The screen tests run
 * through PayActivity against StandInServer. The answer and parser tests hand values straight to
 * the classes and record what comes back.
 */
package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvofen.jh.wxapi.WXPayEntryActivity;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.dialog.RechargeUnavailableDialog;
import com.veldezo.zendanix.sdk.game.payment.model.H5PayOrder;
import com.veldezo.zendanix.sdk.game.payment.model.NowPayInfo;
import com.veldezo.zendanix.sdk.game.payment.model.PayByWybInfo;
import com.veldezo.zendanix.sdk.game.payment.model.PayStatus;
import com.veldezo.zendanix.sdk.game.payment.model.PaywayResult;
import com.veldezo.zendanix.sdk.game.payment.model.UnionPayResult;
import com.veldezo.zendanix.sdk.game.payment.model.WechatPayInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.NowPayResultParser;
import com.veldezo.zendanix.sdk.game.payment.parser.PayByWybResultParser;
import com.veldezo.zendanix.sdk.game.payment.parser.PaywaysResultParser;
import com.veldezo.zendanix.sdk.game.payment.parser.StatusParser;
import com.veldezo.zendanix.sdk.game.payment.parser.UnionPayRequest;
import com.veldezo.zendanix.sdk.game.payment.parser.UriOrderResultParser;
import com.veldezo.zendanix.sdk.game.payment.parser.WechatPayResultParser;
import com.veldezo.zendanix.sdk.game.payment.view.InsufficientCoinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The payment rules: the amount and login checks, the choice of pay way, the codes read from replies. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayTestBase {

    // --- amount and login checks, in the order PayManager makes them ---

    @Test
    public void payingWithoutALoggedInPlayerIsRefused() throws Exception {
        // Saving a null user makes the pay call see no logged-in player. It shows a toast and
        // starts no activity.
        GameSdkCore.getInstance(game).saveUserInfo(null);
        pay(6, "60元宝");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payingBeforeInitIsRefused() throws Exception {
        // Nulling GameSdkCore's instance drops everything that init set up. The refusal toast then
        // differs from the one for a missing player.
        clear(GameSdkCore.class, "instance");
        pay(6, "60元宝");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void rechargeSwitchedOffShowsTheUnavailableDialog() throws Exception {
        // A recharge value of 2 in the activate result switches paying off. The pay call shows
        // RechargeUnavailableDialog instead of opening the payment screen.
        GameSdkCore.getInstance(game).getActivateResult().setRecharge("2");
        pay(6, "60元宝");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RechargeUnavailableDialog);
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("抱歉，游戏暂时不开放充值"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // --- choice of pay way ---

    @Test
    public void eachPayWayCodeHasItsPaymentAndOthersAreRefused() {
        assertTrue(PayChannelFactory.createChannel("hj_wx_pay") instanceof WeChatPayment);
        assertTrue(PayChannelFactory.createChannel("alipay_h5") instanceof AlipayH5Payment);
        assertTrue(PayChannelFactory.createChannel("nowwxpay") instanceof NowWxPayment);
        assertTrue(PayChannelFactory.createChannel("upmp2") instanceof UnionPayPayment);
        assertTrue(PayChannelFactory.createChannel("wechat_h5") instanceof WechatH5PayTask);
        // the coin and voucher ways go through the pay password page instead
        for (String code : new String[] { "wanyoubi", "daijinquan", "manualpay", "WXPAY" }) {
            try {
                PayChannelFactory.createChannel(code);
                fail(code);
            } catch (IllegalStateException expected) {
                assertEquals("没有该支付方法", expected.getMessage());
            }
        }
    }

    @Test
    public void firstPayWayIsChosenAndTheLastUsedOneComesFirstNextTime() throws Exception {
        pay(6, "60元宝");
        PayActivity page = startedActivity(game, PayActivity.class);
        View root = page.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("确认支付"));
        // Before anything is chosen, the first pay way, hj_wx_pay, is checked.
        assertTrue(item(root, "hj_wx_pay").isChecked());
        contentDescribed(root, "更多支付方式").performClick();
        item(root, "nowwxpay").performClick();
        assertTrue(item(root, "nowwxpay").isChecked());
        assertFalse(item(root, "hj_wx_pay").isChecked());
        // Confirming with nowwxpay places the order. Waiting for payResults makes sure this pay
        // finished before the second one starts.
        contentDescribed(root, "payment-make-sure").performClick();
        waitFor(() -> !payResults.isEmpty());

        pay(6, "60元宝");
        PayActivity again = startedActivity(game, PayActivity.class);
        View root2 = again.getWindow().getDecorView();
        waitFor(() -> shownTexts(root2).contains("确认支付"));
        // The second screen starts with nowwxpay checked. Its entry is listed before the plain
        // WeChat one, and indexOf compares whole entries of the shown list.
        assertTrue(item(root2, "nowwxpay").isChecked());
        assertTrue(shownTexts(root2).indexOf("微信支付(现在支付)") < shownTexts(root2).indexOf("微信支付"));
    }

    @Test
    public void tooFewCoinsShowsTheShortageAndKeepsTheChoice() throws Exception {
        pay(6, "60元宝");
        PayActivity page = startedActivity(game, PayActivity.class);
        View root = page.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("确认支付"));
        contentDescribed(root, "更多支付方式").performClick();
        item(root, "wanyoubi").performClick();
        // With 0 coins, tapping the coin way shows InsufficientCoinView and leaves the earlier
        // choice, hj_wx_pay, checked.
        assertTrue(PayJobsTest.findType(root, InsufficientCoinView.class).isShown());
        assertFalse(item(root, "wanyoubi").isChecked());
        assertTrue(item(root, "hj_wx_pay").isChecked());
    }

    @Test
    public void coinNeedsABoundPhoneFirst() throws Exception {
        UserInfo2 user = GameSdkCore.getInstance(game).getUserInfo();
        // An empty phone counts as not bound. The coin way sends the player to
        // certification_phone, and no order request is made.
        user.setPhone("");
        user.setWybDollars(100);
        GameSdkCore.getInstance(game).saveUserInfo(user);
        PayActivity page = payWith(6, "wanyoubi");
        assertEquals("使用万游币或者代金券支付前，您需要先绑定手机号码", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("certification_phone", next.getStringExtra("type"));
        assertTrue(received("/recharge_api_v2/get_order_id").isEmpty());
    }

    @Test
    public void coinNeedsAPayPasswordFirst() throws Exception {
        UserInfo2 user = GameSdkCore.getInstance(game).getUserInfo();
        user.setWybDollars(100);
        GameSdkCore.getInstance(game).saveUserInfo(user);
        // The phone is left bound but no coin password is set. The player is sent to
        // change_password on tab_number 1, where the default of 0 would mean the extra was
        // missing.
        PayActivity page = payWith(6, "wanyoubi");
        assertEquals("使用万游币或者代金券支付前，您需要先设置支付密码", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("change_password", next.getStringExtra("type"));
        assertEquals(1, next.getIntExtra("tab_number", 0));
    }

    // --- what the billing answers mean (a test alone makes one "paid") ---

    @Test
    public void weChatAnswersMapToTheGamesCallback() throws Exception {
        // A real order is placed first, and settle lets the hand-off to WeChat finish before the
        // test answers as WeChat.
        payWith(6, "hj_wx_pay");
        waitFor(() -> !received("/recharge_api_v2/get_order_id").isEmpty());
        settle();
        // the test plays WeChat: paid
        entryAnswers(PayResp.ErrCode.ERR_OK);
        assertEquals(Arrays.asList(StateCodes.PAYMENT_SUCCESS), payResults);
        // failed and cancelled both reach the game as cancelled; other codes as nothing
        entryAnswers(PayResp.ErrCode.ERR_COMM);
        // Traced: ERR_OK added PAYMENT_SUCCESS, ERR_COMM and ERR_USER_CANCEL each add
        // PAYMENT_FAIL, and ERR_SENT_FAILED adds nothing.
        entryAnswers(PayResp.ErrCode.ERR_USER_CANCEL);
        entryAnswers(PayResp.ErrCode.ERR_SENT_FAILED);
        assertEquals(Arrays.asList(StateCodes.PAYMENT_SUCCESS, StateCodes.PAYMENT_FAIL, StateCodes.PAYMENT_FAIL), payResults);
    }

    /**
     * Each answer gets a new entry activity. onResp is called directly rather than through an
     * intent, and the entry must finish after handling it.
     */
    private void entryAnswers(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatEntryIgnoresIntentsNotFromWeChat() {
        // Even extras that name a pay answer with error code 0 lead to no result. The entry stays
        // open.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0)).setup().get();
        assertFalse(entry.isFinishing());
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void ipaynowAnswerCodes() {
        // the test plays ipaynow's plugin: 00 paid, 02 cancelled, 01 and 03 failed
        final List<String> got = new ArrayList<String>();
        NowPayPayment payment = new NowWxPayment();
        payment.setPayCallback(recorder(got));
        // Traced: 00 gives paid and 02 gives cancelled. Both 01 and 03, and the unknown 99 too,
        // give onPayFailed(-1, errorCode + ":" + respMsg), for example "E01:m".
        for (String code : new String[] { "00", "02", "01", "03", "99" }) {
            ResponseParams params = new ResponseParams();
            params.respCode = code;
            params.errorCode = "E" + code;
            params.respMsg = "m";
            payment.onIpaynowTransResult(params);
        }
        assertEquals(Arrays.asList("paid", "cancelled", "failed -1 E01:m", "failed -1 E03:m", "failed -1 E99:m"), got);
    }

    @Test
    public void unionPayAnswerCodes() {
        final List<String> got = new ArrayList<String>();
        UnionPayPayment payment = new UnionPayPayment();
        payment.setPayCallback(recorder(got));
        for (String result : new String[] { "SUCCESS", "fail", "cancel", "other" }) {
            // Request code 10 and result code 0 in every call. SUCCESS gives paid, fail gives a
            // failure with code 99, and cancel gives cancelled. The value other and a null intent
            // give no callback at all.
            payment.onActivityResult(10, 0, new Intent().putExtra("pay_result", result));
        }
        payment.onActivityResult(10, 0, null);
        assertEquals(Arrays.asList("paid", "failed 99 银联支付失败", "cancelled"), got);
    }

    /**
     * Turns each callback into a string, so a whole sequence of answers can be checked with one
     * assertEquals. onPayUnknown is never expected by these tests.
     */
    private static PayCallback recorder(final List<String> got) {
        return new PayCallback() {
            @Override
            public void onPaySuccess() {
                got.add("paid");
            }

            @Override
            public void onPayCancelled() {
                got.add("cancelled");
            }

            @Override
            public void onPayUnknown() {
                got.add("unknown");
            }

            @Override
            public void onPayFailed(int resultCode, String message) {
                got.add("failed " + resultCode + " " + message);
            }
        };
    }

    // --- codes the parsers read ---

    @Test
    public void payWaysParserReadsTheListWhateverTheCode() {
        // The list is read even though code stays the string "0". The bare 7 in the list is
        // skipped, so its size is 1. The icon name is built from id 3. The rank "x" is not a
        // number and is read as 0.
        PaywayResult result = new PaywaysResultParser().parsePayways(
                "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"subject\":\"1\",\"payways\":[{\"id\":\"3\",\"name\":\"银联\",\"code\":\"upmp2\",\"rank\":\"x\"},7]}}");
        assertEquals("0", result.getCode());
        assertEquals("1", result.getSubject());
        assertEquals(1, result.getPaywayList().size());
        assertEquals("upmp2", result.getPaywayList().get(0).getPayway());
        assertEquals("icon_pay_3.png", result.getPaywayList().get(0).getIcon());
        assertEquals(0, result.getPaywayList().get(0).getRank());
        // A reply with no data gives a result whose pay-way list is null, not an empty list.
        assertNull(new PaywaysResultParser().parsePayways("{\"code\":\"1\"}").getPaywayList());
    }

    @Test
    public void orderParsersReadTheOrderOnlyOnCodeZero() {
        // The numeric code 0 is accepted. A code of "1" still returns an order object, but without
        // the uri.
        H5PayOrder order = new UriOrderResultParser().parseUriOrder(
                "{\"code\":0,\"data\":{\"uri\":\"http://p/x\",\"order_id\":\"o1\"}}");
        assertEquals("http://p/x", order.getUri());
        assertEquals("o1", order.getOrderId());
        assertNull(new UriOrderResultParser().parseUriOrder(
                "{\"code\":\"1\",\"message\":\"no\",\"data\":{\"uri\":\"http://p/x\"}}").getUri());

        // check_msg is itself a JSON string. Its appId, package and paySign are parsed out of it
        // in a second step.
        WechatPayInfo wx = new WechatPayResultParser().parseWechatPay("{\"code\":\"0\",\"data\":{\"orderid\":\"o2\","
                + "\"check_msg\":\"{\\\"appId\\\":\\\"wxa\\\",\\\"package\\\":\\\"Sign=WXPay\\\",\\\"paySign\\\":\\\"S\\\"}\"}}");
        assertEquals("o2", wx.getOrderId());
        assertEquals("wxa", wx.getAppId());
        assertEquals("Sign=WXPay", wx.getPackageName());
        assertEquals("S", wx.getPaySign());

        NowPayInfo now = new NowPayResultParser().parseNowPay("{\"code\":\"0\",\"data\":{\"order_id\":\"o3\",\"check_msg\":\"a=b\"}}");
        assertEquals("a=b", now.getCheckMsg());
        // code 0 without the order is no order at all
        assertNull(new NowPayResultParser().parseNowPay("{\"code\":\"0\",\"data\":{}}"));
        assertEquals("1", new NowPayResultParser().parseNowPay("{\"code\":\"1\"}").getCode());

        UnionPayResult union = new UnionPayRequest().parsePayOrder("{\"code\":\"0\",\"data\":{\"tn\":\"123\",\"merchant_id\":\"m\"}}");
        assertEquals("123", union.getTn());
        // Input that is not JSON gives null rather than an exception.
        assertNull(new UnionPayRequest().parsePayOrder("not json"));
    }

    @Test
    public void coinAndStatusParsers() {
        // INIT_COIN stays a string, "100", while RESULT_COIN is read as an int, 40.
        PayByWybInfo coin = new PayByWybResultParser().parsePayByWyb("{\"code\":\"0\",\"data\":{\"INIT_COIN\":\"100\",\"RESULT_COIN\":\"40\"}}");
        assertEquals("100", coin.getInitCoin());
        assertEquals(40, coin.getResultCoin());
        // Under a refusal code the RESULT_COIN of 9 is not read, and the result coin stays 0.
        PayByWybInfo refused = new PayByWybResultParser().parsePayByWyb("{\"code\":\"P_025\",\"message\":\"支付密码错误\",\"data\":{\"RESULT_COIN\":9}}");
        assertEquals("P_025", refused.getCode());
        assertEquals(0, refused.getResultCoin());

        // A numeric code is read as an int. A code that is not a number, "x", makes the parser
        // return null.
        PayStatus status = new StatusParser().parseStatus("{\"code\":1,\"message\":\"订单未支付\"}");
        assertEquals(1, status.getCode());
        assertNull(new StatusParser().parseStatus("{\"code\":\"x\",\"message\":\"\"}"));
    }
}
