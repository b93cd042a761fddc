package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKLoginInfo;

import com.veldezo.zendanix.sdk.game.dialog.ExitDialog;
import com.veldezo.zendanix.sdk.game.dialog.LandscapeExitDialog;
import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;
import com.veldezo.zendanix.sdk.game.floatview.FloatTestBase;
import com.veldezo.zendanix.sdk.game.floatview.center.score.SwitchAccountDialog;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.timer.CountDownTimer;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.RealNameRoutes;
import com.veldezo.zendanix.stub.Routes;
import com.veldezo.zendanix.stub.SessionRoutes;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.TjRoutes;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Logout, switch account, exit, force quit, role and coin reports and online time, from a logged-in game. */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS reaches the stand-in server's https port (as in InitTest).
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionJobsTest extends FloatTestBase {

	/** Before the Application starts (it opens https at once), so the JVM trusts the server's key. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Started before the Application, which opens https as soon as it starts.
		StandInServer.start();
	}

	@Rule
	public TestName test = new TestName();

	private ZendaNixSDKManager sdk;

	@Before
	public void loggedIn() throws Exception {
		// SessionRoutes keeps what it records across tests, so it is cleared first.
		SessionRoutes.clear();
		// the landscape game's template on the server is "blue"; its init reply picks the layouts
		Routes.surface = test.getMethodName().startsWith("landscape") ? "blue" : "default_surface";
		initSdk();
		// the saved accounts are restored from the server when the device has none: its reply
		// comes in before the player logs in
		waitFor(() -> !received("/rh_center/get_user_mem").isEmpty() || !received("/rh_center/set_user_mem").isEmpty());
		// Lets the restore reply finish before the player logs in.
		settle();
		// Tests whose names begin with online skip the shared login and set up their own minor
		// account.
		if (test.getMethodName().startsWith("online")) {
			return; // that job logs its own player in
		}
		// Logs in with account, password and phone number.
		login("player1", "secret1", "13800000001");
		sdk = ZendaNixSDKManager.getInstance(game);
		// The resume is what lets the floating button show, which the logout test checks.
		sdk.onSdkResume(game);
		settle();
	}

	@After
	public void portrait() throws Exception {
		Routes.surface = "default_surface";
		// surfaceType is static and becomes 1 after a landscape init, so it is put back to
		// portrait.
		AppConfig.surfaceType = 0;
		// the minors' countdown is static and would tick on in the next test
		if (countDown() != null) {
			countDown().cancel();
			// Nulling the field keeps the next test's null check from finding this test's timer.
			countDownField().set(null, null);
		}
		RealNameRoutes.clear();
	}

	private static Field countDownField() throws Exception {
		// countDownTimer is a private static field, reached through reflection.
		Field timer = OnlineDurationManager.class.getDeclaredField("countDownTimer");
		timer.setAccessible(true);
		return timer;
	}

	private static CountDownTimer countDown() throws Exception {
		return (CountDownTimer) countDownField().get(null);
	}

	@Test
	public void logoutTellsTheGameRemovesTheFloatAndTheNextLoginShowsTheLoginScreen() throws Exception {
		assertNotNull(floatButton());
		sdk.sdkLogout();
		settle();
		// The game gets logout code 0, the float's account is emptied and the core user is
		// cleared.
		assertTrue(callbacks.contains("logout 0"));
		assertEquals("", FloatSettings.account);
		assertFalse(floatButton() != null && floatButton().isShown());
		assertTrue(GameSdkCore.getInstance(game).getUserInfo().getCoreUser() == null
				|| GameSdkCore.getInstance(game).getUserInfo().getCoreUser().isEmpty());

		// The number of login requests before logging in again; it must not grow.
		int logins = received("/user_api_v2/login").size();
		SDKLoginInfo info = new SDKLoginInfo();
		info.setActivity(game);
		sdk.sdkLogin(info);
		startNext(game, LoginActivity.class);
		settle();
		// After a logout the next sdkLogin opens LoginActivity and sends no login request.
		assertEquals(logins, received("/user_api_v2/login").size());
	}

	@Test
	public void switchAccountLogsOutAndOpensLogin() throws Exception {
		// the user centre's "切换账号" opens this dialog on its activity
		SwitchAccountDialog dialog = new SwitchAccountDialog(game);
		dialog.show();
		// Confirming reports logout 0, closes the dialog and finishes the game activity.
		tap(described(dialog.getWindow().getDecorView(), "make-sure-switch-account"));
		assertTrue(callbacks.contains("logout 0"));
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());

		SDKLoginInfo info = new SDKLoginInfo();
		info.setActivity(game);
		sdk.sdkLogin(info);
		startNext(game, LoginActivity.class);
	}

	@Test
	public void exitShowsTheDialogAndConfirmingTellsTheGame() throws Exception {
		// Kept so the test can check that exit replaces the shared core.
		GameSdkCore core = GameSdkCore.getInstance(game);
		sdk.exit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitDialog);
		assertTrue(dialog.isShowing());
		// The exit dialog fetches its content from the server; the test waits for that request
		// before tapping exit.
		waitFor(() -> !received(SessionRoutes.EXIT_POP_PATH).isEmpty());
		tap(described(dialog.getWindow().getDecorView(), "btn-exit"));
		assertFalse(dialog.isShowing());
		assertTrue(callbacks.contains("exit 0"));
		// the game ends: the shared core is dropped, the next start builds a fresh one
		assertNotSame(core, GameSdkCore.getInstance(game));
	}

	@Test
	public void cancellingTheExitDialogKeepsTheGame() throws Exception {
		sdk.exit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Closing reports exit 201, and the SDK stays initialised.
		tap(described(dialog.getWindow().getDecorView(), "image-close"));
		assertFalse(dialog.isShowing());
		assertTrue(callbacks.contains("exit 201"));
		assertFalse(callbacks.contains("exit 0"));
		assertTrue(GameSdkCore.getInstance(game).isInitialized());
	}

	@Test
	public void landscapeExitDialogConfirmsAndReturns() throws Exception {
		// The method name starts with landscape, so setup chose the template that yields layout
		// type 1.
		assertEquals(1, AppConfig.surfaceType);
		sdk.exit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LandscapeExitDialog);
		// The first text button reports 201 and closes the dialog without ending the game.
		tap(findText(dialog.getWindow().getDecorView(), "返回"));
		assertTrue(callbacks.contains("exit 201"));

		// A second exit shows a new dialog, and its other button reports exit 0.
		sdk.exit();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		tap(findText(again.getWindow().getDecorView(), "退出"));
		assertFalse(again.isShowing());
		assertTrue(callbacks.contains("exit 0"));
	}

	@Test
	public void forceQuitEndsWithoutTheDialog() throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		sdk.forceQuit();
		assertTrue(callbacks.contains("exit 0"));
		// No new dialog: the latest one is the same object as before.
		assertTrue(ShadowDialog.getLatestDialog() == before);
		// Force quit stores logout_autologin as the text "false".
		assertEquals("false", PrefsHelper.getInstance(game).getString("logout_autologin", ""));
	}

	@Test
	public void roleReportReachesTheStatisticsServer() throws Exception {
		// Only uploads made after this count are searched, so earlier role records are ignored.
		int uploads = TjRoutes.uploads.size();
		GameRoleInfo role = role("r1");
		sdk.sdkRoleInfo(role);
		waitFor(() -> lastUploadWith("role_login", uploads) != null);
		String record = lastUploadWith("role_login", uploads);
		assertTrue(record, record.contains("\"_role_id\":\"r1\""));
		// Role level "12" from role() goes out as _role_rank.
		assertTrue(record, record.contains("\"_role_rank\":\"12\""));
	}

	@Test
	public void coinGainAndConsumeReachTheServerWithTheirAmounts() throws Exception {
		// Only the two reports sent after this count are read.
		int reports = received("/api/stat/role").size();
		GameCoinInfo coin = new GameCoinInfo();
		coin.setCoinNumber(120);
		coin.setCoinTime(1600000000L);
		coin.setRoleId("r1");
		coin.setRoleName("Hero");
		coin.setRoleLevel("12");
		coin.setServerId("3");
		GameMethod.getInstance(game).gainGameCoin(game, coin);
		coin.setCoinNumber(40);
		// The same object is reused with 40, yet the gain report still says 120, so the gain took
		// its amount before the change.
		GameMethod.getInstance(game).consumeGameCoin(game, coin);
		waitFor(() -> received("/api/stat/role").size() == reports + 2);
		JSONObject gain = new JSONObject(received("/api/stat/role").get(reports));
		JSONObject consume = new JSONObject(received("/api/stat/role").get(reports + 1));
		assertEquals("coin_get", gain.getString("key"));
		assertEquals(120, gain.getInt("coin"));
		assertEquals("r1", gain.getString("role_id"));
		assertEquals("coin_consume", consume.getString("key"));
		assertEquals(40, consume.getInt("coin"));
	}

	@Test
	public void onlineTimeOfAMinorIsCountedWhileTheGameRunsAndReported() throws Exception {
		// a certified minor: the server times the player and the SDK counts the time played
		AccountRoutes.Account minor = AccountRoutes.addAccount("minor7", "secret7", "13800000077");
		minor.realName = "李四";
		minor.idNumber = "110105201501010025";
		// The account is saved on the device with the device id, so the login below can use it
		// without the login screen.
		AccountStore.saveAccount(game, "minor7", "secret7", GameSdkCore.getInstance(game).getDeviceId());
		PrefsHelper.getInstance(game).putString("crash_if_first", "false");
		PrefsHelper.getInstance(game).putString("save_old_login_time", GameSdkCore.getInstance(game).getCurrentTimeString());
		sdk = ZendaNixSDKManager.getInstance(game);
		SDKLoginInfo info = new SDKLoginInfo();
		info.setActivity(game);
		sdk.sdkLogin(info);
		// loginInfo is filled in once the game's login callback runs.
		waitFor(() -> loginInfo != null);
		// the phone tip comes first; the real-name check and the timer follow its closing
		waitFor(() -> {
			Dialog tip = ShadowDialog.getLatestDialog();
			// The close control is tapped on each pass while a tip is showing, until the first
			// online-duration request arrives.
			if (received("/app-api/aline-duration").isEmpty() && tip != null && tip.isShowing()) {
				for (View view : all(tip.getWindow().getDecorView())) {
					if ("dialog-image-close".contentEquals(String.valueOf(view.getContentDescription()))) {
						tap(view);
					}
				}
			}
			return received("/app-api/aline-duration").size() == 1;
		});
		// the server's reply gives the time left: the countdown starts
		waitFor(() -> countDown() != null);
		sdk.onSdkResume(game);

		// 300 seconds in the foreground.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
		sdk.onSdkPause(game);
		sdk.onSdkStop(game);
		// half an hour in the background is not play time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
		// The background half hour sent no new online-duration report.
		assertEquals(1, received("/app-api/aline-duration").size());
		sdk.onSdkRestart(game);
		sdk.onSdkResume(game);
		// 300 + 306 = 606 foreground seconds; the second report is expected once about 600 of them
		// have been counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(306));
		waitFor(() -> received("/app-api/aline-duration").size() == 2);
		// ten minutes played: the 30 stopped minutes are not in it
		long reported = new JSONObject(received("/app-api/aline-duration").get(1)).getLong("online_duration");
		// Reported between 600 and 606, so the 1800 background seconds were not counted.
		assertTrue("reported " + reported, reported >= 600 && reported <= 606);
		// The server stored the same seconds for the minor's core user.
		assertEquals(Long.valueOf(reported), RealNameRoutes.onlineSeconds.get(minor.coreUser));
	}

	static GameRoleInfo role(String id) {
		GameRoleInfo role = new GameRoleInfo();
		role.setServerId("3");
		role.setServerName("S3");
		role.setRoleId(id);
		role.setRoleName("Hero");
		role.setRoleLevel("12");
		role.setVipLevel("2");
		role.setRoleType("1");
		return role;
	}

	/** The last record holding the text among the uploads after the first ones. */
	static String lastUploadWith(String text, int after) {
		String found = null;
		synchronized (TjRoutes.uploads) {
			for (int i = after; i < TjRoutes.uploads.size(); i++) {
				for (String line : TjRoutes.uploads.get(i).split("\r\n")) {
					if (line.contains(text)) {
						found = line;
					}
				}
			}
		}
		return found;
	}

	private static View described(View root, String description) {
		for (View view : all(root)) {
			// A view without a description is compared as the empty string.
			if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
				return view;
			}
		}
		// description is never null here, so this always fails, with a message naming the missing
		// description.
		assertNull("nothing described " + description, description);
		return null;
	}
}
