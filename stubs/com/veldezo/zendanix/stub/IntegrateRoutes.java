// Stand-in for the integration layer's server (mobi.zendanix.integrate: DefaultGameMethod, its
// stat NetMethod and session EventReporter): activation (api/lyzh/init, DeviceIdParser), session
// verification (api/lyzh/verify_session_id, LoginResultParser: the token must be the session an
// account of AccountRoutes got at its last login), order ids (api/lyzh/get_order_id,
// OrderInfoParser: new ids, kept unpaid), the update tip (api/sdk/get_update_tips,
// StrongUpdateParser: a newer version only when latestVersionCode is set above the installed 1) and
// its package (DOWNLOAD_PATH, with Range for a resumed download; it can stall halfway, as on a weak
// network, when a test asks), the notice (api/lyzh/get_message,
// NoticeParser), role and game-coin stats (api/stat/role, ApiResultParser), the event and crash
// stats (stat/event, EventParser; stat/crash, CrashParser) and the session events
// (api/stat/event, ApiResponseParser). start_app (api/start_app) and online time (stat/online) are
// the same paths the core SDK's app statistics call; UpdateRoutes answers and records them. Each
// request is recorded as it arrived; replies are plain JSON, as the layer's HttpUtil reads them.
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IntegrateRoutes {

	/** The update package's path; the query's "version" names the version. */
	public static final String DOWNLOAD_PATH = "/download/lyzh/game.apk";

	/**
	 * The version the update tip offers; the installed app is version 1, so 1 offers no update. The
	 * console user offers one with the environment variable STANDIN_LAYER_UPDATE_VERSION (e.g. 2).
	 */
	public static volatile int latestVersionCode = Integer.parseInt(System.getenv().getOrDefault("STANDIN_LAYER_UPDATE_VERSION", "1"));
	/** Whether the server has a notice for the game. */
	public static volatile boolean noticeEnabled = true;
	/**
	 * When above 0, the next download stalls after that many bytes (once), as on a weak network,
	 * until {@link #resumeDownload()} (or a minute). The console user sets it with the environment
	 * variable STANDIN_LAYER_DOWNLOAD_STALL.
	 */
	public static volatile int stallDownloadAfter = Integer.parseInt(System.getenv().getOrDefault("STANDIN_LAYER_DOWNLOAD_STALL", "0"));
	private static volatile CountDownLatch stalled = new CountDownLatch(0);

	/** Each request as it arrived: its parameters, with "path" added. */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The Range header of each download request ("" when none), in order. */
	public static final List<String> downloadRanges = Collections.synchronizedList(new ArrayList<String>());
	/** The orders made, by order id: the request's parameters; none is ever paid. */
	public static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();

	private static final Set<String> verifiedAccounts = new HashSet<String>();
	private static final Set<String> statKeys = new HashSet<String>(Arrays.asList(
			"role_create", "role_lvlup", "role_login", "coin_get", "coin_consume"));
	private static int nextOrder = 1;

	/** Back to the defaults, with no reports (tests call it first). */
	public static synchronized void clear() {
		latestVersionCode = 1;
		noticeEnabled = true;
		stallDownloadAfter = 0;
		resumeDownload();
		reports.clear();
		downloadRanges.clear();
	}

	/** A stalled download goes on. */
	public static void resumeDownload() {
		stalled.countDown();
	}

	/** The reports that arrived on the path, in order. */
	public static List<Map<String, String>> reports(String path) {
		return StandInServer.reportsOn(reports, path);
	}

	public static void register() {
		// Activation on a device's first start: the device id the layer keeps.
		StandInServer.register("/api/lyzh/init", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				if (!knownGame(report.get("gameId"))) {
					return plain(new JSONObject().put("result", 0).put("message", "游戏不存在"));
				}
				return plain(new JSONObject().put("result", 1).put("device_id", deviceId(request)));
			}
		});

		// Session verification: the channel's user and the session token its login handed out.
		StandInServer.register("/api/lyzh/verify_session_id", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				String userId = request.param("user_id");
				String token = request.param("token");
				AccountRoutes.Account account = null;
				synchronized (AccountRoutes.class) {
					for (AccountRoutes.Account a : AccountRoutes.accounts.values()) {
						if (userId.equals(a.loginAccount) || userId.equals(a.coreUser) || userId.equals(a.openId)) {
							account = a;
						}
					}
				}
				if (account == null || token.isEmpty() || !token.equals(account.sessionId)) {
					return plain(new JSONObject().put("result", 0).put("message", "登录校验失败")
							.put("device_id", deviceId(request)));
				}
				String loginAccount = request.param("channel_label") + "_" + account.openId;
				boolean isNew;
				synchronized (IntegrateRoutes.class) {
					isNew = verifiedAccounts.add(loginAccount);
				}
				JSONObject reply = new JSONObject();
				reply.put("result", 1);
				reply.put("message", "ok");
				reply.put("device_id", deviceId(request));
				reply.put("login_account", loginAccount);
				reply.put("session_id", StandInServer.md5(loginAccount + ":" + token));
				reply.put("open_id", account.openId);
				reply.put("is_new", isNew ? 1 : 0);
				reply.put("additional", "");
				return plain(reply);
			}
		});

		// Order id: a new, unpaid order for a positive amount of a known game.
		StandInServer.register("/api/lyzh/get_order_id", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				String amount = request.param("amount");
				if (!knownGame(report.get("game_id")) || !amount.matches("[0-9]+") || Long.parseLong(amount) <= 0) {
					return plain(new JSONObject().put("result", 0).put("message", "订单参数错误"));
				}
				String orderId;
				synchronized (IntegrateRoutes.class) {
					orderId = "LY" + request.param("game_id") + String.format("%08d", nextOrder++);
					orders.put(orderId, report);
				}
				long time = System.currentTimeMillis() / 1000;
				JSONObject params = new JSONObject();
				params.put("order_id", orderId);
				params.put("amount", amount);
				params.put("coin_name", request.param("coin_name"));
				params.put("cp_order_id", request.param("cp_order_id"));
				JSONObject reply = new JSONObject();
				reply.put("result", 1);
				reply.put("order_id", orderId);
				reply.put("order_key", StandInServer.md5(orderId + ":key"));
				reply.put("order_number", orderId);
				reply.put("sign", StandInServer.md5(orderId + amount + request.param("cp_order_id")));
				reply.put("no_sign", params.toString());
				reply.put("params", params.toString());
				reply.put("time", String.valueOf(time));
				reply.put("order_id_string", orderId);
				return plain(reply);
			}
		});

		// Update tip: the latest version of the game, with where to download it.
		StandInServer.register("/api/sdk/get_update_tips", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				String gameId = request.param("game_id");
				if (!knownGame(gameId)) {
					return plain(new JSONObject().put("code", 1).put("message", "游戏不存在"));
				}
				int version = latestVersionCode;
				JSONObject data = new JSONObject();
				data.put("GAME_ID", Integer.parseInt(gameId));
				data.put("GAME_NAME", "Game " + gameId);
				data.put("VERSION_CODE", version);
				data.put("VERSION_NAME", version + ".0");
				data.put("ADD_TIME", "2020-01-01 00:00:00");
				data.put("UPDATE_URL", "http://" + request.host + DOWNLOAD_PATH + "?version=" + version);
				data.put("CONTENT", "<p>版本 " + version + ".0：修复了一些问题</p>");
				return plain(new JSONObject().put("code", 0).put("message", "ok").put("data", data));
			}
		});

		// The update package (UpdateRoutes makes it); "Range: bytes=N-" gets the rest from N.
		StandInServer.register(DOWNLOAD_PATH, new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				byte[] bytes = UpdateRoutes.packageBytes(Integer.parseInt(request.param("version")));
				String range = request.headers.containsKey("Range") ? request.headers.get("Range") : "";
				downloadRanges.add(range);
				int from = 0;
				if (range.matches("bytes=[0-9]+-")) {
					from = Integer.parseInt(range.substring(6, range.length() - 1));
				}
				if (from >= bytes.length && from > 0) {
					StandInServer.Reply reply = StandInServer.Reply.plain("");
					reply.status = 416;
					return reply;
				}
				final byte[] rest = Arrays.copyOfRange(bytes, from, bytes.length);
				final int stall = stallDownloadAfter;
				StandInServer.Reply reply = StandInServer.Reply.bytes(rest, "application/vnd.android.package-archive");
				if (stall > 0 && stall < rest.length) {
					stallDownloadAfter = 0;
					final CountDownLatch latch = new CountDownLatch(1);
					stalled = latch;
					reply.bytes = null;
					reply.declaredLength = rest.length;
					// the first part, then nothing until the download is let go on, then the rest
					reply.stream = new SequenceInputStream(new ByteArrayInputStream(rest, 0, stall), new InputStream() {
						private InputStream tail;

						@Override
						public int read() throws IOException {
							if (tail == null) {
								try {
									latch.await(60, TimeUnit.SECONDS);
								} catch (InterruptedException e) {
									throw new IOException(e);
								}
								tail = new ByteArrayInputStream(rest, stall, rest.length - stall);
							}
							return tail.read();
						}
					});
				}
				reply.status = from > 0 ? 206 : 200;
				return reply;
			}
		});

		// Notice: the game's notice, when it has one.
		StandInServer.register("/api/lyzh/get_message", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				if (!noticeEnabled || !knownGame(report.get("game_id"))) {
					return plain(new JSONObject().put("result", 0).put("message", "暂无公告"));
				}
				JSONObject reply = new JSONObject();
				reply.put("result", 1);
				reply.put("title", "Game " + report.get("game_id") + " 公告");
				reply.put("content", "欢迎来到 Game " + report.get("game_id") + "（" + report.get("channel_label")
						+ "）。服务器维护时间：每周二 06:00-08:00。");
				return plain(reply);
			}
		});

		// Role and game-coin stats: a known key with its role.
		StandInServer.register("/api/stat/role", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				if (!statKeys.contains(report.get("key")) || !knownGame(report.get("game_id"))) {
					return plain(new JSONObject().put("code", 1).put("message", "参数错误"));
				}
				return plain(new JSONObject().put("code", 0).put("message", "ok"));
			}
		});

		// Event stat: answers the device code the layer keeps.
		StandInServer.register("/stat/event", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				if (report.get("key") == null || report.get("key").isEmpty()) {
					return plain(new JSONObject().put("code", "1").put("message", "缺少 key"));
				}
				return plain(new JSONObject().put("code", "0").put("message", "ok").put("data", deviceId(request)));
			}
		});

		// Crash stat: a crash report with its stack.
		StandInServer.register("/stat/crash", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> report = record(request);
				// "0" is what the layer sends when the record has no stack
				if (report.get("content") == null || report.get("content").isEmpty() || "0".equals(report.get("content"))) {
					return plain(new JSONObject().put("code", "1").put("message", "缺少 content"));
				}
				return plain(new JSONObject().put("code", "0").put("message", "ok"));
			}
		});

		// Session events: {"data":[event]}.
		StandInServer.register("/api/stat/event", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				boolean ok = request.json != null && request.json.optJSONArray("data") != null
						&& request.json.optJSONArray("data").length() > 0;
				return plain(new JSONObject().put("code", ok ? 0 : 1).put("message", ok ? "ok" : "参数错误"));
			}
		});
	}

	private static boolean knownGame(String gameId) {
		return gameId != null && gameId.matches("[0-9]+") && Long.parseLong(gameId) > 0;
	}

	/** The device's id: from the device code it sends, else from its ids. */
	private static String deviceId(StandInServer.Request request) throws Exception {
		String code = request.param("device_code");
		if (!code.isEmpty() && !"0".equals(code)) {
			return code;
		}
		return StandInServer.md5("lyzh:" + request.param("imei") + request.param("mac"));
	}

	private static Map<String, String> record(StandInServer.Request request) {
		return StandInServer.record(reports, request);
	}

	private static StandInServer.Reply plain(JSONObject body) {
		return StandInServer.Reply.plain(body.toString());
	}
}
