package com.veldezo.zendanix.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.sdk.app.GameApplication;
import com.veldezo.zendanix.sdk.game.dialog.InitErrorDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.SdkInitResult;
import com.veldezo.zendanix.sdk.game.parser.InitParser;
import com.veldezo.zendanix.sdk.util.GatewayUtil;
import com.veldezo.zendanix.sdk.util.JsonPayloadCipher;
import com.veldezo.zendanix.stub.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Init as a game starts it, against the stand-in server, and the rules init rests on. */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS reaches the stand-in server's https port; Robolectric's Conscrypt provider breaks its handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
// The SDK's Application, which a game's Application extends: it reads data.sm and creates the statistics SDK.
@Config(application = GameApplication.class)
public class InitTest {

	/**
	 * The init request path, used to find the body the SDK sent.
	 */
	private static final String INIT_PATH = "/service_api_v2/entry/init/sdk_init";

	private Application app;
	/**
	 * Holds the codes onInit reports, in order; the tests wait until it is not empty.
	 */
	private final List<Integer> initCodes = new ArrayList<Integer>();

	/** Before the Application starts (its statistics SDK opens https at once), so the JVM trusts the server's key. */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// The server is shared by the whole class, so its request log is cleared for each test.
		StandInServer.received.clear();
		// The SDK's singletons outlive a test; each test starts from a fresh SDK.
		clear(ZendaNixSDKManager.class, "instance");
		clear(GameSdkCore.class, "instance");
		clear(LoadingDialog.class, "instance");
		clear(InitErrorDialog.class, "instance");
		// appSecret is set by the entry fetch that follows a successful init; nulling it lets the
		// first test wait for this run's value.
		GameSdkCore.appSecret = null;
		app = RuntimeEnvironment.getApplication();
		// Granted up front, because Robolectric denies permissions that were not granted.
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@Test
	public void initThroughManagerReachesTheGamesListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZendaNixSDKManager.getInstance(activity).sdkInit(initInfo(activity));

		// onInit is called only after the reply has been handled on the main looper, which waitFor
		// idles.
		waitFor(() -> !initCodes.isEmpty());
		assertEquals(Integer.valueOf(StateCodes.INIT_SUCCESS), initCodes.get(0));
		// The request body sent game id "1".
		assertTrue(lastBody(INIT_PATH).contains("\"game_id\":\"1\""));
		SdkInitResult result = GameSdkCore.getInstance(activity).getActivateResult();
		assertEquals("0", result.getCode());
		assertEquals("Game 1", GameSdkCore.getInstance(activity).getGameName());
		assertEquals("zendanix_kf", GameSdkCore.serviceWechat);
		assertEquals("kf@zendanix.example", GameSdkCore.serviceEmail);
		assertTrue(GameSdkCore.getInstance(activity).isInitialized());
		// The latest dialog, shown while init ran, is closed once init succeeds.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Once init succeeds the SDK fetches its entry info, which the login view shows.
		waitFor(() -> GameSdkCore.appSecret != null);
		// The text the entry info carried, stored in the static field.
		assertEquals("抵制不良游戏，拒绝盗版游戏", GameSdkCore.appSecret);
	}

	@Test
	public void refusedInitReachesTheListenerAndShowsTheInitErrorDialog() throws Exception {
		// A harmless mistake: the game's meta-data names game id 0, which the server refuses.
		metaData().putInt("ZENDANIX_GAME_ID", 0);
		// The activity is built after the meta-data change, so init reads game id 0.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZendaNixSDKManager.getInstance(activity).sdkInit(initInfo(activity));

		waitFor(() -> !initCodes.isEmpty());
		assertEquals(Integer.valueOf(StateCodes.INIT_FAILURE), initCodes.get(0));
		assertTrue(lastBody(INIT_PATH).contains("\"game_id\":\"0\""));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A refused init shows InitErrorDialog and leaves the SDK uninitialized.
		assertTrue(dialog instanceof InitErrorDialog);
		assertTrue(dialog.isShowing());
		assertFalse(GameSdkCore.getInstance(activity).isInitialized());
	}

	@Test
	public void cipherRoundTripAndTamperedBody() throws Exception {
		String plain = "{\"game_id\":\"1\",\"name\":\"测试\"}";
		String packed = JsonPayloadCipher.packPayload(plain);
		assertNotNull(packed);
		// The packed form is JSON whose single value is Base64 ciphertext, so the plain field
		// names do not show in it.
		assertFalse(packed.contains("game_id"));
		assertEquals(plain, JsonPayloadCipher.unpackPayload(packed));

		// Flip one bit of the ciphered data: the body no longer unpacks.
		JSONObject json = new JSONObject(packed);
		// The packed object holds one key; the test takes that key's value as the ciphered bytes.
		String tag = json.keys().next();
		byte[] data = Base64.decode(json.getString(tag), Base64.NO_WRAP);
		// Flips the lowest bit of the byte 17 places from the end of the decoded data.
		data[data.length - 17] ^= 1;
		String tampered = new JSONObject().put(tag, Base64.encodeToString(data, Base64.NO_WRAP)).toString();
		// A changed body gives null from unpack, not an exception or altered text.
		assertNull(JsonPayloadCipher.unpackPayload(tampered));
	}

	@Test
	public void initParserReadsSuccessAndErrorCodes() throws Exception {
		// InitParser reads GameSdkCore.initContext, so it must be set before parseInit is called
		// here.
		GameSdkCore.initContext = app;
		JSONObject data = new JSONObject().put("real_name", "1").put("device_code", "dev-1")
				.put("surface", new JSONObject().put("tpl_label", "blue"))
				.put("game_data", new JSONObject().put("name", "G"))
				.put("payways", new org.json.JSONArray().put(new JSONObject().put("id", "2")
						.put("name", "支付宝").put("code", "alipay_h5").put("rank", 1)));
		// StandInServer.result builds a reply with the given code, message and data.
		SdkInitResult ok = new InitParser().parseInit(StandInServer.result("0", "ok", data));
		assertEquals("0", ok.getCode());
		assertEquals("1", ok.getRealName());
		assertEquals("dev-1", ok.getDeviceCode());
		assertEquals("blue", ok.getSurface());
		assertEquals("G", ok.getGameName());
		assertEquals(1, ok.getPaywayInfoList().size());
		// The icon name is built from the pay way id: id "2" gives icon_pay_2.png.
		assertEquals("icon_pay_2.png", ok.getPaywayInfoList().get(0).getIcon());

		SdkInitResult refused = new InitParser().parseInit(StandInServer.result("1", "游戏不存在", null));
		assertEquals("1", refused.getCode());
		assertEquals("游戏不存在", refused.getMessage());
		// A refused reply with no data leaves the pay way list null, not empty.
		assertNull(refused.getPaywayInfoList());

		SdkInitResult broken = new InitParser().parseInit("not json");
		// Text that is not JSON gives a result with a null code instead of throwing.
		assertEquals(null, broken.getCode());
	}

	@Test
	public void gatewayModuleSwitches() throws Exception {
		// No switches in the manifest: every module is in, and the channel type is none.
		assertFalse(GatewayUtil.isModuleExcluded(app, "1"));
		assertFalse(GatewayUtil.isHidden(app, "3"));
		assertFalse(GatewayUtil.isChannelType(app, "2"));

		// The entries are separated by a comma and a space, and "2, 3" still matches 2 and 3.
		metaData().putString(GatewayUtil.EXCLUDE_MODULES_KEY, "2, 3");
		metaData().putString(GatewayUtil.CHANNEL_TYPE_KEY, "2");
		assertFalse(GatewayUtil.isModuleExcluded(app, "1"));
		assertTrue(GatewayUtil.isModuleExcluded(app, "2"));
		// After module 3 is excluded, isHidden reports 3 as hidden.
		assertTrue(GatewayUtil.isHidden(app, "3"));
		assertTrue(GatewayUtil.isChannelType(app, "2"));

		// With channel type "2" the init reply's pay ways are not read.
		GameSdkCore.initContext = app;
		JSONObject data = new JSONObject().put("payways", new org.json.JSONArray()
				.put(new JSONObject().put("id", "1").put("code", "wxpay")));
		assertNull(new InitParser().parseInit(StandInServer.result("0", "ok", data)).getPaywayInfoList());
	}

	/**
	 * Creates the bundle when it is absent, so later puts land in the same bundle the app's code
	 * reads.
	 */
	private Bundle metaData() {
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		return info.metaData;
	}

	/**
	 * Only onInit is recorded; the other callbacks do nothing in these tests.
	 */
	private SDKInitInfo initInfo(Activity activity) {
		SDKInitInfo info = new SDKInitInfo();
		info.setContext(activity);
		info.setDebug(true);
		info.setIslandspace(true);
		info.setSdkListener(new OnSDKListener() {
			@Override
			public void onInit(int stateCode) {
				initCodes.add(stateCode);
			}

			@Override
			public void onLogin(CallbackInfo callbackInfo, int stateCode) {
			}

			@Override
			public void onLogout(int stateCode) {
			}

			@Override
			public void onPay(int stateCode) {
			}

			@Override
			public void onExit(int stateCode) {
			}
		});
		return info;
	}

	private static String lastBody(String path) {
		String body = null;
		// The server thread appends to this list, so it is read under its lock.
		synchronized (StandInServer.received) {
			for (String line : StandInServer.received) {
				// Splitting into at most three parts keeps the body whole even when it contains
				// spaces.
				String[] parts = line.split(" ", 3);
				if (parts.length == 3 && parts[1].equals(path)) {
					// Later matches overwrite earlier ones, so the last body sent on the path is
					// returned.
					body = parts[2];
				}
			}
		}
		assertNotNull("no request on " + path, body);
		return body;
	}

	/**
	 * Sets a static field to null, whatever its access modifier.
	 */
	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Polls for up to 30 seconds, idling the main looper before each check and sleeping 20 ms so
	 * network threads can move on.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}
}
