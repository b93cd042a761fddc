/*
 * Runs each job of the integration layer the way a game does. The example game's Application and
 * activity call GameMethod, the SDK's screens are driven by tapping and typing into their texts,
 * and each outcome is read back from three places. These are the lines the game printed
 * (gameSaid), the requests the server routes recorded, and the values kept in SpUtil.
 * IntegrateTestBase supplies start-up, waiting and view lookup. The login, pay, role, float,
 * addiction and logout tests first sign an account in through the register and login screens with
 * logIn. The update test drives a ranged download that stalls, pauses on the mobile network and
 * resumes on Wi-Fi.
 */
package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.veldezo.zendanix.sdk.game.floatview.FloatManager;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.permission.PermissionDialog;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.IntegrateRoutes;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.NoticeDialog;
import mobi.zendanix.integrate.download.DownloadUtil;
import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.i.SpUtil;
import mobi.zendanix.integrate.stat.NetMethod;

/**
 * The integration layer's jobs, each from the example game (its Application and GameActivity)
 * through GameMethod as the game calls it, against the stand-in server; the game's callbacks are
 * what it printed.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrateJobsTest extends IntegrateTestBase {

    @Test
    public void applicationInitReportsTheAppStartOnceAndKeepsTheDeviceCode() throws Exception {
        // The Application's init runs before the test. Once the start report's device code is
        // stored, there must be exactly one layer start report, carrying the example game's ids
        // and versions.
        waitFor(() -> !SpUtil.from(app).getString("start_device_id", "").isEmpty());
        List<Map<String, String>> starts = integrateStarts();
        assertEquals(1, starts.size());
        assertEquals("1", starts.get(0).get("game_id"));
        assertEquals("1", starts.get(0).get("package_id"));
        assertEquals("2.0.4", starts.get(0).get("sdk_version"));
        assertEquals("3.4.5.1", starts.get(0).get("channel_sdk_version"));
        assertEquals("1", starts.get(0).get("app_version_code"));

        // the next start is no first launch
        GameMethod.getInstance(app).applicationInit(app);
        // settle gives any second report time to arrive, since waitFor cannot wait for something
        // that must not happen; the count has to stay 1.
        settle();
        assertEquals(1, integrateStarts().size());
    }

    @Test
    public void onCreateAsksPermissionsShowsTheNoticeChecksUpdatesAndInitialises() throws Exception {
        startGame();
        // the notice and the update tip are fetched at once
        Map<String, String> notice = report("/api/lyzh/get_message");
        // The notice request carries the game id and the layer's channel label; the update tip
        // request carries timing 1.
        assertEquals("1", notice.get("game_id"));
        assertEquals("zendanix", notice.get("channel_label"));
        Map<String, String> tips = report("/api/sdk/get_update_tips");
        assertEquals("1", tips.get("timing"));
        // The notice shows as a dialog over the game, so its text is read from the dialog window's
        // decor view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog noticeDialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(noticeDialog.getWindow().getDecorView()).contains("[Game 1 公告]"));
        // no newer version: no update screen
        assertNull(shadowOf(app).getNextStartedActivity());

        // the SDK asks the permissions; the player allows them, the SDK initialises
        PermissionDialog permissions = null;
        // Several dialogs may have been shown; the loop keeps the last PermissionDialog among
        // them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PermissionDialog) {
                permissions = (PermissionDialog) dialog;
            }
        }
        assertNotNull(permissions);
        // Init waits for the player's answer, so the game has not heard init success before the
        // tap.
        assertFalse(gameSaid.contains("init success"));
        tap(permissions.getWindow().getDecorView(), "确定");
        // Tapping 确定 only asks for the permissions; answerPermissions then plays the system's
        // reply into the SDK's request fragment.
        answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> gameSaid.contains("init success"));
        // Only after the answer does the SDK send its own init request to the server.
        assertTrue(paths().contains("/service_api_v2/entry/init/sdk_init"));
    }

    @Test
    public void loginGivesTheGameTheUser() throws Exception {
        // The printed login line carries the account's openId, the session the server issued and
        // the channel zendanix.
        AccountRoutes.Account account = logIn("player01", "secret01");
        assertEquals("login success: account=" + account.openId + " session=" + account.sessionId + " channel=zendanix",
                lastSaid("login success"));
    }

    @Test
    public void payOpensThePaymentScreenAndTheUnpaidResultReachesTheGame() throws Exception {
        logIn("player02", "secret02");
        PayInfo payInfo = new PayInfo();
        // A total fee of 6 is what the payment screen must show as ¥ 6.00, next to the coin name.
        payInfo.setTotalFee(6);
        payInfo.setCpOrderId("game-order-1");
        payInfo.setCoinName("60元宝");
        payInfo.setRatio(10);
        payInfo.setGameServerId(1);
        GameMethod.getInstance(game).pay(game, payInfo);
        // idle lets the SDK start PayActivity before startedActivity takes its intent.
        idle();
        PayActivity page = startedActivity(game, PayActivity.class);
        final View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("[确认支付]"));
        assertTrue(texts(root), texts(root).contains("[¥ 6.00]"));
        assertTrue(texts(root), texts(root).contains("[60元宝]"));

        // ipaynow's stand-in answers cancelled: nothing is paid
        View more = contentDescribed(root, "更多支付方式");
        // nowwxpay is listed behind 更多支付方式, which has to be opened before the item can be picked.
        more.performClick();
        item(root, "nowwxpay").performClick();
        contentDescribed(root, "payment-make-sure").performClick();
        waitFor(() -> gameSaidStarting("pay failed"));
        // The cancelled payment reaches the game as code 401 with the SDK's failure message.
        assertEquals("pay failed: code=401 message=支付失败或取消支付", lastSaid("pay failed"));
    }

    @Test
    public void roleAndCoinReportsReachTheSdkAndTheLayersStats() throws Exception {
        logIn("player03", "secret03");
        RoleInfo role = new RoleInfo();
        // enterServer is the report type the core SDK turns into its role_login event, which is
        // checked below.
        role.setRoleType("enterServer");
        role.setAreaId("1");
        role.setArea("Server 1");
        role.setRoleId("1001");
        role.setRoleName("Hero");
        role.setLevel("10");
        role.setVip("1");
        role.setRoleCreateTime(1600000000L);
        GameMethod.getInstance(game).saveRoleInfo(game, role);

        GameCoinInfo coin = new GameCoinInfo();
        coin.setCoinNumber(100);
        coin.setCoinTime(1600000000L);
        coin.setRoleName("Hero");
        coin.setRoleLevel("10");
        coin.setServerId("1");
        GameMethod.getInstance(game).gainGameCoin(game, coin);
        // Gain and consume use the same coin info; with the role report they make the three stat
        // reports counted below.
        GameMethod.getInstance(game).consumeGameCoin(game, coin);
        idle();
        // the core SDK took the role into its role report (the statistics SDK's role_login event)
        waitFor(() -> roleLoginReported("1001"));
        // and the layer sent its own role and coin stats, for the logged-in account
        waitFor(() -> IntegrateRoutes.reports("/api/stat/role").size() == 3);
        // A TreeSet sorts the keys, so the expected text is alphabetical whatever order the
        // reports arrived in.
        java.util.Set<String> keys = new java.util.TreeSet<String>();
        for (Map<String, String> report : IntegrateRoutes.reports("/api/stat/role")) {
            keys.add(report.get("key"));
            // Every report carries the account the layer recorded at login.
            assertEquals(DefaultGameMethod.loginAccount, report.get("login_account"));
        }
        assertEquals("[coin_consume, coin_get, role_login]", keys.toString());
    }

    @Test
    public void floatButtonIsShownAndHidden() throws Exception {
        logIn("player04", "secret04");
        GameMethod.getInstance(game).showFloatButton(game, false);
        idle();
        // floatVisible reads the manager's own flag, so the check does not depend on how the
        // window is drawn.
        assertFalse(floatVisible());
        GameMethod.getInstance(game).showFloatButton(game, true);
        idle();
        assertTrue(floatVisible());
    }

    @Test
    public void preventAddictionResultReachesTheGame() throws Exception {
        logIn("player05", "secret05");
        // The listener prints in the game's own form, so the result shows up among the game's
        // printed lines.
        GameMethod.getInstance(game).setGameSDKPreventAddictionListener(new GameSDKPreventAddictionListener() {
            @Override
            public void onResult(boolean open) {
                System.out.println("[game] prevent addiction: " + open);
            }
        });
        GameMethod.getInstance(game).checkPreventAddiction(game, true);
        waitFor(() -> gameSaidStarting("prevent addiction"));
        // The check also has to reach the server's prevent-addiction path, not just answer
        // locally.
        assertTrue(paths().contains("/user_api_v2/get_prevent_addiction"));
    }

    @Test
    public void logoutReachesTheGame() throws Exception {
        logIn("player06", "secret06");
        GameMethod.getInstance(game).logout(game);
        // The logout callback has to reach the game as the printed logout success.
        waitFor(() -> gameSaid.contains("logout success"));
    }

    @Test
    public void exitAsksAndTheConfirmedExitReachesTheGame() throws Exception {
        startGameAndInit();
        // exit opens a confirm dialog instead of quitting; only tapping 退出游戏 sends code 0 and the
        // message exit to the game.
        GameMethod.getInstance(game).exit(game);
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        tap(exit.getWindow().getDecorView(), "退出游戏");
        waitFor(() -> gameSaid.contains("exit: code=0 message=exit"));
    }

    @Test
    public void crashIsSavedAndReportedOnTheNextStart() throws Exception {
        // The thread dies from an uncaught exception; once join returns, the layer's handler has
        // stored the crash flag.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("game crashed");
        }, "game-thread");
        crashing.start();
        crashing.join();
        assertEquals("crash", SpUtil.from(app).getString("crash_flag_key", "0"));

        // the next start reports it and forgets it
        startGameAndInit();
        // The next start sends the saved crash, with the exception text and the thread name, and
        // then sets the flag back to 0.
        Map<String, String> crash = report("/stat/crash");
        assertEquals("crash", crash.get("key"));
        assertTrue(crash.get("content"), crash.get("content").contains("IllegalStateException: game crashed"));
        assertTrue(crash.get("content").contains("thread: game-thread"));
        assertEquals("zendanix", crash.get("channel"));
        waitFor(() -> "0".equals(SpUtil.from(app).getString("crash_flag_key", "0")));
    }

    @Test
    public void eventAndOnlineTimeAreReported() throws Exception {
        startGameAndInit();
        NetMethod.requireInstance().reportEvent("open_shop", "from the main screen", "");
        // The event report carries the key and content as given, plus the game id.
        Map<String, String> event = report("/stat/event");
        assertEquals("open_shop", event.get("key"));
        assertEquals("from the main screen", event.get("content"));
        assertEquals("1", event.get("game_id"));

        // the online time counted for an account goes out when it logs in again
        SpUtil.from(app).putLong2("online_time_acc-1", 120);
        // Logging acc-1 in sends the 120 stored under its online_time key as long_time with key
        // start, then sets the stored value to 0.
        NetMethod.requireInstance().onLogin("acc-1");
        waitFor(() -> !UpdateRoutes.reports("/stat/online").isEmpty());
        Map<String, String> online = UpdateRoutes.reports("/stat/online").get(0);
        assertEquals("start", online.get("key"));
        assertEquals("120", online.get("long_time"));
        assertEquals("acc-1", online.get("login_account"));
        waitFor(() -> SpUtil.from(app).getLong("online_time_acc-1", -1) == 0);
    }

    @Test
    public void activationVerificationAndOrderGoThroughTheLayersServer() throws Exception {
        startGameAndInit();
        DefaultGameMethod method = GameMethod.getInstance(game);
        // activation on the first start: the device id is kept
        method.initActivate(game, "app-1");
        // The activation report carries gameId; the device id from the reply is kept in SpUtil and
        // must equal Constants.DEVICE_ID.
        Map<String, String> activate = report("/api/lyzh/init");
        assertEquals("1", activate.get("gameId"));
        waitFor(() -> !SpUtil.from(app).getString("device_id", "").isEmpty());
        assertEquals(Constants.DEVICE_ID, SpUtil.from(app).getString("device_id", ""));

        // the channel's login is verified against the session its server handed out
        AccountRoutes.Account account = AccountRoutes.addAccount("player07", "secret07", null);
        account.sessionId = "session-7";
        // The session matches the one the server holds, so verification succeeds and the user id
        // is zendanix_ followed by the openId.
        method.verifyLogin(game, "app-1", account.openId, "session-7", "sign");
        waitFor(() -> gameSaidStarting("login success"));
        assertTrue(lastSaid("login success"), lastSaid("login success").startsWith("login success: account=zendanix_" + account.openId));
        // A session the server never issued fails verification, and the game is told login failed.
        method.verifyLogin(game, "app-1", account.openId, "stale", "sign");
        waitFor(() -> gameSaidStarting("login failed"));

        // an order id from the layer's server, for the logged-in account
        PayInfo payInfo = new PayInfo();
        payInfo.setTotalFee(6);
        payInfo.setCpOrderId("game-order-2");
        payInfo.setCoinName("60元宝");
        method.requestOrder(game, payInfo);
        // The order request carries the amount and the verified account's prefixed id; settle then
        // gives a failure time to show, and none may appear.
        Map<String, String> order = report("/api/lyzh/get_order_id");
        assertEquals("6", order.get("amount"));
        assertEquals("zendanix_" + account.openId, order.get("user_id"));
        assertFalse(IntegrateRoutes.orders.isEmpty());
        settle();
        assertFalse(gameSaidStarting("pay failed"));
    }

    @Test
    public void updateDownloadResumesWhenTheNetworkComesBackAndHandsOnToTheInstaller() throws Exception {
        // External storage, the newer version and the permissions are set before startGame, so the
        // start leads on to the update screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IntegrateRoutes.latestVersionCode = 2;
        grantPermissions();
        startGame();
        // The screen starts asynchronously after the update tip reply; peek leaves the intent in
        // place for startedActivity to take.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        GameUpdateActivity update = startedActivity(game, GameUpdateActivity.class);
        final View root = update.getWindow().getDecorView();
        String url = update.getIntent().getStringExtra("url");
        // The download url from the intent points at the layer's download path for version 2.
        assertTrue(url.endsWith(IntegrateRoutes.DOWNLOAD_PATH + "?version=2"));
        assertTrue(texts(root).contains("版本 2.0"));
        int size = UpdateRoutes.packageBytes(2).length;

        // the first half comes, then the network stalls
        IntegrateRoutes.stallDownloadAfter = size / 2;
        // The server sends the first half and then stalls, so the file on disk holds exactly size
        // / 2 bytes while the screen shows progress.
        tap(root, "立即更新");
        final File file = new File(DownloadUtil.getFilePath(url));
        waitFor(() -> file.length() == size / 2);
        waitFor(() -> texts(root).contains("[已下载 "));

        // the phone moves to the mobile network: the download pauses there
        network(ConnectivityManager.TYPE_MOBILE);
        // On the mobile network the download pauses and the screen says so.
        waitFor(() -> texts(root).contains("[当前为移动网络，下载已暂停]"));
        // Releasing the stalled reply lets the download stop; it reaches download code 4 with the
        // file still holding only the first half.
        IntegrateRoutes.resumeDownload();
        waitFor(() -> AppUpdater.getDownloadCode(app) == 4);
        assertEquals(size / 2, file.length());

        // back on Wi-Fi: the download goes on from where it stopped
        network(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> texts(root).contains("[新版本已下载完成]"));
        // Two requests were made: one from byte 0 and one with a Range from size / 2. For a
        // 1000-byte package that is bytes=0- and then bytes=500-, so the second half is appended
        // rather than sent again.
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + (size / 2) + "-"), IntegrateRoutes.downloadRanges);
        // The file assembled from the two parts matches the server's package digest.
        assertEquals(UpdateRoutes.packageMd5(2), md5(file));
        // the package goes to the system's installer
        Intent install = shadowOf(update).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ------------------------------------------------------------------------------------

    /** The phone is now on that network, and the system says so. */
    private void network(int type) {
        // Sets the active network on the shadow and then sends CONNECTIVITY_CHANGE; changing the
        // shadow alone tells no receiver anything.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
    }

    static String md5(File file) throws Exception {
        // Reads the whole file into memory for the digest, which suits the small test package.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The start_app reports of the integration layer (the core SDK reports its own on the path). */
    private static List<Map<String, String>> integrateStarts() {
        List<Map<String, String>> starts = UpdateRoutes.reports("/api/start_app");
        // The core SDK posts start reports to the same path; only those with channel zendanix
        // count as the layer's own.
        starts.removeIf(report -> !"zendanix".equals(report.get("channel")));
        return starts;
    }

    /** The game starts, the SDK initialises, and the player logs the account in on its screens. */
    private AccountRoutes.Account logIn(String name, String password) throws Exception {
        // The account has to exist on the server before the login screen submits its name and
        // password.
        AccountRoutes.Account account = AccountRoutes.addAccount(name, password, null);
        startGameAndInit();
        GameMethod.getInstance(game).login(game);
        idle();
        // The SDK opens RegisterActivity first; its 登录 button leads to LoginActivity, whose fields
        // are found by their hint texts.
        RegisterActivity register = startedActivity(game, RegisterActivity.class);
        tap(register.getWindow().getDecorView(), "登录");
        LoginActivity login = startedActivity(register, LoginActivity.class);
        type(login.getWindow().getDecorView(), "示例账号/手机号", name);
        type(login.getWindow().getDecorView(), "6-20位的密码", password);
        tap(login.getWindow().getDecorView(), "登录");
        waitFor(() -> gameSaidStarting("login success"));
        // Reads the account back by name from AccountRoutes.accounts after the game has heard
        // login success.
        return AccountRoutes.accounts.get(name);
    }

    /** The system's answer to the permission request the SDK's dialog made. */
    static void answerPermissions(Activity activity, int result) throws Exception {
        idle();
        // The SDK's dialog asks through a fragment with this tag, whose arguments list the
        // permissions it asked for.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("zendanix_permission_request");
        assertNotNull("no permission request", fragment);
        String[] asked = fragment.getArguments().getStringArray("permissions");
        // Every asked permission gets the same result, granted or denied.
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant is also set on the application, so later permission checks see it as well as
            // the callback.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        // The reply goes straight to the fragment's callback with request code 1024, as the system
        // would deliver it.
        fragment.onRequestPermissionsResult(1024, asked, results);
        idle();
    }

    private boolean roleLoginReported(String roleId) {
        // Either the server's request log or TjRoutes' uploads may hold the role_login line. Each
        // list is locked while it is read because server threads add to it.
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                if (line.contains("role_login") && line.contains(roleId)) {
                    return true;
                }
            }
        }
        synchronized (com.veldezo.zendanix.stub.TjRoutes.uploads) {
            for (String upload : com.veldezo.zendanix.stub.TjRoutes.uploads) {
                if (upload.contains("role_login") && upload.contains(roleId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean floatVisible() throws Exception {
        // FloatManager's private visible field is read by reflection from the instance tied to the
        // game.
        Field field = FloatManager.class.getDeclaredField("visible");
        field.setAccessible(true);
        return field.getBoolean(FloatManager.getInstance(game));
    }

}
