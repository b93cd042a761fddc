package com.veldezo.zendanix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in: the paths of the SDK's servers that the stand-in server answers, each computed from
 * the request in the shape the SDK's parser reads.
 */
public class Routes {

	/** The game's UI template the init reply names: default_surface, blue or green (blue and green pick LandscapeExitDialog). */
	public static volatile String surface = "default_surface";

	static void registerAll() {
		TjRoutes.register();
		AccountRoutes.register();
		PayRoutes.register();
		CenterRoutes.register();
		UpdateRoutes.register();
		IntegrateRoutes.register();
		InitRoutes.register();
		RealNameRoutes.register();
		SessionRoutes.register();
		// Init: an app with no game id is refused, as a real server refuses an unknown app.
		StandInServer.register("/service_api_v2/entry/init/sdk_init", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				String gameId = request.param("game_id");
				if (gameId.isEmpty() || "0".equals(gameId)) {
					return StandInServer.Reply.ciphered(StandInServer.result("1", "游戏不存在", null));
				}
				JSONObject data = new JSONObject();
				data.put("register", "1");
				data.put("login", "1");
				data.put("recharge", "1");
				data.put("real_name", "1");
				data.put("show_user", "1");
				data.put("gift_package", "1");
				data.put("messages", "1");
				data.put("customer_service", "1");
				data.put("age_warning", "0");
				// anti-addiction on: for players without a real name, minors' play time, minors' pay limits
				data.put("guest_mode", "1");
				data.put("juvenile_play_time", "1");
				data.put("juvenile_order_limit", "1");
				data.put("device_code", StandInServer.md5(request.param("android_id") + request.param("imei")));
				data.put("service_phone", "400-000-0000");
				data.put("service_qq", "10000");
				data.put("service_wx", "zendanix_kf");
				data.put("service_email", "kf@zendanix.example");
				data.put("subject", "0");
				data.put("surface", new JSONObject().put("tpl_label", surface));
				data.put("game_data", new JSONObject().put("name", "Game " + gameId));
				JSONArray payways = new JSONArray();
				String[][] ways = { { "1", "微信", "wxpay" }, { "2", "支付宝", "alipay_h5" },
						{ "3", "现在支付", "ipaynow" }, { "4", "银联", "unionpay" }, { "5", "平台币", "wyb" } };
				for (int i = 0; i < ways.length; i++) {
					payways.put(new JSONObject().put("id", ways[i][0]).put("name", ways[i][1])
							.put("code", ways[i][2]).put("rank", i + 1));
				}
				data.put("payways", payways);
				data.put("menus", new JSONArray());
				return StandInServer.Reply.ciphered(StandInServer.result("0", "ok", data));
			}
		});
	}
}
