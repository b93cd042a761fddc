// Stand-in for the account server (passport, user_api_v2): login, register, SMS codes
// (mobile_token), SMS login, one-key phone login, find/reset password, phone binding and the image
// code. Accounts are kept in memory; login checks the password; each SMS code is kept per phone
// and printed, as a phone would receive it. Replies have the shape the SDK's parsers read
// (UserInfoParser, MobileTokenRequest, ServiceParser, LoginAccountParser, KeyPhoneResultParser,
// ImageParser), ciphered where the SDK's task deciphers.
package com.veldezo.zendanix.stub;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class AccountRoutes {

	/** One account of the stand-in server. */
	public static class Account {
		public String loginAccount;
		public String password;
		public String coreUser;
		public String openId;
		/** The bound phone, "" when none. */
		public String phone = "";
		public String sessionId = "";
		public String loginAuth = "";
		/** The certified name and ID number (RealNameRoutes), "" until certified. */
		public String realName = "";
		public String idNumber = "";
	}

	/** Accounts by login account, in the order they were made. */
	public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** The SMS code last sent to each phone. */
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** How many codes each phone got: the reply's "times", shown as the code's number. */
	private static final Map<String, Integer> smsTimes = new HashMap<String, Integer>();
	/** The one-key login key given to each phone bound through the gateway. */
	private static final Map<String, String> phoneKeys = new HashMap<String, String>();
	/** The phone an account asked a bind code for (mobile_token service 0), by core_user. */
	private static final Map<String, String> pendingBind = new HashMap<String, String>();

	private static final Random random = new Random();
	private static int nextId = 100001;

	public static void register() {
		// Account login, by password or by the login token an earlier login handed out.
		StandInServer.register("/user_api_v2/login", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					Account account = find(request.param("login_account"));
					if (account == null) {
						return reply("U_001", "账号不存在", null);
					}
					String loginAuth = request.param("login_auth");
					boolean ok = request.json != null && request.json.has("login_auth")
							? !loginAuth.isEmpty() && loginAuth.equals(account.loginAuth)
							: !account.password.isEmpty() && account.password.equals(request.param("password"));
					if (!ok) {
						return reply("U_002", "密码错误，请重新输入", null);
					}
					return loggedIn(account, false, request);
				}
			}
		});

		// Register by account and password.
		StandInServer.register("/user_api_v2/register", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					String name = request.param("login_account");
					String password = request.param("password");
					if (name.isEmpty() || password.isEmpty()) {
						return reply("U_004", "账号和密码不能为空", null);
					}
					if (find(name) != null) {
						return reply("U_005", "该账号已被注册", null);
					}
					return loggedIn(create(name, password, ""), true, request);
				}
			}
		});

		// Sends an SMS code: service 6 for SMS login, 3 to find a password (the phone comes as
		// login_account and must have an account), 0 and others to bind the phone of the account
		// the session belongs to.
		StandInServer.register("/user_api_v2/mobile_token", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					String service = request.param("service");
					String phone;
					if ("3".equals(service)) {
						Account account = find(request.param("login_account"));
						if (account == null || account.phone.isEmpty()) {
							return reply("U_010", "该手机号未绑定账号", null);
						}
						phone = account.phone;
					} else if ("6".equals(service)) {
						phone = request.param("phone");
					} else {
						Account account = bySession(request);
						if (account == null) {
							return reply("U_008", "登录已失效，请重新登录", null);
						}
						phone = request.param("phone").isEmpty() ? account.phone : request.param("phone");
						pendingBind.put(account.coreUser, phone);
					}
					if (!isPhone(phone)) {
						return reply("U_009", "请输入正确的手机号", null);
					}
					String code = String.format("%04d", random.nextInt(10000));
					int times = smsTimes.containsKey(phone) ? smsTimes.get(phone) + 1 : 1;
					smsCodes.put(phone, code);
					smsTimes.put(phone, times);
					System.out.println("[stand-in account server] SMS to " + phone + ": code " + code + " (no. " + times + ")");
					JSONObject data = new JSONObject();
					data.put("service", service);
					data.put("verify_expire", 300);
					data.put("times", times);
					return reply("0", "验证码已发送", data);
				}
			}
		});

		// SMS login: the code sent to the phone logs in the phone's account, or makes one.
		StandInServer.register("/user_api_v2/login_mobile", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					String phone = request.param("phone");
					if (!takeCode(phone, request.param("verify_code"))) {
						return reply("U_007", "验证码错误", null);
					}
					Account account = byPhone(phone);
					boolean isNew = account == null;
					if (isNew) {
						account = create(phone, "", phone);
					}
					return loggedIn(account, isNew, request);
				}
			}
		});

		// One-key phone login: the carrier gateway vouches for the phone, so a signed request
		// logs in the phone's account, or makes one.
		StandInServer.register("/user_api_v2/login_mobile_fast", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					String phone = request.param("phone");
					if (!isPhone(phone) || request.param("sign").isEmpty()) {
						return reply("U_011", "签名错误", null);
					}
					Account account = byPhone(phone);
					boolean isNew = account == null;
					if (isNew) {
						account = create(phone, "", phone);
					}
					return loggedIn(account, isNew, request);
				}
			}
		});

		// Find the password: the code sent to the bound phone sets a new password.
		StandInServer.register("/user_api_v2/forget_password", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					Account account = find(request.param("login_account"));
					if (account == null || account.phone.isEmpty()) {
						return reply("U_010", "该手机号未绑定账号", null);
					}
					if (!takeCode(account.phone, request.param("verify_code"))) {
						return reply("U_007", "验证码错误", null);
					}
					String password = request.param("password");
					if (password.length() < 6 || password.length() > 20) {
						return reply("U_006", "密码格式错误", null);
					}
					account.password = password;
					return reply("0", "密码已重置", new JSONObject().put("login_account", account.loginAccount));
				}
			}
		});

		// Change the password of the logged-in account: the old one must match.
		StandInServer.register("/user_api_v2/reset_password", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					Account account = bySession(request);
					if (account == null) {
						return reply("U_008", "登录已失效，请重新登录", null);
					}
					if (!account.password.equals(request.param("password"))) {
						return reply("U_002", "原密码错误", null);
					}
					String password = request.param("repassword");
					if (password.length() < 6 || password.length() > 20) {
						return reply("U_006", "密码格式错误", null);
					}
					account.password = password;
					return reply("0", "密码修改成功", new JSONObject().put("login_account", account.loginAccount));
				}
			}
		});

		// Bind a phone to the logged-in account with the code sent to it.
		StandInServer.register("/user_api_v2/bind_mobile", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					Account account = bySession(request);
					if (account == null) {
						return reply("U_008", "登录已失效，请重新登录", null);
					}
					String phone = request.param("phone").isEmpty() ? pendingBind.get(account.coreUser)
							: request.param("phone");
					if (phone == null || !takeCode(phone, request.param("verify_code"))) {
						return reply("U_007", "验证码错误", null);
					}
					Account holder = byPhone(phone);
					if (holder != null && holder != account) {
						return reply("U_023", "该号码已被其他账号绑定", null);
					}
					account.phone = phone;
					pendingBind.remove(account.coreUser);
					return reply("0", "绑定成功", new JSONObject().put("service", "0"));
				}
			}
		});

		// Bind the phone the carrier gateway reported; the reply's key signs later one-key logins.
		StandInServer.register("/user_api_v2/mobile_gateway_binding", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					Account account = bySession(request);
					if (account == null) {
						return reply("U_008", "登录已失效，请重新登录", null);
					}
					String phone = request.param("phone");
					if (!isPhone(phone)) {
						return reply("U_009", "请输入正确的手机号", null);
					}
					Account holder = byPhone(phone);
					if (holder != null && holder != account) {
						return reply("U_023", "该号码已被其他账号绑定", null);
					}
					account.phone = phone;
					String key = Long.toHexString(random.nextLong());
					phoneKeys.put(phone, key);
					return reply("0", "绑定成功", new JSONObject().put("phone", phone).put("key", key));
				}
			}
		});

		// The image code: a PNG as a data URI, sent plain (the SDK reads it undeciphered).
		StandInServer.register("/user_api_v2/get_verify_code", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				String code = String.format("%04d", random.nextInt(10000));
				System.out.println("[stand-in account server] image code: " + code);
				return StandInServer.Reply.plain("data:image/png;base64," + codeImage(code));
			}
		});
	}

	/** The SMS code last sent to the phone and not used yet, or null. */
	public static synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The account of that login account, or null. */
	public static synchronized Account account(String loginAccount) {
		return accounts.get(loginAccount);
	}

	/** Makes an account as registering would (for tests and the console). */
	public static synchronized Account addAccount(String loginAccount, String password, String phone) {
		return create(loginAccount, password, phone == null ? "" : phone);
	}

	/** Forgets every account and code. */
	public static synchronized void clear() {
		accounts.clear();
		smsCodes.clear();
		smsTimes.clear();
		phoneKeys.clear();
		pendingBind.clear();
	}

	private static Account create(String loginAccount, String password, String phone) {
		Account account = new Account();
		account.loginAccount = loginAccount;
		account.password = password;
		account.phone = phone;
		int id = nextId++;
		account.openId = String.valueOf(id);
		account.coreUser = "cu" + id;
		accounts.put(loginAccount, account);
		return account;
	}

	/** By login account, else by bound phone. */
	private static Account find(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		Account account = accounts.get(name);
		return account != null ? account : byPhone(name);
	}

	private static Account byPhone(String phone) {
		for (Account account : accounts.values()) {
			if (!account.phone.isEmpty() && account.phone.equals(phone)) {
				return account;
			}
		}
		return null;
	}

	private static Account bySession(StandInServer.Request request) {
		String coreUser = request.param("core_user");
		String sessionId = request.param("session_id");
		for (Account account : accounts.values()) {
			if (account.coreUser.equals(coreUser) && !sessionId.isEmpty() && account.sessionId.equals(sessionId)) {
				return account;
			}
		}
		return null;
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/** True when the code is the one last sent to the phone; a code is good once. */
	private static boolean takeCode(String phone, String code) {
		String sent = smsCodes.get(phone);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/** A new session and login token for the account, and its data as UserInfoParser reads it. */
	private static StandInServer.Reply loggedIn(Account account, boolean isNew, StandInServer.Request request)
			throws Exception {
		account.sessionId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		account.loginAuth = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		JSONObject data = new JSONObject();
		data.put("login_account", account.loginAccount);
		data.put("core_user", account.coreUser);
		data.put("open_id", account.openId);
		data.put("session_id", account.sessionId);
		data.put("login_auth", account.loginAuth);
		data.put("device_code", request.param("device_code"));
		data.put("nick_name", "");
		// phone is what is shown (masked), mobile the bound number itself
		data.put("phone", account.phone.isEmpty() ? "" : account.phone.substring(0, 3) + "****" + account.phone.substring(7));
		data.put("mobile", account.phone);
		// the certified name and ID number, masked as the SDK shows them ("" when not certified)
		data.put("user_real_name", account.realName.isEmpty() ? "" : account.realName.charAt(0) + "*");
		data.put("id_num", account.idNumber.isEmpty() ? "" : account.idNumber.substring(0, 4) + "**********" + account.idNumber.substring(14));
		data.put("coin", PayRoutes.coinsOf(account.loginAccount));
		data.put("state", 1);
		data.put("need_contact", account.password.isEmpty());
		data.put("show_user", "1");
		data.put("is_register", isNew ? "true" : "false");
		return reply("0", isNew ? "注册成功" : "登录成功", data);
	}

	private static StandInServer.Reply reply(String code, String message, JSONObject data) throws Exception {
		return StandInServer.Reply.ciphered(StandInServer.result(code, message, data));
	}

	private static String codeImage(String code) throws Exception {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 14, 22);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
