// Stand-in for the role, coin and session server: the exit ad the exit dialog fetches
// (service_api_v2/entry/push/exit_pop, ExitParser) with its image. The core SDK's role reports,
// logout and online events go through the statistics SDK's upload (TjRoutes records them); the
// integration layer's role and coin stats go to api/stat/role (IntegrateRoutes records them); the
// minors' online-duration upload (app-api/aline-duration) is RealNameRoutes'. Each request is
// recorded per account as it arrived.
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionRoutes {

	public static final String EXIT_POP_PATH = "/service_api_v2/entry/push/exit_pop";
	public static final String EXIT_IMAGE_PATH = "/service_api_v2/entry/push/exit_ad.png";
	/** What arrived, by account (core user; "" when none): each request's parameters with "path". */
	public static final Map<String, List<Map<String, String>>> byAccount = new LinkedHashMap<String, List<Map<String, String>>>();

	public static synchronized void clear() {
		byAccount.clear();
	}

	/** The requests on the path that arrived for the account, in order. */
	public static synchronized List<Map<String, String>> received(String coreUser, String path) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		List<Map<String, String>> all = byAccount.get(coreUser);
		if (all != null) {
			for (Map<String, String> one : all) {
				if (path.equals(one.get("path"))) {
					found.add(one);
				}
			}
		}
		return found;
	}

	private static synchronized String record(StandInServer.Request request, String accountKey) {
		String account = request.param(accountKey);
		Map<String, String> one = new LinkedHashMap<String, String>(request.params);
		if (request.json != null) {
			for (java.util.Iterator<String> keys = request.json.keys(); keys.hasNext();) {
				String key = keys.next();
				one.put(key, request.json.optString(key));
			}
		}
		one.put("path", request.path);
		List<Map<String, String>> list = byAccount.get(account);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			byAccount.put(account, list);
		}
		list.add(one);
		return account;
	}

	public static void register() {
		// The exit dialog's ad: a link of type 3 (opened as a page) and an image on this server.
		StandInServer.register(EXIT_POP_PATH, new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				record(request, "core_user");
				JSONObject data = new JSONObject();
				data.put("link", "http://www.gamesdk.example/sdk_feedback/index.html");
				data.put("link_taxomony", "3");
				data.put("title", "Game " + request.param("game_id"));
				data.put("ad_class_id", "1");
				data.put("image_url_arr", new JSONObject().put("image_url_img_0",
						"http://api.lumeno.example" + EXIT_IMAGE_PATH));
				return StandInServer.Reply.ciphered(StandInServer.result("0", "ok", data));
			}
		});

		StandInServer.register(EXIT_IMAGE_PATH, new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				if (System.getProperty("java.awt.headless") == null) {
					System.setProperty("java.awt.headless", "true");
				}
				BufferedImage image = new BufferedImage(32, 12, BufferedImage.TYPE_INT_RGB);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", out);
				return StandInServer.Reply.bytes(out.toByteArray(), "image/png");
			}
		});
	}
}
