// Stand-in for the update and app-statistics server: the strong-update check
// (service_api_v2/entry/update/update_app) and the package it offers for download, the main app's
// address (api/platform_center/version_update) and its package, sent in the parts a Range asks for, and the app's
// statistics reports: guide install (api/guide/install), start_app (api/start_app) and online time
// (stat/online). It offers a newer, forced version only when told so (forcedVersionCode, which tests
// set, or STANDIN_UPDATE_VERSION for the console); otherwise no update is due. The package is a small APK of the game's package with that
// version code, made here with aapt. Each report is recorded as it arrived. Replies have the shape
// the SDK's parsers read (StrongUpdateParser, InstallRequest, OnlineRequest, StartAppParser),
// ciphered when the request came ciphered. (SMS codes, mobile_token, are AccountRoutes'.)
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateRoutes {

	/** Where the update check's reply sends the download. */
	public static final String PACKAGE_PATH = "/download/update_package";
	/** Where the main app's address points. */
	public static final String MAIN_APP_PATH = "/download/main_app.apk";
	/** Whether the main app's package comes in the part a Range asks for (206); off, whole (200) as a server without ranges. */
	public static volatile boolean partialContent = true;
	/** The package the game is installed under, and the update's. */
	public static final String PACKAGE_NAME = "com.veldezo.zendanix.sdk";

	/**
	 * The version the server offers as a forced update; 0 offers none (no update due). The console
	 * user makes one due with the environment variable STANDIN_UPDATE_VERSION (e.g. 2; the game is 1).
	 */
	public static volatile int forcedVersionCode = Integer.parseInt(System.getenv().getOrDefault("STANDIN_UPDATE_VERSION", "0"));
	/** Update notes sent with a forced update (HTML, as the update screen shows it). */
	public static volatile String content = "<p>修复了一些问题</p>";

	/** Each report as it arrived: its parameters, with "path" added. */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Online seconds reported so far, by login account. */
	public static final Map<String, Long> onlineSeconds = new HashMap<String, Long>();

	/** The packages made so far, by version code. */
	private static final Map<Integer, byte[]> packages = new HashMap<Integer, byte[]>();
	private static int nextDevice = 1;

	/** Back to no update and no reports (tests call it first). */
	public static synchronized void clear() {
		forcedVersionCode = 0;
		partialContent = true;
		reports.clear();
		onlineSeconds.clear();
	}

	/** The reports that arrived on the path, in order. */
	public static List<Map<String, String>> reports(String path) {
		return StandInServer.reportsOn(reports, path);
	}

	public static void register() {
		// Update check: a forced update when one is set, else a reply without data (no update).
		StandInServer.register("/service_api_v2/entry/update/update_app", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				int version = forcedVersionCode;
				if (version <= 0) {
					return reply(request, StandInServer.result("0", "已是最新版本", null));
				}
				JSONObject data = new JSONObject();
				data.put("game_id", request.param("game_id").isEmpty() ? 0 : Integer.parseInt(request.param("game_id")));
				data.put("game_name", "Game " + request.param("game_id"));
				data.put("version_code", version);
				data.put("version_name", version + ".0");
				data.put("update_url", "http://" + request.host + PACKAGE_PATH + "?version=" + version);
				data.put("content", content);
				return reply(request, StandInServer.result("0", "发现新版本", data));
			}
		});

		// The package of the version the query names.
		StandInServer.register(PACKAGE_PATH, new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				int version = Integer.parseInt(request.param("version"));
				return StandInServer.Reply.bytes(packageBytes(version), "application/vnd.android.package-archive");
			}
		});

		// The main app's address, for the download screen.
		StandInServer.register("/api/platform_center/version_update", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				JSONObject data = new JSONObject();
				data.put("ID", "1");
				data.put("VERSION_CODE", "1");
				data.put("VERSION_NAME", "1.0");
				data.put("DOWNLOAD_URL", "http://" + request.host + MAIN_APP_PATH);
				return StandInServer.Reply.plain(StandInServer.result("0", "ok", data));
			}
		});

		// The main app's package; "Range: bytes=a-b" gets bytes a to b (b past the end: to the end).
		StandInServer.register(MAIN_APP_PATH, new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				byte[] bytes = packageBytes(1);
				String range = request.headers.containsKey("Range") ? request.headers.get("Range") : "";
				if (!partialContent || !range.matches("bytes=[0-9]+-[0-9]+")) {
					return StandInServer.Reply.bytes(bytes, "application/vnd.android.package-archive");
				}
				String[] ends = range.substring(6).split("-");
				int to = Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
				StandInServer.Reply reply = StandInServer.Reply.bytes(
						Arrays.copyOfRange(bytes, Integer.parseInt(ends[0]), to + 1), "application/vnd.android.package-archive");
				reply.status = 206;
				return reply;
			}
		});

		// Guide install: answers the device code the later reports carry.
		StandInServer.register("/api/guide/install", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				return reply(request, StandInServer.result("0", "ok", deviceCode(request)));
			}
		});

		// start_app, on a device's first start: answers the device code it is given.
		StandInServer.register("/api/start_app", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				return reply(request, StandInServer.result("0", "ok", deviceCode(request)));
			}
		});

		// Online time: adds long_time (seconds) to the account's total.
		StandInServer.register("/stat/online", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request);
				String account = request.param("login_account");
				String longTime = request.param("long_time");
				synchronized (UpdateRoutes.class) {
					Long total = onlineSeconds.get(account);
					onlineSeconds.put(account, (total == null ? 0 : total)
							+ (longTime.isEmpty() ? 0 : Long.parseLong(longTime)));
				}
				return reply(request, StandInServer.result("0", "ok", deviceCode(request)));
			}
		});
	}

	/**
	 * The package of a version: an APK with only a manifest (the game's package, that version code),
	 * made once per version with aapt against the framework resources.
	 */
	public static synchronized byte[] packageBytes(int versionCode) throws Exception {
		byte[] bytes = packages.get(versionCode);
		if (bytes == null) {
			File dir = Files.createTempDirectory("update-package").toFile();
			File manifest = new File(dir, "AndroidManifest.xml");
			File apk = new File(dir, "update.apk");
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
					+ "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n"
					+ "    package=\"" + PACKAGE_NAME + "\" android:versionCode=\"" + versionCode + "\"\n"
					+ "    android:versionName=\"" + versionCode + ".0\">\n"
					+ "    <application android:label=\"Game\" />\n"
					+ "</manifest>\n";
			Files.write(manifest.toPath(), xml.getBytes(StandardCharsets.UTF_8));
			String frameworkRes = System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk");
			Process process = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I", frameworkRes,
					"-F", apk.getPath()).inheritIO().start();
			if (process.waitFor() != 0) {
				throw new IllegalStateException("aapt failed");
			}
			bytes = Files.readAllBytes(apk.toPath());
			apk.delete();
			manifest.delete();
			dir.delete();
			packages.put(versionCode, bytes);
		}
		return bytes;
	}

	/** The MD5 (lowercase hex) of a version's package, as a client can check its download. */
	public static String packageMd5(int versionCode) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(packageBytes(versionCode));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static void record(StandInServer.Request request) {
		StandInServer.record(reports, request);
	}

	/** The device code the request carries; else one made from its device's ids, else a new one. */
	private static synchronized String deviceCode(StandInServer.Request request) throws Exception {
		String code = request.param("device_code");
		if (!code.isEmpty()) {
			return code;
		}
		String ids = request.param("imei") + request.param("mac") + request.param("android_id");
		if (ids.isEmpty()) {
			ids = "device-" + (nextDevice++);
		}
		return StandInServer.md5(ids);
	}

	private static StandInServer.Reply reply(StandInServer.Request request, String body) {
		return request.ciphered ? StandInServer.Reply.ciphered(body) : StandInServer.Reply.plain(body);
	}
}
