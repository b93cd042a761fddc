// Stand-in for the statistics server (the tj SDK's stats host): get_param, the promotion-channel
// config (web/ad) and its activation callbacks, and the log zip upload (each record printed). Each answer is computed
// from the request in the shape the tj parsers read (code 1 = success).
package com.veldezo.zendanix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TjRoutes {

	private static final String HOST = "https://stats.example";

	/** Each zip the upload path took, as "file entry text". */
	public static final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

	public static void register() {
		// Stats init: an app with no game id is refused; otherwise every event key is allowed and
		// the device gets a check key and a device code derived from its device key.
		StandInServer.register("/api/data_center/get_param", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				String gameId = request.param("_game_id");
				if (gameId.isEmpty() || "0".equals(gameId)) {
					return StandInServer.Reply.plain(reply(0, "游戏不存在", null));
				}
				String deviceKey = request.param("_device_key");
				JSONObject data = new JSONObject();
				data.put("keys", new JSONObject().put("all_keys", "1"));
				data.put("check_key", StandInServer.md5(deviceKey + ":" + gameId).substring(0, 16));
				data.put("device_code", "dc-" + StandInServer.md5(deviceKey).substring(0, 12));
				String channelId = request.param("channel_id").isEmpty() ? "0" : request.param("channel_id");
				JSONArray channels = new JSONArray();
				channels.put(channel("reyun", "RY_APP_ID", "ry-" + gameId, "RY_CHANNEL_ID", channelId));
				channels.put(channel("TD", "TD_APP_ID", "td-" + gameId, "TD_CHANNEL_ID", channelId));
				channels.put(channel("gdt", null, null, null, null));
				data.put("channels", channels);
				return StandInServer.Reply.plain(reply(1, "", data));
			}
		});

		// Promotion-channel config: the code must be the MD5 of the imei sent beside it. Each
		// channel's callback leads back to /api/web/ad_callback on this server.
		StandInServer.register("/api/web/ad", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				if (!StandInServer.md5(request.param("imei")).equals(request.param("code"))) {
					return StandInServer.Reply.plain(reply(0, "code error", new JSONArray()));
				}
				String gameId = request.param("gameId");
				String query = "&device_id=" + request.param("device_id") + "&game_id=" + gameId;
				JSONObject data = new JSONObject();
				data.put("huichuan", new JSONObject()
						.put("callback", URLEncoder.encode(HOST + "/api/web/ad_callback?channel=huichuan" + query, "UTF-8"))
						.put("akey", "").put("status", "0"));
				String baidu = HOST + "/api/web/ad_callback?channel=baidu_info&atype={{ATYPE}}&avalue={{AVALUE}}" + query;
				data.put("baidu_info", new JSONObject()
						.put("callback", Base64.getEncoder().encodeToString(baidu.getBytes(StandardCharsets.UTF_8)))
						.put("akey", baiduKey(gameId)).put("status", "0"));
				data.put("inmobi", new JSONObject().put("callback", "").put("akey", "").put("status", "200"));
				return StandInServer.Reply.plain(reply(1, "", data));
			}
		});

		// Channel activation callbacks: huichuan only looks at the HTTP status; baidu_info's
		// sign must be the MD5 of the callback address and the game's akey.
		StandInServer.register("/api/web/ad_callback", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				if (!"baidu_info".equals(request.param("channel"))) {
					return StandInServer.Reply.plain(new JSONObject().put("code", "0").toString());
				}
				StringBuilder url = new StringBuilder(HOST + request.path + "?");
				for (Map.Entry<String, String> entry : request.params.entrySet()) {
					if (!"sign".equals(entry.getKey())) {
						url.append(url.charAt(url.length() - 1) == '?' ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
					}
				}
				boolean signed = StandInServer.md5(url + baiduKey(request.param("game_id"))).equals(request.param("sign"));
				return StandInServer.Reply.plain(new JSONObject().put("code", signed ? "0" : "1")
						.put("message", signed ? "" : "sign error").toString());
			}
		});

		// Log upload: a multipart form whose "file" field holds the zip. The server keeps the
		// zip's entry and text; the reply's url names the stored upload.
		StandInServer.register("/api/data_center/upload_file", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Matcher file = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(request.body);
				int zip = new String(request.raw, StandardCharsets.ISO_8859_1).indexOf("PK\u0003\u0004");
				if (!file.find() || zip < 0) {
					return StandInServer.Reply.plain(reply(0, "no file", null));
				}
				ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(request.raw, zip, request.raw.length - zip));
				ZipEntry entry = in.getNextEntry();
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					text.write(buffer, 0, n);
				}
				uploads.add(file.group(1) + " " + entry.getName() + " " + text.toString("UTF-8"));
				for (String record : text.toString("UTF-8").split("\r\n")) {
					if (!record.isEmpty()) {
						System.out.println("[stand-in stats server] " + file.group(1) + " record: " + record);
					}
				}
				JSONObject data = new JSONObject().put("url", HOST + "/files/" + uploads.size() + "/" + file.group(1));
				return StandInServer.Reply.plain(reply(1, "", data));
			}
		});
	}

	private static JSONObject channel(String name, String key1, String value1, String key2, String value2) throws Exception {
		JSONArray keyValues = new JSONArray();
		if (key1 != null) {
			keyValues.put(new JSONObject().put("key", key1).put("value", value1));
			keyValues.put(new JSONObject().put("key", key2).put("value", value2));
		}
		return new JSONObject().put("channel_name", name).put("state", "1").put("register_flag", "1")
				.put("login_flag", "1").put("pay_flag", "1").put("key_values", keyValues);
	}

	private static String baiduKey(String gameId) throws Exception {
		return "bk-" + StandInServer.md5("baidu:" + gameId).substring(0, 8);
	}

	private static String reply(int code, String message, Object data) throws Exception {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("message", message);
		if (data != null) {
			json.put("data", data);
		}
		return json.toString();
	}
}
