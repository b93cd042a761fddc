/*
 * Checks the rules the login paths rest on. Each form rejects bad input with a toast and sends no
 * request. Server refusals show up as the server's message and never call back the game. The
 * saved-account list keeps one entry per name, newest first. Two JSON parsers map reply codes to
 * results. Forms ignore a repeated tap within a cooldown, so any test that submits the same form
 * again first sleeps through afterCooldown. Negative checks end with a short sleep and an idle
 * before asserting that a route received nothing, giving any stray request time to land.
 */
package com.veldezo.zendanix.sdk.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.MobileTokenRequest;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.AccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the login jobs rest on: input checks, the saved-account order, the parsers' codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends LoginTestBase {

    /** Each tap on a form button starts a 3 s cooldown; the checks below wait it out. */
    private static void afterCooldown() throws InterruptedException {
        // 3100 ms is the 3 s cooldown plus 100 ms of margin. A shorter sleep would let the next
        // tap be dropped, and the toast assertion would then read the previous message.
        Thread.sleep(3100);
    }

    private void submitRegister(View screen, String account, String password) throws Exception {
        // Waiting first makes every call valid, whether or not a tap came just before it.
        afterCooldown();
        type(screen, "6-20位字母、数字,首位为字母", account);
        type(screen, "6-20位的密码", password);
        tap(screen, "进入游戏");
    }

    @Test
    public void accountLoginChecksTheFormThenShowsTheServersMessage() throws Exception {
        AccountRoutes.addAccount("player01", "secret01", null);
        initSdk();
        sdkLogin();
        tap(root(startedActivity(RegisterActivity.class)), "登录");
        LoginActivity login = startedActivity(LoginActivity.class);
        View screen = root(login);
        // A blank account is checked before the password, so this toast asks for the account even
        // though a password is typed.
        type(screen, "示例账号/手机号", "");
        type(screen, "6-20位的密码", "secret01");
        tap(screen, "登录");
        assertEquals("请输入帐号", lastToast());
        afterCooldown();
        type(screen, "示例账号/手机号", "player01");
        type(screen, "6-20位的密码", "");
        tap(screen, "登录");
        assertEquals("请输入密码", lastToast());
        // The sleep and idle let any request the taps might have queued reach the route before the
        // empty check runs.
        Thread.sleep(300);
        idle();
        assertTrue(received("/user_api_v2/login").isEmpty());

        afterCooldown();
        // The account field still holds player01 from the previous step and only the password
        // changes. This submission therefore passes the form checks and reaches the server.
        type(screen, "6-20位的密码", "wrong999");
        tap(screen, "登录");
        waitForRequest("/user_api_v2/login");
        // A wrong password comes back as the server's message in a toast. No callback reaches the
        // game, and the login screen stays open.
        waitFor(() -> "密码错误，请重新输入".equals(lastToast()));
        assertTrue(logins.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksAccountAndPasswordBeforeSending() throws Exception {
        initSdk();
        sdkLogin();
        View screen = root(startedActivity(RegisterActivity.class));
        // The cases run in order: empty account, a 5-character account, a leading digit, a space
        // in the password, then a 5-character password. Each one yields its own toast.
        submitRegister(screen, "", "secret01");
        assertEquals("请输入帐号", lastToast());
        submitRegister(screen, "abc12", "secret01");
        assertEquals("请输入6-20位由字母或数字组成的账号", lastToast());
        submitRegister(screen, "1player", "secret01");
        assertEquals("账号首位必须为字母", lastToast());
        submitRegister(screen, "player01", "secret 01");
        assertEquals("密码不能包含特殊字符", lastToast());
        submitRegister(screen, "player01", "abc12");
        assertEquals("请输入6-20位由字母或数字组成的密码", lastToast());
        Thread.sleep(300);
        idle();
        // None of the five got past the local checks, so no register request was sent and no
        // account was created.
        assertTrue(received("/user_api_v2/register").isEmpty());
        assertTrue(AccountRoutes.accounts.isEmpty());
    }

    @Test
    public void registeringATakenAccountShowsTheServersMessage() throws Exception {
        AccountRoutes.addAccount("player01", "secret01", null);
        initSdk();
        sdkLogin();
        RegisterActivity register = startedActivity(RegisterActivity.class);
        submitRegister(root(register), "player01", "other001");
        waitForRequest("/user_api_v2/register");
        waitFor(() -> String.valueOf(lastToast()).startsWith("该账号已被注册"));
        assertTrue(logins.isEmpty());
        // The existing account keeps its password, so the refused registration changed nothing on
        // the server side.
        assertEquals("secret01", AccountRoutes.account("player01").password);
    }

    @Test
    public void smsLoginChecksThePhoneBeforeSending() throws Exception {
        initSdk();
        sdkLogin();
        tap(root(startedActivity(RegisterActivity.class)), "登录");
        View screen = root(startedActivity(LoginActivity.class));
        tap(screen, "手机号登录");
        type(screen, "输入手机号", "12345");
        // Sending a code needs a valid phone number, and the 5-digit 12345 is refused locally.
        tap(screen, "发送");
        assertEquals("请输入正确的手机号码", lastToast());
        type(screen, "输入验证码", "1234");
        // The login button checks the phone again, with a different message from the one the send
        // button uses.
        tap(screen, "登录");
        assertEquals("请输入正确的手机号", lastToast());
        afterCooldown();
        // After the cooldown a valid phone passes, so the empty code field is the error reported.
        type(screen, "输入手机号", "13800000009");
        type(screen, "输入验证码", "");
        tap(screen, "登录");
        assertEquals("请输入验证码", lastToast());
        Thread.sleep(300);
        idle();
        assertTrue(received("/user_api_v2/mobile_token").isEmpty());
        assertTrue(received("/user_api_v2/login_mobile").isEmpty());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        AccountRoutes.addAccount("player02", "secret02", "13800000002");
        initSdk();
        sdkLogin();
        tap(root(startedActivity(RegisterActivity.class)), "登录");
        View screen = root(startedActivity(LoginActivity.class));
        tap(screen, "手机号登录");
        type(screen, "输入手机号", "13800000002");
        tap(screen, "发送");
        waitForRequest("/user_api_v2/mobile_token");
        String code = AccountRoutes.smsCode("13800000002");
        // Picks a code that differs from the one sent: "0000", or "1111" when "0000" was the real
        // code.
        type(screen, "请输入序号为1的验证码", code.equals("0000") ? "1111" : "0000");
        tap(screen, "登录");
        waitForRequest("/user_api_v2/login_mobile");
        // The server refuses the code and its message appears as a toast, while no login reaches
        // the game.
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void findPasswordChecksCodeAndNewPasswordBeforeSending() throws Exception {
        initSdk();
        sdkLogin();
        tap(root(startedActivity(RegisterActivity.class)), "登录");
        tap(root(startedActivity(LoginActivity.class)), "找回密码");
        View screen = root(latestDialog());
        type(screen, "输入手机号", "13800000003");
        // Each row holds the code, the new password and the expected toast. The four-digit code is
        // checked before the password, and the password checks run in the order empty, format,
        // then special characters.
        String[][] cases = {
                { "", "newpass1", "请输入4位数字的验证码" },
                { "1234", "", "请输入密码" },
                { "1234", "abc12", "密码格式错误" },
                { "1234", "new pass1", "密码不能包含特殊字符" },
        };
        for (String[] c : cases) {
            // The cooldown applies to the reset button too, so each row waits before it submits.
            afterCooldown();
            type(screen, "输入验证码", c[0]);
            type(screen, "输入6~20位的新密码", c[1]);
            tap(screen, "重置密码并登录");
            assertEquals(c[2], lastToast());
        }
        Thread.sleep(300);
        idle();
        assertTrue(received("/user_api_v2/forget_password").isEmpty());
    }

    @Test
    public void savedAccountsComeNewestFirstOnePerName() throws Exception {
        initSdk();
        LoginAccountStore.saveLoginCredentials(app, "player01", "secret01");
        LoginAccountStore.saveLoginCredentials(app, "player02", "secret02");
        // Saving player01 again replaces its entry and password and moves it to the front. The
        // list therefore stays one entry per name, with the latest first.
        LoginAccountStore.saveLoginCredentials(app, "player01", "changed1");
        assertEquals(List.of("player01", "player02"), names(LoginAccountStore.getAccountList(app)));
        assertEquals("changed1", LoginAccountStore.getAccountList(app).get(0).get("password"));
        // The current login account and password follow the latest save.
        assertEquals("player01", LoginAccountStore.getLoginAccount(app));
        assertEquals("changed1", LoginAccountStore.getPassword(app));

        // Deleting removes the entry by name and leaves the other entries in their order.
        LoginAccountStore.deleteAccount(app, "player01");
        assertEquals(List.of("player02"), names(LoginAccountStore.getAccountList(app)));
    }

    @Test
    public void aSavedAccountTheServerRefusesOpensTheLoginScreen() throws Exception {
        AccountRoutes.addAccount("player01", "changed1", null);
        initSdk();
        // an earlier login on this device saved the account, and its password changed since
        LoginAccountStore.saveLoginCredentials(app, "player01", "secret01");
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        // These two preference entries put sdkLogin on the saved-account path instead of opening
        // registration. The server then refuses the old password.
        prefs.putString("crash_if_first", "false");
        prefs.putString("save_old_login_time", GameSdkCore.getInstance(app).getCurrentTimeString());
        sdkLogin();
        waitForRequest("/user_api_v2/login");
        // The refused automatic login falls back to the login screen with the saved name filled
        // in, and reports nothing to the game.
        View screen = root(startedActivity(LoginActivity.class));
        find(screen, EditText.class, "player01");
        assertTrue(logins.isEmpty());
    }

    /**
     * Reduces the stored maps to their "name" values in list order, so the tests can assert the
     * order.
     */
    private static List<String> names(List<Map<String, String>> accounts) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> account : accounts) {
            names.add(account.get("name"));
        }
        return names;
    }

    @Test
    public void userInfoParserReadsTheProfileOnlyOnCodeZero() {
        UserInfoParser parser = new UserInfoParser();
        // Code "0" fills every profile field. open_id arrives as the string "100001" and is read
        // back as the int 100001.
        UserInfo2 ok = parser.parseUserInfo("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"login_account\":\"player01\","
                + "\"core_user\":\"cu1\",\"open_id\":\"100001\",\"session_id\":\"s1\",\"login_auth\":\"a1\",\"mobile\":\"13800000001\","
                + "\"is_register\":\"true\"}}");
        assertEquals("player01", ok.getLoginAccount());
        assertEquals("cu1", ok.getCoreUser());
        assertEquals(100001, ok.getUserId());
        assertEquals("s1", ok.getSessionId());
        assertEquals("a1", ok.getLoginAuth());
        assertEquals("13800000001", ok.getMobile());
        assertEquals("true", ok.getIsNewUser());

        // A non-zero code keeps only the code and the message. The data object is present, yet
        // core_user stays null, so callers must check the code before reading the profile.
        UserInfo2 wrong = parser.parseUserInfo("{\"code\":\"U_002\",\"message\":\"密码错误\",\"data\":{\"core_user\":\"cu1\"}}");
        assertEquals("U_002", wrong.getCode());
        assertEquals("密码错误", wrong.getMessage());
        assertNull(wrong.getCoreUser());

        // Text that is not JSON gives null rather than an object carrying an error code.
        assertNull(parser.parseUserInfo("not json"));
    }

    @Test
    public void mobileTokenParserMarksARepliesWithoutDataAsServiceMinusOne() {
        MobileTokenRequest parser = new MobileTokenRequest();
        VerifyServiceResult sent = parser.parseVerifyService(
                "{\"code\":\"0\",\"message\":\"验证码已发送\",\"data\":{\"service\":\"6\",\"verify_expire\":300,\"times\":2}}");
        // On success, service and times are read from data, with times as an int.
        assertEquals("6", sent.getService());
        assertEquals(2, sent.getTimes());
        // A reply without data gets service "-1" rather than null.
        VerifyServiceResult refused = parser.parseVerifyService("{\"code\":\"U_009\",\"message\":\"请输入正确的手机号\"}");
        assertEquals("U_009", refused.getCode());
        assertEquals("-1", refused.getService());
        // Non-JSON text such as an HTML page gives null.
        assertNull(parser.parseVerifyService("<html>"));
    }
}
