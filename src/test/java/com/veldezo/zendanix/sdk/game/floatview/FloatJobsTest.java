package com.veldezo.zendanix.sdk.game.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;
import com.veldezo.zendanix.sdk.game.model.SdkInitResult;
import com.veldezo.zendanix.sdk.imageselector.selector.ImageSelectorActivity;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.CenterRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Method;

/**
 * The float window and user centre jobs, each from the game's float call after login,
 * against the stand-in server; each gets an empty or a wrong field once.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatJobsTest extends FloatTestBase {

    @Test
    public void floatShowsAndOpensTheUserCentreWithTheAccount() throws Exception {
        // An empty phone means the account has no bound phone.
        OtherActivity centre = openCentre("player1", "secret1", "");
        assertTrue(shows(content(centre), "账号 : player1"));
        assertTrue(shows(content(centre), "切换账号"));
        // Opening the centre sends voucher_init exactly once.
        assertEquals(1, received("/recharge_api_v2/voucher_init").size());

        // with every tab turned off by the server the button opens nothing
        centre.finish();
        // The init result's tab flags are changed in memory after the centre closes; with all four
        // set to "0", touching the float starts nothing.
        SdkInitResult init = GameSdkCore.getInstance(game).getActivateResult();
        init.setShowUser("0");
        init.setGiftPackage("0");
        init.setMessages("0");
        init.setCustomerService("0");
        touch(floatButton());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void bindPhoneWithTheSmsCode() throws Exception {
        OtherActivity centre = openCentre("player2", "secret2", "");
        // With no phone bound, this item opens a bind screen as a new OtherActivity.
        tap(findText(content(centre), "绑定手机"));
        OtherActivity bind = startNext(centre, OtherActivity.class);

        tap(findText(content(bind), "发送短信"));
        // An empty phone number is refused with a toast before any request is sent.
        assertEquals("手机号不能为空", lastToast());
        fields(content(bind)).get(0).setText("13800000002");
        tap(findText(content(bind), "发送短信"));
        waitFor(() -> shows(content(bind), "立即绑定"));
        String code = AccountRoutes.smsCode("13800000002");

        // wrong() gives a code sure to fail, so the account's phone must stay empty.
        fields(content(bind)).get(0).setText(wrong(code));
        tap(findText(content(bind), "立即绑定"));
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("", AccountRoutes.account("player2").phone);

        fields(content(bind)).get(0).setText(code);
        tap(findText(content(bind), "立即绑定"));
        waitFor(() -> shows(content(bind), "手机绑定成功"));
        assertEquals("13800000002", AccountRoutes.account("player2").phone);
        // Confirming the success message finishes the screen with RESULT_OK.
        tap(findText(content(bind), "确定"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void unbindPhoneWithTheSmsCode() throws Exception {
        OtherActivity centre = openCentre("player3", "secret3", "13800000003");
        tap(findText(content(centre), "绑定手机"));
        OtherActivity unbind = startNext(centre, OtherActivity.class);
        // The bound number is shown masked: its first three and last four digits around four
        // stars.
        assertTrue(shows(content(unbind), "138****0003"));

        // Confirming the unbind sends an SMS code and shows one input field.
        tap(findText(content(unbind), "确认解绑"));
        waitFor(() -> fields(content(unbind)).size() == 1);
        String code = AccountRoutes.smsCode("13800000003");
        View submit = buttons(content(unbind)).get(0);

        // Submitting with an empty code sends no unbind request; only the earlier mobile_token
        // request exists.
        tap(submit);
        assertEquals(1, received("/user_api_v2/mobile_token").size());
        assertEquals(0, received("/user_api_v2/unbind_mobile").size());
        fields(content(unbind)).get(0).setText(wrong(code));
        tap(submit);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals("13800000003", AccountRoutes.account("player3").phone);

        fields(content(unbind)).get(0).setText(code);
        tap(submit);
        // Two buttons mark the success state, and the second one finishes the screen.
        waitFor(() -> buttons(content(unbind)).size() == 2);
        assertEquals("", AccountRoutes.account("player3").phone);
        tap(buttons(content(unbind)).get(1));
        assertTrue(unbind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        OtherActivity centre = openCentre("player4", "secret4", "");
        tap(findText(content(centre), "修改密码"));
        OtherActivity change = startNext(centre, OtherActivity.class);

        fields(content(change)).get(0).setText("secret4");
        tap(findText(content(change), "立即验证"));
        // With only the old password filled in, the form asks for a new one without sending
        // anything.
        assertEquals("新密码不能为空", lastToast());

        fields(content(change)).get(0).setText("wrong44");
        fields(content(change)).get(1).setText("newpass4");
        tap(findText(content(change), "立即验证"));
        // A wrong old password gets the "original password is wrong" toast and leaves the stored
        // password unchanged.
        waitFor(() -> "原密码错误".equals(lastToast()));
        assertEquals("secret4", AccountRoutes.account("player4").password);

        fields(content(change)).get(0).setText("secret4");
        tap(findText(content(change), "立即验证"));
        waitFor(() -> shows(content(change), "密码修改成功"));
        assertEquals("newpass4", AccountRoutes.account("player4").password);
        tap(findText(content(change), "确定"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void setTheCoinPasswordWithTheSmsCode() throws Exception {
        OtherActivity centre = openCentre("player5", "secret5", "13800000005");
        tap(findText(content(centre), "修改密码"));
        OtherActivity change = startNext(centre, OtherActivity.class);
        // The coin-password tab needs an SMS to the bound phone, which is why this account was
        // given one.
        tap(findText(content(change), "支付密码"));
        assertTrue(shows(content(change), "修改支付密码需发送短信到绑定手机上"));

        tap(findText(content(change), "发送验证码"));
        waitFor(() -> shows(content(change), "确定修改"));
        String code = AccountRoutes.smsCode("13800000005");
        fields(content(change)).get(0).setText(code);
        fields(content(change)).get(1).setText("123");
        tap(findText(content(change), "确定修改"));
        // "123" is refused locally as an invalid password, before any request is sent.
        assertEquals("请输入正确的密码", lastToast());

        fields(content(change)).get(1).setText("coin555");
        tap(findText(content(change), "确定修改"));
        waitFor(() -> shows(content(change), "支付密码修改成功"));
        assertEquals("coin555", CenterRoutes.center(AccountRoutes.account("player5")).coinPassword);
        tap(findText(content(change), "确定"));
        // After confirming, the SDK's current user holds a non-empty pay password.
        assertFalse(com.veldezo.zendanix.sdk.game.GameSdkCore.getInstance(game).getUserInfo().getPayPassword().isEmpty());
        assertTrue(change.isFinishing());
    }

    @Test
    public void switchAccountLogsOutToTheGame() throws Exception {
        OtherActivity centre = openCentre("player6", "secret6", "");
        tap(findText(content(centre), "切换账号"));
        // The confirm button is found by its content description in the latest dialog.
        View confirm = findDescribed(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "make-sure-switch-account");
        tap(confirm);
        // Switching sends the game a logout callback, clears the float's account, finishes the
        // centre and removes the float button.
        assertTrue(hasCallback("logout "));
        assertEquals("", FloatSettings.account);
        assertTrue(centre.isFinishing());
        assertNull(floatButton());
    }

    @Test
    public void customerServiceListsOpensAddsWithAnImageAndRates() throws Exception {
        // Two PNGs in DCIM/feedback give the image selector a folder named "feedback" to list.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/feedback");
        folder.mkdirs();
        writePng(new File(folder, "screen1.png"), Color.RED);
        writePng(new File(folder, "screen2.png"), Color.BLUE);

        OtherActivity centre = openCentre("player7", "secret7", "");
        tap(findText(content(centre), "客服"));
        WebView page = webView(centre);
        // The customer-service tab loads the feedback page with hadTab=true.
        assertEquals("http://api.gamecenter.example/sdk_feedback/index.html?hadTab=true",
                shadowOf(page).getLastLoadedUrl());

        // "仍需要帮助？" opens the feedback screen (MenuItemView's button)
        Intent intent = new Intent(centre, OtherActivity.class).putExtra("type", "consulting_service");
        // The feedback screen is built directly from an intent with the type consulting_service.
        OtherActivity feedback = org.robolectric.Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        tap(findText(content(feedback), "提交"));
        // An empty submit is refused with the "content cannot be empty" toast.
        assertEquals("反馈的内容不能为空", lastToast());

        fields(content(feedback)).get(0).setText("充值的钻石没有到账");
        tap(findAddImage(content(feedback)));
        // Tapping the add-image cell starts the image selector for a result.
        ImageSelectorActivity selector = startNext(feedback, ImageSelectorActivity.class);
        waitFor(() -> shows(content(selector), "feedback"));
        ListView folders = listView(content(selector));
        // The first folder is picked, then the first image in its grid.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        View grid = gridOf(content(selector));
        ((android.widget.AdapterView<?>) grid).performItemClick(null, 0, 0);
        // The done button's label counts one chosen image out of at most nine.
        tap(findText(content(selector), "完成(1/9)"));
        assertTrue(selector.isFinishing());
        // The selector's result is handed back to the feedback screen by hand.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        Thread.sleep(2100); // the screen ignores a second submit within two seconds
        tap(findText(content(feedback), "提交"));
        waitFor(() -> shows(content(feedback), "提交成功"));
        CenterRoutes.Center center = CenterRoutes.center(AccountRoutes.account("player7"));
        // The server now holds one problem whose first entry has the typed text and one image.
        assertEquals(1, center.problems.size());
        CenterRoutes.Entry asked = center.problems.get(0).entries.get(0);
        assertEquals("充值的钻石没有到账", asked.content);
        assertEquals(1, asked.images.size());

        // the list: the new problem, with its reply unread
        OtherActivity list = org.robolectric.Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        // The "my questions" tab lists the problem, marked as having a new reply.
        tap(findText(content(list), "我的问题"));
        waitFor(() -> shows(content(list), "(有新回复)"));
        tap(findTextContaining(content(list), "充值的钻石"));
        OtherActivity detail = startNext(list, OtherActivity.class);
        waitFor(() -> shows(content(detail), "已解决"));
        assertTrue(shows(content(detail), "您好，您的问题已收到"));
        // Opening the detail marks the reply as read on the server.
        assertFalse(center.problems.get(0).replyUnread);

        tap(findText(content(detail), "已解决"));
        View rating = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A rating of 4 is submitted, and the server stores the score "4" and the status "2".
        tap(findText(rating, "4分"));
        tap(findText(rating, "提交"));
        waitFor(() -> "提交成功".equals(lastToast()));
        assertEquals("4", center.problems.get(0).score);
        assertEquals("2", center.problems.get(0).status);
    }

    @Test
    public void giftsAndMessagesListedWithTheUnreadDot() throws Exception {
        OtherActivity centre = openCentre("player8", "secret8", "");
        // the welcome message is unread: the float button shows its red dot
        waitFor(() -> badgeShown());
        // the other badge queries answered too, so no late reply sets the dot again after the tabs clear it
        waitFor(() -> !received("/service_api_v2/entry/new_gift/new_gift_status").isEmpty()
                && !received("/service_api_v2/entry/custom/problem_num").isEmpty()
                && !received("/service_api_v2/entry/message/unread_msg").isEmpty());
        // settle lets the handlers of those replies run before the tabs are opened.
        settle();

        tap(findText(content(centre), "消息"));
        WebView news = webView(centre);
        assertEquals("http://api.gamecenter.example/phone/sdk3.0/news3.2.html", shadowOf(news).getLastLoadedUrl());
        // The page's message-list request is replayed, and the first message is the welcome one.
        JSONObject messages = pagePost(news, "/service_api_v2/entry/message/msg_list", new JSONObject());
        assertEquals("欢迎来到游戏", messages.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));

        tap(findText(content(centre), "礼包"));
        WebView gifts = webView(centre);
        assertEquals("http://api.gamecenter.example/phone/sdk3.0/gift.html", shadowOf(gifts).getLastLoadedUrl());
        JSONObject list = pagePost(gifts, "/service_api_v2/entry/new_gift/gift_list", new JSONObject());
        // The gift list holds two gifts, and taking the first returns "XS" followed by the
        // player's open id.
        assertEquals(2, list.getJSONObject("data").getJSONArray("list").length());
        String giftId = list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        JSONObject taken = pagePost(gifts, "/service_api_v2/entry/new_gift/get_gift", new JSONObject().put("id", giftId));
        assertEquals("XS" + AccountRoutes.account("player8").openId, taken.getJSONObject("data").getString("code"));

        // read and seen: the next refresh (the float shown again) clears the dot
        ZendaNixSDKManager.getInstance(game).sdkFloat(false);
        ZendaNixSDKManager.getInstance(game).sdkFloat(true);
        waitFor(() -> !badgeShown());
    }

    @Test
    public void sdkFloatFalseHidesTheButton() throws Exception {
        // shown before init: a tap opens nothing yet
        ZendaNixSDKManager.getInstance(game).onSdkResume(game);
        // The float is shown before init, so a touch must start no activity.
        ZendaNixSDKManager.getInstance(game).sdkFloat(true);
        settle();
        touch(floatButton());
        assertNull(shadowOf(game).getNextStartedActivity());
        // It is hidden again so that the later show after login is a fresh one.
        ZendaNixSDKManager.getInstance(game).sdkFloat(false);

        initSdk();
        login("player9", "secret9", "");
        ZendaNixSDKManager.getInstance(game).sdkFloat(true);
        settle();
        assertNotNull(floatButton());
        // shown again after init: its badges are asked for, 50 ms on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle above covers the 50 ms delay, so the unread-message query goes out.
        waitFor(() -> !received("/service_api_v2/entry/message/unread_msg").isEmpty());
        ZendaNixSDKManager.getInstance(game).sdkFloat(false);
        settle();
        // sdkFloat(false) removes the float button entirely.
        assertNull(floatButton());
    }

    // ------------------------------------------------------------------------------------

    /** Starts the SDK, logs the account in, shows the float and taps it: the user centre. */
    private OtherActivity openCentre(String name, String password, String phone) throws Exception {
        initSdk();
        login(name, password, phone);
        ZendaNixSDKManager.getInstance(game).sdkFloat(true);
        settle();
        View button = floatButton();
        assertNotNull("no float button", button);
        touch(button);
        // The touch starts OtherActivity from the game activity, and startNext builds that screen.
        final OtherActivity centre = startNext(game, OtherActivity.class);
        // The account line is awaited so the centre has finished loading the account before the
        // caller acts on it.
        waitFor(() -> shows(content(centre), "账号 : " + name));
        return centre;
    }

    private static String wrong(String code) {
        // Returns a code sure to differ from the real one: "1111" when the code is "0000", and
        // "0000" otherwise.
        return "0000".equals(code) ? "1111" : "0000";
    }

    private boolean badgeShown() throws Exception {
        // This reads FloatManager's static instance, then its floatWindow, then that window's
        // badgeShown field, declared on FloatVisibilityUtil.
        Object manager = field(FloatManager.class, null, "instance");
        Object window = field(FloatManager.class, manager, "floatWindow");
        return (Boolean) field(FloatVisibilityUtil.class, window, "badgeShown");
    }

    /**
     * A null target reads a static field.
     */
    private static Object field(Class<?> type, Object target, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** The web view of the centre's shown page. */
    private static WebView webView(Activity centre) {
        SimpleWebView shown = null;
        // The last visible match wins; the parent's visibility is checked too, because a hidden
        // tab can leave its web view itself visible.
        for (View view : all(content(centre))) {
            if (view instanceof SimpleWebView && view.getVisibility() == View.VISIBLE
                    && ((View) view.getParent()).getVisibility() == View.VISIBLE) {
                shown = (SimpleWebView) view;
            }
        }
        assertNotNull("no page shown", shown);
        return shown.getWebView();
    }

    /** What the page's script posts: its body with the user the bridge gives, answered plain. */
    private static JSONObject pagePost(WebView page, String path, JSONObject body) throws Exception {
        // The page's bridge is registered as demo_sdk_bridge, and its getUserInfo returns JSON
        // holding core_user and session_id.
        Object bridge = shadowOf(page).getJavascriptInterface("demo_sdk_bridge");
        Method getUserInfo = bridge.getClass().getMethod("getUserInfo");
        JSONObject user = new JSONObject((String) getUserInfo.invoke(bridge));
        body.put("core_user", user.getString("core_user"));
        body.put("session_id", user.getString("session_id"));
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL("http://api.gamecenter.example" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        java.io.InputStream in = connection.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reading stops at end of stream (-1), or on a zero-length read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        JSONObject reply = new JSONObject(out.toString("UTF-8"));
        // A code other than "0" fails the test, with the whole reply as the message.
        assertEquals(reply.toString(), "0", reply.getString("code"));
        return reply;
    }

    /** A small one-colour PNG, as a phone's screenshot folder holds them. */
    private static void writePng(File file, int color) throws Exception {
        // The image is 64 by 48 pixels.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // The mask drops the alpha byte, so Color.RED (0xFFFF0000) is written as 0xFF0000.
                image.setRGB(x, y, color & 0xFFFFFF);
            }
        }
        javax.imageio.ImageIO.write(image, "png", file);
    }

    private static View findAddImage(View root) {
        for (View view : all(root)) {
            if (view instanceof com.veldezo.zendanix.sdk.imageselector.view.ImageSelectView) {
                for (View cell : all(view)) {
                    // The first clickable descendant other than the ImageSelectView itself is
                    // taken as the add cell.
                    if (cell != view && cell.hasOnClickListeners()) {
                        return cell;
                    }
                }
            }
        }
        throw new AssertionError("no add-image cell");
    }

    private static ListView listView(View root) {
        for (View view : all(root)) {
            // Only a visible list counts, so a hidden one earlier in the tree is skipped.
            if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
                return (ListView) view;
            }
        }
        throw new AssertionError("no list");
    }

    private static View gridOf(View root) {
        for (View view : all(root)) {
            if (view instanceof android.widget.GridView && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        throw new AssertionError("no grid");
    }

    private static View findDescribed(View root, String description) {
        for (View view : all(root)) {
            // String.valueOf turns a null description into "null", so views without one are
            // compared without throwing.
            if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
                return view;
            }
        }
        throw new AssertionError("nothing described " + description);
    }
}
