/*
 * Tests the certification form's name and ID-number checks in StringUtil2 and RealNameDialog. It
 * also tests each branch OnlineDurationManager.restoreCountDown takes, by player: an adult, a
 * minor with time left, an uncertified guest, and a minor whose countdown runs out. Each test gets
 * the same static reset RealNameJobsTest uses, before and after it. Players are put in place with
 * RealNameJobsTest.loggedIn instead of the login screens. The server's limits are set through
 * RealNameRoutes before the timer starts.
 */
package com.veldezo.zendanix.sdk.game.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.game.dialog.PreventAddictionPanel;
import com.veldezo.zendanix.sdk.game.login.LoginTestBase;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The name and ID checks of the certification form, and the branches of the online-time timer. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RealNameRulesTest extends LoginTestBase {

    /**
     * This is the path the online-time count is uploaded to.
     */
    private static final String UPLOAD = "/app-api/aline-duration";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    @After
    public void reset() throws Exception {
        RealNameJobsTest.resetAntiAddiction();
    }

    @Test
    public void namesAreTwoToTwentyChineseCharacters() {
        // Names of two or more Chinese characters pass, including the middle dot used inside some
        // names; empty, one-character, Latin and digit-bearing names fail.
        assertTrue(StringUtil2.isValidName("张三"));
        assertTrue(StringUtil2.isValidName("买买提·艾力"));
        assertFalse(StringUtil2.isValidName(""));
        assertFalse(StringUtil2.isValidName("张"));
        assertFalse(StringUtil2.isValidName("Tom"));
        assertFalse(StringUtil2.isValidName("张3"));
    }

    @Test
    public void idNumbersNeedTheGb11643CheckCode() {
        assertTrue(id(RealNameJobsTest.ADULT_ID));
        // A lowercase "x" is accepted as the final check character.
        assertTrue(id("11010519491231002x"));
        // This number differs from ADULT_ID only in its last digit, so the check code fails and
        // the toast asks for a correct ID number.
        assertFalse(id("110105199003070018"));
        assertEquals("请输入正确的身份证号码", lastToast());
        // Seventeen digits are too short; an empty field gets its own toast asking for the ID
        // number.
        assertFalse(id("11010519900307001"));
        assertFalse(id(""));
        assertEquals("请输入身份证号码", lastToast());
    }

    private boolean id(String text) {
        // checkIdNumber reads an EditText, so each string is put into a fresh field.
        EditText field = new EditText(game);
        field.setText(text);
        return StringUtil2.checkIdNumber(field);
    }

    @Test
    public void theFormRefusesAnEmptyNameAndAMalformedIdWithoutARequest() throws Exception {
        initSdk();
        // The form is built directly, with no login, since only its local checks are tested.
        RealNameDialog form = new RealNameDialog(game);
        type(form, "输入身份证号码", RealNameJobsTest.ADULT_ID);
        tap(form, "立即验证");
        // The empty name is rejected first, even though the ID is valid.
        assertEquals("请输入身份证上的姓名", lastToast());
        type(form, "输入身份证上的姓名", "张小三");
        type(form, "输入身份证号码", "110105199003070018");
        tap(form, "立即验证");
        assertEquals("请输入正确的身份证号码", lastToast());
        // The pause gives any request sent by mistake time to reach the server before the test
        // asserts that none arrived.
        Thread.sleep(300);
        assertTrue(received("/user_api_v2/verify_real_name").isEmpty());
    }

    @Test
    public void anAdultIsNoLongerTimed() throws Exception {
        initSdk();
        AccountRoutes.Account adult = RealNameJobsTest.certified("adult02", RealNameJobsTest.ADULT_ID);
        RealNameJobsTest.loggedIn(game, adult);
        // The countdown is restored with an adult already saved as the current user.
        OnlineDurationManager.getInstance().restoreCountDown(game);
        RealNameJobsTest.waitForUploadReply();
        // An adult gets no timer; the flag is stored as 1 under "<coreUser>_IsAdult", and the
        // server records no online seconds.
        assertNull(timer());
        assertEquals(1, PrefsHelper.getInstance(game).getInt(adult.coreUser + "_IsAdult", 0));
        assertNull(RealNameRoutes.onlineSeconds.get(adult.coreUser));
    }

    @Test
    public void aMinorWithTimeLeftIsTimedAndPayLimited() throws Exception {
        initSdk();
        AccountRoutes.Account minor = RealNameJobsTest.certified("minor03", RealNameJobsTest.MINOR_ID);
        RealNameJobsTest.loggedIn(game, minor);
        OnlineDurationManager.getInstance().restoreCountDown(game);
        RealNameJobsTest.waitForUploadReply();
        // A minor with time left gets a running timer.
        assertNotNull(timer());
        // the server's limits: 50 a payment
        assertFalse(OnlineDurationManager.getInstance().checkOrderLimit(game, 30));
        // 60 is over the 50 limit, so the check returns true and shows the panel giving the
        // single-order limit; 30 above was under it and returned false.
        assertTrue(OnlineDurationManager.getInstance().checkOrderLimit(game, 60));
        assertTrue(latestDialog() instanceof PreventAddictionPanel && latestDialog().isShowing());
        assertTrue(texts(root(latestDialog())).contains("当前单笔订单额度：50元"));
    }

    @Test
    public void aPlayerWithoutARealNameIsAskedToCertifyWhenTimeIsUp() throws Exception {
        initSdk();
        // A limit of zero leaves no time at all.
        RealNameRoutes.minorLimitSeconds = 0;
        AccountRoutes.Account guest = AccountRoutes.addAccount("guest02", "secret99", null);
        UserInfo2 user = RealNameJobsTest.loggedIn(game, guest);
        user.setGuestMode(1); // skipped certification
        // The user is saved again so that restoreCountDown reads the guest flag.
        GameSdkCore.getInstance(game).saveUserInfo(user);
        OnlineDurationManager.getInstance().restoreCountDown(game);
        waitFor(() -> latestDialog() instanceof PreventAddictionPanel && latestDialog().isShowing());
        String shown = texts(root(latestDialog()));
        // The uncertified player gets the panel offering certification or exit, and no timer is
        // started.
        assertTrue(shown, shown.contains("玩家需实名认证") && shown.contains("实名认证") && shown.contains("退出游戏"));
        assertNull(timer());
    }

    @Test
    public void aCountdownThatRunsOutShowsTheTipAndReportsItsWholeLength() throws Exception {
        initSdk();
        // 120 seconds is under ten minutes, the case the comment below covers.
        RealNameRoutes.minorLimitSeconds = 120;
        AccountRoutes.Account minor = RealNameJobsTest.certified("minor04", RealNameJobsTest.MINOR_ID);
        RealNameJobsTest.loggedIn(game, minor);
        OnlineDurationManager.getInstance().restoreCountDown(game);
        RealNameJobsTest.waitForUploadReply();

        // under ten minutes: no report on the way, the tip at the end and the whole 120 s sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // The panel is already showing once the clock has moved past the 120 seconds.
        assertTrue(latestDialog() instanceof PreventAddictionPanel && latestDialog().isShowing());
        waitFor(() -> "您今日的游戏时间已用完".equals(RealNameJobsTest.timerState("tipMessage")));
        // The second upload, at index 1, reports the whole 120 seconds.
        assertEquals(120, new JSONObject(received(UPLOAD).get(1)).getLong("online_duration"));
        // the final reply says time is up, yet shows no second tip
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PreventAddictionPanel).count());
    }

    /**
     * Returns the static countdown timer, which is null when no countdown runs.
     */
    private static Object timer() throws Exception {
        Field field = OnlineDurationManager.class.getDeclaredField("countDownTimer");
        field.setAccessible(true);
        return field.get(null);
    }
}
