package com.veldezo.zendanix.sdk.game.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.dialog.PreventAddictionPanel;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.LoginTestBase;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.RealNameRoutes;
import com.veldezo.zendanix.stub.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The real-name and anti-addiction jobs, from the game's start against the stand-in server:
 * certification after login, the prevent-addiction query, a minor's online time.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RealNameJobsTest extends LoginTestBase {

    static final String ADULT_ID = "110105199003070017";
    static final String MINOR_ID = "110105201501010025";

    /** Before the Application starts (it opens https at once), so the JVM trusts the server's key. */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void resetRealName() throws Exception {
        // The reset runs before each test, so it does not rely on the previous test having cleaned
        // up.
        resetAntiAddiction();
    }

    @After
    public void stopTimer() throws Exception {
        // The reset also runs after each test, so a running countdown cannot fire into whatever
        // test runs next.
        resetAntiAddiction();
    }

    /** The SDK's real-name dialog and timer state outlive a test, as the server's limit does. */
    static void resetAntiAddiction() throws Exception {
        RealNameRoutes.clear();
        // 90 * 60 = 5400 seconds is the minor's daily limit put back here, since some tests lower
        // it.
        RealNameRoutes.minorLimitSeconds = 90 * 60;
        // The dialog's static instance is cleared so that a dialog from an earlier test is never
        // reused.
        clearStatic(CertificationDialog.class, "instance");
        Field timer = OnlineDurationManager.class.getDeclaredField("countDownTimer");
        timer.setAccessible(true);
        // The live timer is cancelled before its field is nulled; nulling it alone would leave the
        // countdown queued on the looper.
        if (timer.get(null) != null) {
            ((com.veldezo.zendanix.sdk.game.login.timer.CountDownTimer) timer.get(null)).cancel();
        }
        // These four statics hold the manager, its timer, the server's time and the last tip, and
        // each is cleared so the next restoreCountDown starts from nothing.
        for (String name : new String[] { "instance", "countDownTimer", "serverTime", "tipMessage" }) {
            clearStatic(OnlineDurationManager.class, name);
        }
        set("differTime", 0L);
        set("singleOrderLimit", -1);
        set("monthlyRemainingLimit", -1);
        set("adultFlag", 0);
    }

    /**
     * Writes a static field of OnlineDurationManager; the boxed value must match the field's type,
     * which is why 0L is passed for differTime and -1 for the int fields.
     */
    private static void set(String name, Object value) throws Exception {
        Field field = OnlineDurationManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Returns the static field's current value, or null while it is unset.
     */
    static Object timerState(String name) throws Exception {
        Field field = OnlineDurationManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Until the online-time upload's reply was handled (it keeps the server's time first). A reply
     * left in flight would land in the next test, after its SDK was cleared.
     */
    static void waitForUploadReply() throws Exception {
        // serverTime serves as the signal because the reply handler stores it before anything
        // else.
        waitFor(() -> timerState("serverTime") != null);
    }

    /** The player logs in on the SDK's login screen. */
    void logIn(AccountRoutes.Account account) throws Exception {
        // sdkLogin opens the register screen first, and its login link leads to LoginActivity.
        initSdk();
        sdkLogin();
        RegisterActivity register = startedActivity(RegisterActivity.class);
        tap(root(register), "登录");
        LoginActivity login = startedActivity(LoginActivity.class);
        type(root(login), "示例账号/手机号", account.loginAccount);
        type(root(login), "6-20位的密码", account.password);
        tap(root(login), "登录");
        // logins gathers the game's login callbacks, so a non-empty list means the game received
        // the result.
        waitFor(() -> !logins.isEmpty());
    }

    /** A player the login job left behind, put in place without the screens. */
    static UserInfo2 loggedIn(android.content.Context game, AccountRoutes.Account account) {
        // The session id comes from the account name, for example "session-player21", and is
        // stored on the server's account so that it accepts this session.
        account.sessionId = "session-" + account.loginAccount;
        UserInfo2 user = new UserInfo2();
        user.setCode("0");
        user.setCoreUser(account.coreUser);
        user.setLoginAccount(account.loginAccount);
        user.setSessionId(account.sessionId);
        user.setOpenId(account.openId);
        user.setRealName(account.realName);
        // Saving the user makes it GameSdkCore's current user, just as a finished login would.
        GameSdkCore.getInstance(game).saveUserInfo(user);
        return user;
    }

    static AccountRoutes.Account certified(String name, String id) {
        // The phone number grows with the account count: with five accounts, 1000 + 5 gives
        // "13800001005", so each certified account gets its own number.
        AccountRoutes.Account account = AccountRoutes.addAccount(name, "secret99", "1380000" + (1000 + AccountRoutes.accounts.size()));
        account.realName = "李四";
        account.idNumber = id;
        return account;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A view is collected only while isShown is true; its children are still visited, but they
        // fail isShown too when an ancestor is hidden.
        if (type.isInstance(root) && root.isShown()) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void uncertifiedPlayerCertifiesAfterLogin() throws Exception {
        // This account has no real name, so logging in should bring up the certification dialog.
        AccountRoutes.Account account = AccountRoutes.addAccount("player21", "secret21", "13800000021");
        logIn(account);
        waitFor(() -> latestDialog() instanceof CertificationDialog && latestDialog().isShowing());
        Dialog dialog = latestDialog();

        type(root(dialog), "输入身份证上的姓名", "张小三");
        type(root(dialog), "输入身份证号码", ADULT_ID);
        tap(root(dialog), "立即验证");
        waitForRequest("/user_api_v2/verify_real_name");
        assertEquals("张小三", account.realName);
        assertEquals(ADULT_ID, account.idNumber);

        // the success tip's button closes the dialog
        waitFor(() -> views(root(dialog), Button.class).size() > 1);
        // The last shown button is taken as the tip's close button; the wait above ensures there
        // is more than one.
        List<Button> buttons = views(root(dialog), Button.class);
        buttons.get(buttons.size() - 1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // closing restarts the online-time count: the adult's first upload
        waitForUploadReply();
        // The SDK keeps masked forms: the name's middle character becomes a star, and the 18-digit
        // ID keeps its first four and last four digits around ten stars.
        assertEquals("张*三", GameSdkCore.getInstance(game).getUserInfo().getRealName());
        assertEquals("1101**********0017", GameSdkCore.getInstance(game).getUserInfo().getIdentificationCard());
    }

    @Test
    public void preventAddictionQueryGivesEachPlayersState() throws Exception {
        initSdk();
        final List<Boolean> results = new ArrayList<>();
        // The guest has no phone and no real name, so the server treats it as uncertified.
        AccountRoutes.Account[] players = { certified("adult01", ADULT_ID), certified("minor01", MINOR_ID),
                AccountRoutes.addAccount("guest01", "secret99", null) };
        for (AccountRoutes.Account player : players) {
            // Each player in turn becomes the current user, so each query is answered for that
            // player.
            loggedIn(game, player);
            int before = results.size();
            ZendaNixSDKManager.getInstance(game).sdkPreventAddiction(results::add);
            // Each callback is awaited before the next player starts, so the results stay in
            // player order.
            waitFor(() -> results.size() > before);
        }
        // adult: no prevention; minor and uncertified: prevention on
        assertEquals(java.util.Arrays.asList(false, true, true), results);
    }

    @Test
    public void minorsOnlineTimeIsReportedAndTheTipShowsWhenTimeIsUp() throws Exception {
        // A limit of 700 seconds gives the timer time left on its first reply.
        RealNameRoutes.minorLimitSeconds = 700;
        AccountRoutes.Account account = certified("minor02", MINOR_ID);
        logIn(account);
        // certified, so no dialog: the timer starts from the server's time left
        waitForUploadReply();
        // The first upload, sent at the start of the count, reports zero seconds online.
        assertEquals(0, new JSONObject(received("/app-api/aline-duration").get(0)).getLong("online_duration"));

        RealNameRoutes.minorLimitSeconds = 600; // the day's limit is lowered
        // Moving the clock 606 seconds runs the countdown, and with the limit now 600 the server's
        // next reply says that time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(606));
        waitFor(() -> received("/app-api/aline-duration").size() == 2);
        long reported = new JSONObject(received("/app-api/aline-duration").get(1)).getLong("online_duration");
        // The second report must fall after the 600-second mark and no later than the 606 seconds
        // the clock was moved.
        assertTrue("reported " + reported, reported > 600 && reported <= 606);
        // The server recorded the same number of seconds for this player's core user.
        assertEquals(Long.valueOf(reported), RealNameRoutes.onlineSeconds.get(account.coreUser));

        // Once the reply says no time is left, the prevent-addiction panel shows the "cannot log
        // in" and "today's play time is used up" messages.
        waitFor(() -> latestDialog() instanceof PreventAddictionPanel && latestDialog().isShowing());
        String shown = texts(root(latestDialog()));
        assertTrue(shown, shown.contains("无法登录游戏") && shown.contains("您今日的游戏时间已用完"));
    }
}
