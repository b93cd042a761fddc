/*
 * Robolectric tests that drive the Unity bridge the way Unity does, by calling CallbackCenterUnity
 * and QilePlugin, and check the messages recorded on UnityPlayer as "object.method(message)"
 * strings. Each test starts from a fresh game activity with the SDK initialised. Login, logout,
 * account switch, payment, role reports, the anti-addiction check and the exit dialog each run
 * through the SDK's own screens and the server routes in AccountRoutes, StandInServer and
 * TjRoutes. Helpers log an account in through the register and login screens, build the pay and
 * role JSON Unity sends, and filter the recorded messages by method.
 */
package com.alnenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.alnenor.sdk.game.CallbackCenterUnity;
import com.alnenor.sdk.game.UserInfoManager;
import com.alnenor.sdk.open.QilePlugin;
import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.TjRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.IntegrateTestBase;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The Unity bridge's jobs, each as Unity calls it (QilePlugin, through CallbackCenterUnity where
 * Unity names its target object), with the example game's activity as Unity's; what reached
 * "Unity" is read from the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QilePluginTest extends IntegrateTestBase {

    /**
     * The Unity object name passed to every CallbackCenterUnity call; each expected message starts
     * with it.
     */
    private static final String TARGET = "MainCamera";

    @Before
    public void startUnityGame() throws Exception {
        // CallbackCenterUnity keeps handler in a static field that outlives a test, so it is
        // nulled by reflection before each one.
        Field handler = CallbackCenterUnity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, null);
        // Cleared so that messages sent in an earlier test cannot satisfy this test's assertions.
        UnityPlayer.clearSentMessages();
        grantPermissions();
        startGame();
        // Makes the game's activity the one UnityPlayer.currentActivity reports, as under Unity,
        // before the plugin is initialised.
        UnityPlayer.currentActivity = game;
        QilePlugin.inst().init(game);
        // Initialisation finishes asynchronously, so the test waits until GameSdkCore reports it
        // rather than running a single looper pass.
        waitFor(() -> GameSdkCore.getInstance(game).isInitialized());
    }

    @Test
    public void initSetsTheGameUpAndTakesTheSdksCallbacks() throws Exception {
        assertEquals("unknown", GameMethod.getInstance().getGameName());
        // startsWith rather than equals also accepts nested or anonymous classes of QilePlugin,
        // whose names add a $ suffix to QilePlugin's.
        assertTrue(listener("initListener").getClass().getName().startsWith(QilePlugin.class.getName()));
        assertTrue(listener("loginListener").getClass().getName().startsWith(QilePlugin.class.getName()));
        // the plugin tells Unity nothing of init
        assertTrue(UnityPlayer.getSentMessages().isEmpty());
        assertEquals("300", QilePlugin.inst().getPlatId());
    }

    @Test
    public void loginSendsTheUserToUnityAndTheNextLoginReplaysIt() throws Exception {
        AccountRoutes.Account account = logIn("unity01", "secret01");
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The fields, split by '|', are platform id 300, the account's openId and sessionId,
        // "zendanix", the device's ANDROID_ID, then 1.
        assertEquals(TARGET + ".LoginSuccess(300|" + account.openId + "|" + account.sessionId + "|zendanix|"
                + androidId + "|1)", last("LoginSuccess"));

        UnityPlayer.clearSentMessages();
        // false asks for a normal login. With a user already logged in, the test expects the same
        // message again and no new activity, so the held user is replayed without opening a
        // screen.
        CallbackCenterUnity.startLogin(TARGET, false);
        idle();
        assertEquals(TARGET + ".LoginSuccess(300|" + account.openId + "|" + account.sessionId + "|zendanix|"
                + androidId + "|1)", last("LoginSuccess"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exchangeAccountLogsOutAndOpensTheLoginAgain() throws Exception {
        AccountRoutes.Account first = logIn("unity02", "secret02");
        AccountRoutes.addAccount("unity03", "secret03", null);
        UnityPlayer.clearSentMessages();

        // true means switch account: the uid is cleared and the login screen opens directly,
        // without the register screen that logIn passes through.
        CallbackCenterUnity.startLogin(TARGET, true);
        idle();
        assertNull(UserInfoManager.inst().getUid());
        LoginActivity login = startedActivity(game, LoginActivity.class);
        type(login.getWindow().getDecorView(), "示例账号/手机号", "unity03");
        type(login.getWindow().getDecorView(), "6-20位的密码", "secret03");
        tap(login.getWindow().getDecorView(), "登录");
        // There must be exactly one LoginSuccess since the clear, carrying the new account's ids
        // and not the first account's openId.
        waitFor(() -> messages("LoginSuccess").size() == 1);
        AccountRoutes.Account second = AccountRoutes.accounts.get("unity03");
        assertTrue(last("LoginSuccess").contains("|" + second.openId + "|" + second.sessionId + "|"));
        assertFalse(last("LoginSuccess").contains(first.openId));
        // a switch is no logout for Unity
        assertTrue(messages("LogOut").isEmpty());

        // swtichLogin and exchangeAccount only log
        QilePlugin.inst().swtichLogin();
        QilePlugin.inst().exchangeAccount();
        idle();
        // Still only the one LoginSuccess, so neither call sent Unity anything.
        assertEquals(1, UnityPlayer.getSentMessages().size());
    }

    @Test
    public void logoutTellsUnity() throws Exception {
        logIn("unity04", "secret04");
        UnityPlayer.clearSentMessages();
        GameMethod.getInstance().logout(game);
        waitFor(() -> !messages("LogOut").isEmpty());
        // Order matters: FinishSuccess(0) arrives first, then LogOut().
        assertEquals(TARGET + ".FinishSuccess(0)", UnityPlayer.getSentMessages().get(0).toString());
        assertEquals(TARGET + ".LogOut()", UnityPlayer.getSentMessages().get(1).toString());

        // the next login asks the SDK again instead of replaying the user who logged out
        UnityPlayer.clearSentMessages();
        CallbackCenterUnity.startLogin(TARGET, false);
        idle();
        assertTrue(messages("LoginSuccess").isEmpty());
        startedActivity(game, LoginActivity.class);
    }

    @Test
    public void payOpensThePaymentScreenTheUnpaidResultReachesUnityAndAMissingFieldIsRefused() throws Exception {
        logIn("unity05", "secret05");
        // payJson's money 6 is expected to show as "¥ 6.00" on the payment screen; texts wraps
        // each shown text in brackets.
        CallbackCenterUnity.startPay(TARGET, payJson().toString());
        idle();
        PayActivity page = startedActivity(game, PayActivity.class);
        // Waits for the confirm button's text before reading the other texts, which may not be
        // shown yet.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("[确认支付]"));
        assertTrue(texts(page.getWindow().getDecorView()), texts(page.getWindow().getDecorView()).contains("[¥ 6.00]"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("[钻石unity05]"));
        // the player leaves unpaid: Unity's pay target hears of it
        page.onBackPressed();
        waitFor(() -> !messages("PayFail").isEmpty());
        // The part before '|' is empty, and the SDK's failure-or-cancel message follows it.
        assertEquals(TARGET + ".PayFail(|支付失败或取消支付)", last("PayFail"));

        JSONObject missing = payJson();
        // Without extrdata the bridge refuses the order with a toast and starts no payment screen.
        missing.remove("extrdata");
        CallbackCenterUnity.startPay(TARGET, missing.toString());
        idle();
        assertEquals("参数不正确,extdata不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sendExtraDataReportsTheRoleToTheSdk() throws Exception {
        logIn("unity06", "secret06");
        JSONObject role = roleJson(1);
        CallbackCenterUnity.sendExtraData(TARGET, role.toString());
        // stattype 1 is expected to reach the server as a role_login carrying the role id.
        waitFor(() -> roleLoginReported("r-unity"));

        // an unknown stattype is not reported
        JSONObject other = roleJson(9);
        other.put("roleid", "r-other");
        CallbackCenterUnity.sendExtraData(TARGET, other.toString());
        settle();
        assertFalse(roleLoginReported("r-other"));
    }

    @Test
    public void checkPreventAsksTheServer() throws Exception {
        logIn("unity07", "secret07");
        CallbackCenterUnity.CheckPrevent(TARGET, 2);
        // CheckPrevent's only visible effect is a request to the anti-addiction path, so the test
        // waits for that path in the server log.
        waitFor(() -> paths().contains("/user_api_v2/get_prevent_addiction"));
        settle();
        // the plugin keeps the answer to itself; userCenter and adaption do nothing
        QilePlugin.inst().userCenter();
        QilePlugin.inst().adaption();
        // The recorded messages serve as the failure text; a LogOut here could only have come from
        // one of these calls.
        assertTrue(UnityPlayer.getSentMessages().toString(), messages("LogOut").isEmpty());
    }

    @Test
    public void onFinishAsksAndTheExitReachesUnity() throws Exception {
        // onFinish shows a confirmation dialog rather than leaving at once, and only tapping its
        // exit button sends GameExit().
        CallbackCenterUnity.onFinish(TARGET, 2);
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        tap(exit.getWindow().getDecorView(), "退出游戏");
        waitFor(() -> !messages("GameExit").isEmpty());
        assertEquals(TARGET + ".GameExit()", last("GameExit"));
    }

    // ------------------------------------------------------------------------------------

    /** Unity asks for a login; the player logs the account in on the SDK's screens. */
    private AccountRoutes.Account logIn(String name, String password) throws Exception {
        // Adds the account on the server side before asking for Unity's login, so the credentials
        // typed later are accepted.
        AccountRoutes.addAccount(name, password, null);
        CallbackCenterUnity.startLogin(TARGET, false);
        idle();
        // With no user yet, the SDK opens its register screen first, and its 登录 link leads to the
        // login screen.
        RegisterActivity register = startedActivity(game, RegisterActivity.class);
        tap(register.getWindow().getDecorView(), "登录");
        LoginActivity login = startedActivity(register, LoginActivity.class);
        type(login.getWindow().getDecorView(), "示例账号/手机号", name);
        type(login.getWindow().getDecorView(), "6-20位的密码", password);
        tap(login.getWindow().getDecorView(), "登录");
        // Returns once any LoginSuccess is recorded, so callers that need a fresh one clear the
        // messages first.
        waitFor(() -> !messages("LoginSuccess").isEmpty());
        return AccountRoutes.accounts.get(name);
    }

    /**
     * The pay order as Unity sends it; these field names, such as extrdata, itemname and gem, are
     * what CallbackCenterUnity.startPay receives.
     */
    private static JSONObject payJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("zoneid", 3);
        json.put("extrdata", "order-77");
        json.put("money", 6);
        json.put("itemname", "钻石");
        json.put("account", "unity05");
        json.put("zonename", "S3");
        json.put("username", "Hero");
        json.put("userlevel", "12");
        json.put("userviplevel", "2");
        json.put("leaguename", "League");
        json.put("gem", 60);
        return json;
    }

    /**
     * stattype picks the report kind: the tests use 1 for a role_login that is reported and 9 for
     * one that is not.
     */
    private static JSONObject roleJson(int stattype) throws Exception {
        JSONObject json = new JSONObject();
        json.put("uid", "u1");
        json.put("roleid", "r-unity");
        json.put("zoneid", "3");
        json.put("zonename", "S3");
        json.put("nickname", "Hero");
        json.put("level", "12");
        json.put("vipLevel", "2");
        json.put("gem", 60);
        json.put("logincount", "1");
        json.put("onlinetime", "10");
        json.put("paymoney", "0");
        json.put("ce", "100");
        json.put("herolevel", "1");
        json.put("totalstars", "1");
        json.put("leagueuid", "l1");
        json.put("leaguename", "League");
        json.put("rolecreatetime", 1600000000L);
        json.put("brolecreate", "0");
        json.put("stattype", stattype);
        return json;
    }

    private static Object listener(String name) throws Exception {
        // Reads DefaultGameMethod's private listener fields from the GameMethod singleton, which
        // therefore must be a DefaultGameMethod or field.get throws.
        Field field = DefaultGameMethod.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameMethod.getInstance());
    }

    /** The messages Unity got for the method, as "object.method(message)". */
    private static List<String> messages(String method) {
        List<String> found = new ArrayList<String>();
        for (UnityPlayer.Message message : UnityPlayer.getSentMessages()) {
            // Compares only the method name, not the target object.
            if (method.equals(message.method)) {
                found.add(message.toString());
            }
        }
        return found;
    }

    private static String last(String method) {
        List<String> found = messages(method);
        // The failure text lists every recorded message, so a wrong method name is easy to spot.
        assertFalse("Unity got no " + method + ": " + UnityPlayer.getSentMessages(), found.isEmpty());
        return found.get(found.size() - 1);
    }

    private static boolean roleLoginReported(String roleId) {
        // Searches both the raw requests StandInServer logged and the uploads TjRoutes recorded,
        // so a role_login sent either way counts; each list is locked while it is read, as
        // TestSupport does.
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                if (line.contains("role_login") && line.contains(roleId)) {
                    return true;
                }
            }
        }
        synchronized (TjRoutes.uploads) {
            for (String upload : TjRoutes.uploads) {
                if (upload.contains("role_login") && upload.contains(roleId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
