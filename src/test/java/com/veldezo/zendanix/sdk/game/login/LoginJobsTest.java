/*
 * Drives each login path end to end under Robolectric. The game's sdkLogin opens the register
 * screen, and taps and typed text then move through the register, login and reset-password
 * screens. Each test then checks the user handed to the game, the account the store saved and the
 * JSON bodies the account routes received. The helpers openLoginScreen, awaitLogin and assertUser
 * are shared by the tests. awaitLogin reads only entry 0 of logins and loginCodes, so a test that
 * logs in a second time clears both lists first. Two tests change a static flag on Routes or
 * UpdateRoutes and reset it in a finally block.
 */
package com.veldezo.zendanix.sdk.game.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.ProhibitionLoginLoadActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.login.dialog.PackageInfoDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.ProhibitionDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.ResetPasswordDialog;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.Routes;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The login jobs, each from the game's sdkLogin through the screens the SDK opens,
 * against the stand-in account server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    /** First login on a device: the SDK opens registration; its "登录" link leads to the login screen. */
    private LoginActivity openLoginScreen() throws Exception {
        initSdk();
        sdkLogin();
        // On a first login the SDK starts RegisterActivity rather than the login screen, which is
        // why most paths here pass through it.
        RegisterActivity register = startedActivity(RegisterActivity.class);
        tap(root(register), "登录");
        // The register screen must close itself when it hands over to the login screen, and this
        // assertion pins that handover.
        assertTrue(register.isFinishing());
        return startedActivity(LoginActivity.class);
    }

    private CallbackInfo awaitLogin() throws Exception {
        // Login results arrive asynchronously, so the helper polls until the first callback is
        // recorded. Code 0 marks success, and any other code fails the test here before a user is
        // returned.
        waitFor(() -> !logins.isEmpty());
        assertEquals(Integer.valueOf(0), loginCodes.get(0));
        return logins.get(0);
    }

    /**
     * The SDK reports the server's open id as both the user id and the account name, and the
     * session id as the token. These three fields tie the callback to the server-side account.
     */
    private static void assertUser(AccountRoutes.Account account, CallbackInfo user) {
        assertNotNull(user);
        assertEquals(account.openId, user.getUserId());
        assertEquals(account.openId, user.getUserAccount());
        assertEquals(account.sessionId, user.getTokenInfo());
    }

    @Test
    public void accountLoginGivesTheGameTheUserAndSavesTheAccount() throws Exception {
        AccountRoutes.Account account = AccountRoutes.addAccount("player01", "secret01", null);
        LoginActivity login = openLoginScreen();
        type(root(login), "示例账号/手机号", "player01");
        type(root(login), "6-20位的密码", "secret01");
        tap(root(login), "登录");

        assertUser(account, awaitLogin());
        assertTrue(login.isFinishing());
        // A successful login stores the typed name as the account to offer next time.
        assertEquals("player01", LoginAccountStore.getLoginAccount(app));
        // Reads the first JSON body posted to the login route, confirming that the password is
        // sent exactly as typed.
        JSONObject sent = new JSONObject(received("/user_api_v2/login").get(0));
        assertEquals("secret01", sent.getString("password"));
    }

    @Test
    public void theBlueLoginScreenSavesThePasswordOnlyWhileTicked() throws Exception {
        // Routes.surface is static and shared by all tests. The finally block restores the default
        // so that later tests get the usual layout.
        Routes.surface = "blue";
        try {
            AccountRoutes.Account account = AccountRoutes.addAccount("player01", "secret01", null);
            initSdk();
            sdkLogin();
            // The link to the login screen has a different label in the blue layout than in the
            // default one.
            tap(root(startedActivity(RegisterActivity.class)), "<登录");
            LoginActivity login = startedActivity(LoginActivity.class);
            type(root(login), "6-20位数字或字母的账号", "player01");
            type(root(login), "6-20位的密码", "secret01");
            // After this tap the box is unticked. That is why the saved password below is empty
            // while the account name is still kept.
            tap(root(login), "保存密码");
            tap(root(login), "登录");
            assertUser(account, awaitLogin());
            assertEquals("player01", LoginAccountStore.getLoginAccount(app));
            assertEquals("", LoginAccountStore.getPassword(app));
        } finally {
            Routes.surface = "default_surface";
        }
    }

    @Test
    public void registerByAccountLogsTheNewAccountIn() throws Exception {
        initSdk();
        sdkLogin();
        RegisterActivity register = startedActivity(RegisterActivity.class);
        type(root(register), "6-20位字母、数字,首位为字母", "newplayer1");
        type(root(register), "6-20位的密码", "secret01");
        tap(root(register), "进入游戏");

        CallbackInfo user = awaitLogin();
        // Registration creates the server-side account with the typed password, and the new
        // account is logged in with no second step.
        AccountRoutes.Account account = AccountRoutes.account("newplayer1");
        assertNotNull(account);
        assertEquals("secret01", account.password);
        assertUser(account, user);
        assertTrue(register.isFinishing());
        assertEquals("newplayer1", LoginAccountStore.getLoginAccount(app));
    }

    /** SMS login on the login screen's phone tab: type the phone, get the code, type it, log in. */
    private void smsLogin(LoginActivity login, String phone) throws Exception {
        tap(root(login), "手机号登录");
        type(root(login), "输入手机号", phone);
        tap(root(login), "发送");
        // The code exists only after the server has handled the token request, so the helper waits
        // for that request before reading the code.
        waitForRequest("/user_api_v2/mobile_token");
        String code = AccountRoutes.smsCode(phone);
        assertNotNull("no code sent to " + phone, code);
        type(root(login), "请输入序号为1的验证码", code);
        tap(root(login), "登录");
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        LoginActivity login = openLoginScreen();
        smsLogin(login, "13800000001");

        CallbackInfo user = awaitLogin();
        AccountRoutes.Account account = AccountRoutes.account("13800000001");
        // A phone with no account gets a new one on SMS login, so this path also registers the
        // user.
        assertNotNull("the phone got no account", account);
        assertEquals("13800000001", account.phone);
        assertUser(account, user);
        JSONObject sent = new JSONObject(received("/user_api_v2/mobile_token").get(0));
        // The token request sent on this path must carry service "6".
        assertEquals("6", sent.getString("service"));
    }

    @Test
    public void smsLoginLogsInTheAccountOfTheBoundPhone() throws Exception {
        AccountRoutes.Account account = AccountRoutes.addAccount("player02", "secret02", "13800000002");
        LoginActivity login = openLoginScreen();
        smsLogin(login, "13800000002");

        assertUser(account, awaitLogin());
        assertTrue(login.isFinishing());
        // A phone already bound to an account logs that account in. The count staying at one shows
        // that no second account was made.
        assertEquals(1, AccountRoutes.accounts.size());
    }

    @Test
    public void findPasswordSetsANewOneAndLogsIn() throws Exception {
        AccountRoutes.Account account = AccountRoutes.addAccount("player03", "oldpass1", "13800000003");
        LoginActivity login = openLoginScreen();
        tap(root(login), "找回密码");
        Dialog dialog = latestDialog();
        // Reset-password runs in a dialog over the login screen, so its fields are looked up under
        // the dialog's root view rather than the activity's.
        assertTrue(dialog instanceof ResetPasswordDialog && dialog.isShowing());
        View screen = root(dialog);
        type(screen, "输入手机号", "13800000003");
        tap(screen, "发送");
        waitForRequest("/user_api_v2/mobile_token");
        type(screen, "请输入序号为1的验证码", AccountRoutes.smsCode("13800000003"));
        type(screen, "输入6~20位的新密码", "newpass1");
        tap(screen, "重置密码并登录");

        CallbackInfo user = awaitLogin();
        // The reset changes the stored password. The follow-up login then posts the account name
        // found for the phone, not the phone itself, together with the new password.
        assertEquals("newpass1", account.password);
        assertUser(account, user);
        JSONObject sent = new JSONObject(received("/user_api_v2/login").get(0));
        assertEquals("player03", sent.getString("login_account"));
        assertEquals("newpass1", sent.getString("password"));
    }

    @Test
    public void theNextLoginOffersTheSavedAccountAndLogsItIn() throws Exception {
        AccountRoutes.Account account = AccountRoutes.addAccount("player01", "secret01", null);
        LoginActivity login = openLoginScreen();
        type(root(login), "示例账号/手机号", "player01");
        type(root(login), "6-20位的密码", "secret01");
        tap(root(login), "登录");
        awaitLogin();

        // next time: the saved account logs in by itself
        logins.clear();
        loginCodes.clear();
        // With an account saved, sdkLogin logs in without showing any screen. The second request
        // counted on the login route confirms this.
        sdkLogin();
        assertUser(account, awaitLogin());
        assertEquals(2, received("/user_api_v2/login").size());

        // after a logout the login screen opens, filled with the saved account
        ZendaNixSDKManager.getInstance(game).sdkLogout();
        logins.clear();
        loginCodes.clear();
        sdkLogin();
        LoginActivity again = startedActivity(LoginActivity.class);
        assertEquals("player01", find(root(again), EditText.class, "player01").getText().toString());
        tap(root(again), "登录");
        assertUser(account, awaitLogin());
    }

    @Test
    public void aBarredUserGetsTheMainAppFromTheServersAddress() throws Exception {
        // The download goes to external storage, so the test marks that storage as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProhibitionDialog.launchMainApp(game);
        startedActivity(ProhibitionLoginLoadActivity.class);
        waitFor(() -> "文件已下载完毕！".equals(lastToast()));
        // A finished download starts an activity whose data type is the APK MIME type, which is
        // the install step.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "shoumengsdk/wangjinyou/wangjinyou.apk");
        // The written file must match, byte for byte, what the update routes serve as package 1.
        assertArrayEquals(UpdateRoutes.packageBytes(1), Files.readAllBytes(apk.toPath()));

        // a server that sends the whole file for each part: the download failed, nothing to install
        UpdateRoutes.partialContent = false;
        try {
            ProhibitionDialog.launchMainApp(game);
            startedActivity(ProhibitionLoginLoadActivity.class);
            waitFor(() -> "下载失败，请重试".equals(lastToast()));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            UpdateRoutes.partialContent = true;
        }
    }

    @Test
    public void userAgreementAndPackageInformationOpenFromTheLoginScreens() throws Exception {
        initSdk();
        sdkLogin();
        RegisterActivity register = startedActivity(RegisterActivity.class);
        tap(root(register), "《示例用户协议》");
        assertNotNull(find(root(register), android.widget.TextView.class, "用户协议"));
        // Back closes the agreement view and returns to the register screen, whose login link is
        // tapped next.
        register.onBackPressed();

        tap(root(register), "登录");
        LoginActivity login = startedActivity(LoginActivity.class);
        tap(root(login), "其他方式");
        // The version label is reached through the other-ways control. Tapping it opens the
        // package-information dialog, which must show ID 1.
        tap(root(login), "V3.4.5.1");
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof PackageInfoDialog && dialog.isShowing());
        assertNotNull(find(root(dialog), android.widget.TextView.class, "包体信息"));
        assertNotNull(find(root(dialog), android.widget.TextView.class, "ID : 1"));
    }
}
