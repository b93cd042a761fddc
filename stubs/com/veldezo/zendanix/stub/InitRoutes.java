// Stand-in for the rest of the SDK server's init flow (the init call itself is in Routes): the
// entry info the SDK asks for once init succeeds (service_api_v2/entry/init/login_game_info: the
// link and the three lines the login view shows, read by RemarkResponseParser), and the device's
// saved-account memory that init uploads when the device has saved accounts and fetches back when
// it has none (rh_center/set_user_mem, read by CodeResultParser; rh_center/get_user_mem, read by
// GetUserMemRequestBody). The memory is kept per device key (the request's "key"), in memory.
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class InitRoutes {

	/** The saved-account memory each device uploaded, by its key. */
	public static final Map<String, JSONObject> userMem = new HashMap<String, JSONObject>();

	public static void register() {
		StandInServer.register("/service_api_v2/entry/init/login_game_info", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				JSONObject data = new JSONObject();
				data.put("link_url", "http://www.gameportal.example/notice/" + request.param("game_id"));
				data.put("content", "抵制不良游戏，拒绝盗版游戏");
				data.put("line_1", "注意自我保护，谨防受骗上当");
				data.put("line_2", "适度游戏益脑，沉迷游戏伤身");
				return reply(request, StandInServer.result("0", "ok", data));
			}
		});

		StandInServer.register("/rh_center/set_user_mem", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				JSONObject data = request.json == null ? null : request.json.optJSONObject("data");
				if (request.param("key").isEmpty() || data == null) {
					return reply(request, StandInServer.result("1", "参数错误", null));
				}
				synchronized (userMem) {
					userMem.put(request.param("key"), data);
				}
				return reply(request, StandInServer.result("0", "ok", null));
			}
		});

		StandInServer.register("/rh_center/get_user_mem", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				JSONObject saved;
				synchronized (userMem) {
					saved = userMem.get(request.param("key"));
				}
				JSONObject data = saved == null ? new JSONObject() : new JSONObject(saved.toString());
				data.put("is_open", saved != null);
				return reply(request, StandInServer.result("0", "ok", data));
			}
		});
	}

	private static StandInServer.Reply reply(StandInServer.Request request, String body) {
		return request.ciphered ? StandInServer.Reply.ciphered(body) : StandInServer.Reply.plain(body);
	}
}
