package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldezo.entity.ConsumptionGameGold;
import com.veldezo.entity.GainGameGold;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.zendanix.sdk.game.floatview.FloatTestBase;
import com.veldezo.zendanix.sdk.game.model.AdInfo;
import com.veldezo.zendanix.sdk.game.parser.ExitParser;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.TjRoutes;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The rules the session jobs rest on. */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS reaches the stand-in server's https port (as in InitTest).
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SessionRulesTest extends FloatTestBase {

	/** Before the Application starts (it opens https at once), so the JVM trusts the server's key. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Starting the server in a static hook runs it before Robolectric builds the Application
		// for the first test.
		StandInServer.start();
	}

	@Test
	public void exitParserReadsTheAdAndKeepsCodeWithoutData() throws Exception {
		// The data holds a link, a link type, a title and a nested image map, and the parser is
		// expected to take the image URL from its image_url_img_0 key.
		JSONObject data = new JSONObject().put("link", "http://x.example/a").put("link_taxomony", "3")
				.put("title", "T").put("image_url_arr", new JSONObject().put("image_url_img_0", "http://x.example/i.png"));
		AdInfo ad = new ExitParser().parseExit(StandInServer.result("0", "ok", data));
		assertEquals("0", ad.getCode());
		assertEquals("http://x.example/a", ad.getLink());
		assertEquals("3", ad.getLinkType());
		assertEquals("http://x.example/i.png", ad.getImageUrl());
		// A reply with code "1" and null data still gives an AdInfo that keeps the code, with a
		// null link, so a caller can branch on the code alone.
		AdInfo none = new ExitParser().parseExit(StandInServer.result("1", "无广告", null));
		assertEquals("1", none.getCode());
		assertNull(none.getLink());
	}

	@Test
	public void roleTypeChoosesTheEventAndOtherTypesAreSkipped() throws Exception {
		initSdk();
		login("player2", "secret2", "13800000002");
		ZendaNixSDKManager sdk = ZendaNixSDKManager.getInstance(game);
		// The upload count is taken first so that lastUploadWith looks only at uploads made after
		// this point.
		int uploads = TjRoutes.uploads.size();
		// A null role and a role of type "9" must both send nothing; the absence of "r9" is
		// checked below.
		sdk.sdkRoleInfo(null);
		GameRoleInfo other = SessionJobsTest.role("r9");
		other.setRoleType("9");
		sdk.sdkRoleInfo(other);
		// no id: the core SDK sends it as it is
		sdk.sdkRoleInfo(SessionJobsTest.role(""));
		// Waiting for the role_login upload also gives the two earlier calls time to send
		// something, so the absence check for r9 that follows means something.
		waitFor(() -> SessionJobsTest.lastUploadWith("role_login", uploads) != null);
		assertNull(SessionJobsTest.lastUploadWith("\"r9\"", uploads));
		assertTrue(SessionJobsTest.lastUploadWith("role_login", uploads).contains("\"_role_id\":\"\""));
	}

	@Test
	public void coinReportsOnlyCheckTheLogin() throws Exception {
		initSdk();
		ZendaNixSDKManager sdk = ZendaNixSDKManager.getInstance(game);
		// This count is taken again after login; here only the toast is checked.
		int requests = StandInServer.received.size();
		ShadowToast.reset();
		GainGameGold gain = new GainGameGold();
		gain.setGainGameGoldnumber(100);
		sdk.sdkGainGameGold(gain);
		// No one is logged in yet, so the gain report is refused with the "user not logged in"
		// toast.
		assertEquals("用户未登录", lastToast());

		login("player3", "secret3", "13800000003");
		// settle lets the login's own requests finish, so the new count reflects only the spend
		// report.
		settle();
		requests = StandInServer.received.size();
		ShadowToast.reset();
		ConsumptionGameGold spend = new ConsumptionGameGold();
		spend.setCsptGameGoldnumber(40);
		sdk.sdkCsptGameGold(spend);
		settle();
		assertNull(lastToast());
		// Once logged in, the consumption report shows no toast and sends nothing to the server.
		assertEquals(requests, StandInServer.received.size());
	}

	@Test
	public void logoutAllowsNoAutoLoginAndForceQuitAllowsItAgain() throws Exception {
		initSdk();
		login("player4", "secret4", "13800000004");
		ZendaNixSDKManager sdk = ZendaNixSDKManager.getInstance(game);
		sdk.sdkLogout();
		// Logout stores the string "true" under logout_autologin, and forceQuit below overwrites
		// it with "false".
		assertEquals("true", PrefsHelper.getInstance(game).getString("logout_autologin", ""));
		sdk.forceQuit();
		assertEquals("false", PrefsHelper.getInstance(game).getString("logout_autologin", ""));
	}

	@Test
	public void destroyDropsTheManagerAndLaterCallsDoNothing() throws Exception {
		initSdk();
		ZendaNixSDKManager sdk = ZendaNixSDKManager.getInstance(game);
		// Resuming first gives destroy a resumed manager to tear down.
		sdk.onSdkResume(game);
		sdk.sdkDestroy();
		// Both calls come after destroy and must return without throwing, or the test fails here.
		sdk.sdkRoleInfo(SessionJobsTest.role("r1"));
		sdk.sdkGainGameGold(new GainGameGold());
		// A different instance proves that destroy cleared the singleton and that getInstance
		// built a fresh manager.
		assertNotSame(sdk, ZendaNixSDKManager.getInstance(game));
	}
}
