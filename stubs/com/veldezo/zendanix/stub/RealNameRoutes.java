// Stand-in for the real-name and anti-addiction server: real-name certification
// (user_api_v2/verify_real_name, read by ServiceParser), the prevent-addiction query
// (user_api_v2/get_prevent_addiction, read by PreventAddictionRequestBody) and the online-time
// upload of players under anti-addiction (app-api/aline-duration, read by UpLoadTimeParser).
// Each account's name and ID number are kept on its AccountRoutes account; it is adult or minor by
// the birth date in the ID number. Online time is kept per account, in memory; past the daily limit
// (minorLimitSeconds, 90 minutes unless a test or the console's "minorlimit SECONDS" sets it, e.g. 660
// to reach "time is up" after one ten-minute report) the server says time is up. What it keeps and
// answers is printed, as "[stand-in real-name server] ...".
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RealNameRoutes {

	/** A minor's play time a day, in seconds. */
	public static volatile long minorLimitSeconds = 90 * 60;
	/** Online seconds each account reported, by core_user. */
	public static final Map<String, Long> onlineSeconds = new HashMap<String, Long>();

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	public static void register() {
		// Certification: a name and a well-formed ID number are kept on the account.
		StandInServer.register("/user_api_v2/verify_real_name", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = byCoreUser(request.param("core_user"));
					if (account == null) {
						return reply("U_001", "账号不存在");
					}
					String name = request.param("user_real_name").trim();
					String id = request.param("id_num").trim().toUpperCase();
					if (name.isEmpty()) {
						say(account.loginAccount + " refused: no name");
						return reply("U_030", "请输入身份证上的姓名");
					}
					if (!isIdNumber(id)) {
						say(account.loginAccount + " refused: malformed ID number " + id);
						return reply("U_031", "身份证号码格式错误");
					}
					account.realName = name;
					account.idNumber = id;
					say(account.loginAccount + " certified: " + name + " " + id + " (" + state(account) + ")");
					return reply("0", "认证成功");
				}
			}
		});

		// The prevent-addiction state: true for a minor or an account without a real name.
		StandInServer.register("/user_api_v2/get_prevent_addiction", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request.param("core_user"), request.param("session_id"));
					if (account == null) {
						return reply("U_008", "登录已失效，请重新登录");
					}
					String state = state(account);
					JSONObject data = new JSONObject();
					data.put("prevent_addiction_state", !"adult".equals(state));
					data.put("state", state);
					say(account.loginAccount + " prevent-addiction state: " + state);
					return StandInServer.Reply.ciphered(StandInServer.result("0", "ok", data));
				}
			}
		});

		// Online time of a player under anti-addiction: adds the reported seconds and answers the
		// time left today; adults are not limited.
		StandInServer.register("/app-api/aline-duration", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					// login_account carries the core_user
					AccountRoutes.Account account = bySession(request.param("login_account"), request.param("session_id"));
					if (account == null) {
						return reply("U_008", "登录已失效，请重新登录");
					}
					String state = state(account);
					JSONObject data = new JSONObject();
					data.put("service_time", String.valueOf(System.currentTimeMillis() / 1000));
					data.put("is_real_name", "uncertified".equals(state) ? 0 : 1);
					data.put("is_adult", "adult".equals(state) ? 1 : 0);
					if (!"adult".equals(state)) {
						long online = onlineSeconds.containsKey(account.coreUser) ? onlineSeconds.get(account.coreUser) : 0;
						online += Math.max(0, seconds(request.param("online_duration")));
						onlineSeconds.put(account.coreUser, online);
						long left = Math.max(0, minorLimitSeconds - online);
						data.put("is_open", 1);
						data.put("surplus_duration", left);
						data.put("duration_cue", left > 0 ? "今日剩余游戏时间" + ((left + 59) / 60) + "分钟" : "您今日的游戏时间已用完");
						say(account.loginAccount + " (" + state + ") online +" + seconds(request.param("online_duration"))
								+ " s, " + online + " s today, " + left + " s left");
						data.put("order_status", 1);
						data.put("single_order", 50);
						data.put("surplus_order", 200);
						data.put("total_order", 200);
					} else {
						say(account.loginAccount + " (adult) online time: not limited");
					}
					return StandInServer.Reply.ciphered(StandInServer.result("0", "ok", data));
				}
			}
		});
	}

	/** "adult", "minor" or "uncertified", by the account's ID number. */
	public static String state(AccountRoutes.Account account) throws Exception {
		if (account.idNumber.isEmpty()) {
			return "uncertified";
		}
		Date birth = new SimpleDateFormat("yyyyMMdd").parse(account.idNumber.substring(6, 14));
		Calendar adult = Calendar.getInstance();
		adult.setTime(birth);
		adult.add(Calendar.YEAR, 18);
		return adult.getTime().after(new Date()) ? "minor" : "adult";
	}

	private static void say(String text) {
		System.out.println("[stand-in real-name server] " + text);
	}

	/** Forgets every account's online time. */
	public static synchronized void clear() {
		synchronized (AccountRoutes.class) {
			onlineSeconds.clear();
		}
	}

	/** 17 digits and a check code (GB 11643), with a real birth date. */
	static boolean isIdNumber(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		if (id.charAt(17) != ID_CHECK_CODES.charAt(sum % 11)) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			return !format.parse(id.substring(6, 14)).after(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	private static AccountRoutes.Account byCoreUser(String coreUser) {
		for (AccountRoutes.Account account : AccountRoutes.accounts.values()) {
			if (account.coreUser.equals(coreUser)) {
				return account;
			}
		}
		return null;
	}

	private static AccountRoutes.Account bySession(String coreUser, String sessionId) {
		AccountRoutes.Account account = byCoreUser(coreUser);
		return account != null && !sessionId.isEmpty() && sessionId.equals(account.sessionId) ? account : null;
	}

	private static long seconds(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static StandInServer.Reply reply(String code, String message) throws Exception {
		return StandInServer.Reply.ciphered(StandInServer.result(code, message, null));
	}
}
