// Stand-in for the user-centre / customer-service server (service_api_v2 entry paths, the centre's
// passport paths and its web pages): unbind phone, coin password, the user page's notice, messages,
// gifts, the customer-service problems (list, detail, add with uploaded images, rate), the common
// problems, the unread / new-gift / problem counts behind the float button's red dot, and the
// gift, message and customer-service pages. Each account's centre is kept in memory, by its
// core_user; the accounts themselves are AccountRoutes' (login, bind phone, SMS codes and password
// change are answered there). Replies to the SDK's ciphered requests are ciphered; the pages'
// own plain requests get plain replies.
package com.veldezo.zendanix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CenterRoutes {

	/** Problems listed per page of problem_list. */
	static final int PAGE_SIZE = 10;

	/** The name customer-service replies go under. */
	static final String STAFF = "客服小游";

	/** One message of an account's inbox. */
	public static class Message {
		public String id;
		public String title;
		public String content;
		public String time;
		public boolean read;
	}

	/** One gift offered to an account. */
	public static class Gift {
		public String id;
		public String name;
		public String content;
		public String code;
		/** False until the account has listed its gifts: such a gift is "new". */
		public boolean seen;
		public boolean taken;
	}

	/** One entry of a problem's conversation: type "1" the player's, "2" customer service's. */
	public static class Entry {
		public String type;
		public String content;
		public String createName;
		public String time;
		public final List<String> images = new ArrayList<String>();
	}

	/** One customer-service problem. Status "0" open, "2" closed by the player's rating. */
	public static class Problem {
		public String id;
		public String type;
		public String time;
		public String status = "0";
		public String score = "";
		/** A reply the player has not opened yet. */
		public boolean replyUnread;
		/** Oldest first. */
		public final List<Entry> entries = new ArrayList<Entry>();
	}

	/** What the centre keeps for one account. */
	public static class Center {
		/** The coin (platform money) payment password, "" while unset. */
		public String coinPassword = "";
		public final List<Message> messages = new ArrayList<Message>();
		public final List<Gift> gifts = new ArrayList<Gift>();
		/** Oldest first. */
		public final List<Problem> problems = new ArrayList<Problem>();
	}

	/** Each account's centre, by core_user; made with a welcome message and two gifts. */
	public static final Map<String, Center> centers = new LinkedHashMap<String, Center>();
	/** Uploaded images (PNG bytes), by id; the problem entries link to /service_api_v2/entry/custom/image?id=. */
	public static final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();

	private static int nextId = 1;

	public static void register() {
		// Unbind the phone of the logged-in account with the code sent to that phone (mobile_token
		// service 1 sends it to the bound phone).
		StandInServer.register("/user_api_v2/unbind_mobile", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					if (account.phone.isEmpty()) {
						return reply(request, "U_012", "该账号未绑定手机", null);
					}
					if (!codeMatches(account.phone, request.param("verify_code"))) {
						return reply(request, "U_007", "验证码错误", null);
					}
					account.phone = "";
					return reply(request, "0", "解绑成功", new JSONObject().put("service", "0"));
				}
			}
		});

		// Set or change the coin password: the code sent to the bound phone (mobile_token service
		// 4) and a password of 6 to 20 characters.
		StandInServer.register("/user_api_v2/change_coin_psw", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					if (account.phone.isEmpty()) {
						return reply(request, "U_012", "请先绑定手机", null);
					}
					if (!codeMatches(account.phone, request.param("verify_code"))) {
						return reply(request, "U_007", "验证码错误", null);
					}
					String password = request.param("wjy_pwd");
					if (password.length() < 6 || password.length() > 20) {
						return reply(request, "U_006", "支付密码需为6-20位字符", null);
					}
					center(account).coinPassword = password;
					return reply(request, "0", "支付密码设置成功", new JSONObject().put("coin_pwd", md5(password)));
				}
			}
		});

		// The user page's notices: post_type 4 asks for the marquee, which carries the newest
		// unread message's title; the login notices ("content") are none.
		StandInServer.register("/service_api_v2/entry/message/send_msg", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					JSONArray marquee = new JSONArray();
					if ("4".equals(request.param("post_type"))) {
						Message newest = null;
						for (Message message : center(account).messages) {
							if (!message.read) {
								newest = message;
							}
						}
						if (newest != null) {
							marquee.put(new JSONObject().put("content", base64("您有新消息：" + newest.title)));
						}
					}
					JSONObject data = new JSONObject();
					data.put("content", new JSONArray());
					data.put("marquee_user_interface", marquee);
					return reply(request, "0", "ok", data);
				}
			}
		});

		// Whether the account has an unread message (the float button's red dot).
		StandInServer.register("/service_api_v2/entry/message/unread_msg", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					return reply(request, "0", "ok", new JSONObject().put("hasUnreadMsg", unread(center(account)) > 0));
				}
			}
		});

		// The messages page's list, newest first; listing them reads them.
		StandInServer.register("/service_api_v2/entry/message/msg_list", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					JSONArray list = new JSONArray();
					List<Message> messages = center(account).messages;
					for (int i = messages.size() - 1; i >= 0; i--) {
						Message message = messages.get(i);
						list.put(new JSONObject().put("id", message.id).put("title", message.title)
								.put("content", message.content).put("add_time", message.time)
								.put("is_read", message.read ? "1" : "0"));
						message.read = true;
					}
					return reply(request, "0", "ok", new JSONObject().put("list", list));
				}
			}
		});

		// How many gifts the account has not seen yet (the float button's red dot).
		StandInServer.register("/service_api_v2/entry/new_gift/new_gift_status", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					int fresh = 0;
					for (Gift gift : center(account).gifts) {
						if (!gift.seen) {
							fresh++;
						}
					}
					return reply(request, "0", "ok", new JSONObject().put("if_have_new_gifts", fresh));
				}
			}
		});

		// The gift page's list; listing them makes them seen. A taken gift shows its code.
		StandInServer.register("/service_api_v2/entry/new_gift/gift_list", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					JSONArray list = new JSONArray();
					for (Gift gift : center(account).gifts) {
						list.put(new JSONObject().put("id", gift.id).put("name", gift.name)
								.put("content", gift.content).put("is_new", gift.seen ? "0" : "1")
								.put("is_get", gift.taken ? "1" : "0").put("code", gift.taken ? gift.code : ""));
						gift.seen = true;
					}
					return reply(request, "0", "ok", new JSONObject().put("list", list));
				}
			}
		});

		// Take a gift: its code, once per account.
		StandInServer.register("/service_api_v2/entry/new_gift/get_gift", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					for (Gift gift : center(account).gifts) {
						if (gift.id.equals(request.param("id"))) {
							if (gift.taken) {
								return reply(request, "G_002", "该礼包已领取", new JSONObject().put("code", gift.code));
							}
							gift.taken = true;
							gift.seen = true;
							return reply(request, "0", "领取成功", new JSONObject().put("code", gift.code));
						}
					}
					return reply(request, "G_001", "礼包不存在", null);
				}
			}
		});

		// How many of the account's problems have a reply not opened yet.
		StandInServer.register("/service_api_v2/entry/custom/problem_num", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					return reply(request, "0", "ok", new JSONObject().put("NUM", String.valueOf(unanswered(center(account)))));
				}
			}
		});

		// The account's problems, newest first, PAGE_SIZE a page from page 1.
		StandInServer.register("/service_api_v2/entry/custom/problem_list", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					List<Problem> problems = center(account).problems;
					int page = toInt(request.param("page"), 1);
					int totalPage = (problems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
					JSONArray list = new JSONArray();
					for (int n = (page - 1) * PAGE_SIZE; page >= 1 && n < page * PAGE_SIZE && n < problems.size(); n++) {
						Problem problem = problems.get(problems.size() - 1 - n);
						list.put(new JSONObject().put("id", problem.id).put("type", problem.type)
								.put("add_time", problem.time).put("game_id", request.param("game_id"))
								.put("reply", problem.replyUnread ? "1" : "0").put("game", firstLine(problem))
								.put("status", problem.status));
					}
					JSONObject root = new JSONObject();
					root.put("code", "0");
					root.put("message", "ok");
					root.put("totalPage", totalPage);
					root.put("data", new JSONObject().put("data", list));
					return request.ciphered ? StandInServer.Reply.ciphered(root.toString())
							: StandInServer.Reply.plain(root.toString());
				}
			}
		});

		// A new problem (no id) or a follow-up on one (id), as a multipart form with the text and
		// the images (imgs[]). Customer service answers each at once.
		StandInServer.register("/service_api_v2/entry/custom/add_problem", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				List<byte[]> files = new ArrayList<byte[]>();
				readMultipart(request.raw, fields, files);
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = byFields(fields);
					if (account == null) {
						return plainReply("U_008", "登录已失效，请重新登录", null);
					}
					String content = value(fields, "content").trim();
					if (content.isEmpty()) {
						return plainReply("C_001", "反馈的内容不能为空", null);
					}
					Center center = center(account);
					Problem problem;
					String id = value(fields, "id");
					if (id.isEmpty()) {
						problem = new Problem();
						problem.id = String.valueOf(nextId++);
						problem.type = value(fields, "type").isEmpty() ? "问题咨询" : value(fields, "type");
						problem.time = now();
						center.problems.add(problem);
					} else {
						problem = problem(center, id);
						if (problem == null) {
							return plainReply("C_002", "问题不存在", null);
						}
						problem.status = "0";
					}
					Entry entry = entry("1", content, account.loginAccount);
					for (byte[] file : files) {
						String imageId = String.valueOf(nextId++);
						images.put(imageId, file);
						entry.images.add("http://api.gamecenter.example/service_api_v2/entry/custom/image?id=" + imageId);
					}
					problem.entries.add(entry);
					problem.entries.add(entry("2", "您好，您的问题已收到（附图 " + entry.images.size()
							+ " 张），我们已为您处理，请查看游戏内是否恢复正常。如仍有疑问请继续反馈。", STAFF));
					problem.replyUnread = true;
					return plainReply("0", "提交成功", new JSONObject().put("id", problem.id).put("data", new JSONArray()));
				}
			}
		});

		// One problem's conversation, newest entry first; opening it reads the reply.
		StandInServer.register("/service_api_v2/entry/custom/problem_details", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					Problem problem = problem(center(account), request.param("id"));
					if (problem == null) {
						return reply(request, "C_002", "问题不存在", null);
					}
					problem.replyUnread = false;
					JSONArray list = new JSONArray();
					for (int i = problem.entries.size() - 1; i >= 0; i--) {
						Entry entry = problem.entries.get(i);
						list.put(new JSONObject().put("type", entry.type).put("add_time", entry.time)
								.put("content", entry.content).put("create_name", entry.createName)
								.put("image_list", new JSONArray(entry.images)));
					}
					return reply(request, "0", "ok", new JSONObject().put("status", problem.status).put("list", list));
				}
			}
		});

		// Rate the answer to a problem, 1 to 5; the rating closes it.
		StandInServer.register("/service_api_v2/entry/custom/add_problem_score", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = bySession(request);
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					Problem problem = problem(center(account), request.param("id"));
					if (problem == null) {
						return reply(request, "C_002", "问题不存在", null);
					}
					int score = toInt(request.param("score"), 0);
					if (score < 1 || score > 5) {
						return reply(request, "C_003", "请选择评分", null);
					}
					if ("2".equals(problem.status)) {
						return reply(request, "C_004", "该问题已评价", null);
					}
					problem.score = String.valueOf(score);
					problem.status = "2";
					return reply(request, "0", "评价成功", null);
				}
			}
		});

		// Suggestions and problems sent with contact details (at least 6 characters); kept as
		// problems of type "意见反馈".
		StandInServer.register("/service_api_v2/entry/custom/problem_feedback", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				synchronized (AccountRoutes.class) {
					AccountRoutes.Account account = byCoreUser(request.param("core_user"));
					if (account == null) {
						return reply(request, "U_008", "登录已失效，请重新登录", null);
					}
					String content = request.param("content").trim();
					if (content.length() < 6) {
						return reply(request, "C_001", "输入内容太少，无法提交", null);
					}
					Problem problem = new Problem();
					problem.id = String.valueOf(nextId++);
					problem.type = "意见反馈";
					problem.time = now();
					problem.entries.add(entry("1", content, account.loginAccount));
					center(account).problems.add(problem);
					return reply(request, "0", "提交成功", null);
				}
			}
		});

		// The common problems of a category (class_type), all on page 1.
		StandInServer.register("/service_api_v2/entry/custom/comm_problem", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				String classType = request.param("class_type");
				JSONArray list = new JSONArray();
				if (toInt(request.param("page"), 1) <= 1) {
					for (String[] faq : FAQ) {
						if (faq[0].equals(classType)) {
							list.put(new JSONObject().put("title", faq[1]).put("content", faq[2])
									.put("class_type", classType).put("enable", "1"));
						}
					}
				}
				return reply(request, "0", "ok", new JSONObject().put("list", list));
			}
		});

		// An uploaded image.
		StandInServer.register("/service_api_v2/entry/custom/image", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				byte[] image;
				synchronized (AccountRoutes.class) {
					image = images.get(request.param("id"));
				}
				if (image == null) {
					StandInServer.Reply reply = StandInServer.Reply.plain("no such image");
					reply.status = 404;
					return reply;
				}
				return StandInServer.Reply.bytes(image, "image/png");
			}
		});

		// The gift, message and customer-service pages the user centre shows. Each asks the
		// SDK's bridge (demo_sdk_bridge) for the user and reads its list from the paths above.
		StandInServer.register("/phone/sdk3.0/gift.html", page("礼包",
				"post('/service_api_v2/entry/new_gift/gift_list', {}, function (data) {\n"
				+ "  show(data.list, function (g) {\n"
				+ "    return '<b>' + g.name + (g.is_new == '1' ? ' <i>新</i>' : '') + '</b><br>' + g.content + '<br>'\n"
				+ "      + (g.is_get == '1' ? '礼包码：' + g.code\n"
				+ "        : '<button onclick=\"take(\\'' + g.id + '\\')\">领取</button>');\n"
				+ "  }, '暂无礼包');\n"
				+ "});\n"
				+ "function take(id) {\n"
				+ "  post('/service_api_v2/entry/new_gift/get_gift', {id: id}, function (data) {\n"
				+ "    bridge.copy(data.code); location.reload();\n"
				+ "  });\n"
				+ "}\n"));
		StandInServer.register("/phone/sdk3.0/news3.2.html", page("消息",
				"post('/service_api_v2/entry/message/msg_list', {}, function (data) {\n"
				+ "  show(data.list, function (m) {\n"
				+ "    return '<b>' + m.title + (m.is_read == '0' ? ' <i>未读</i>' : '') + '</b> <small>'\n"
				+ "      + m.add_time + '</small><br>' + m.content;\n"
				+ "  }, '暂无消息');\n"
				+ "});\n"));
		StandInServer.register("/sdk_feedback/index.html", page("客服",
				"var c = JSON.parse(bridge.get_service_contact_information());\n"
				+ "document.getElementById('head').innerHTML = '客服电话：' + c.service_phone + '　客服QQ：' + c.service_qq;\n"
				+ "post('/service_api_v2/entry/custom/problem_list', {page: '1'}, function (data) {\n"
				+ "  show(data.data, function (p) {\n"
				+ "    return '<a href=\"#\" onclick=\"bridge.jump_to_problem_detail_view(\\'' + p.id + '\\')\">【'\n"
				+ "      + p.type + '】' + p.game + (p.reply == '1' ? ' <i>(有新回复)</i>' : '') + '</a> <small>'\n"
				+ "      + p.add_time + '</small>';\n"
				+ "  }, '暂无问题');\n"
				+ "});\n"));
	}

	/** The common problems: class_type, title, answer. */
	static final String[][] FAQ = {
			{ "1", "忘记密码怎么办？", "在登录界面点击“忘记密码”，用绑定的手机接收验证码即可重设密码。" },
			{ "1", "如何更换绑定的手机？", "在用户中心先解绑原手机，再绑定新的手机号。" },
			{ "2", "充值后没有到账怎么办？", "请稍等几分钟后重新登录游戏；仍未到账请提交问题并附上充值截图。" },
			{ "2", "支付密码是什么？", "使用平台币支付时需要输入的密码，可在用户中心设置或修改。" },
			{ "3", "游戏闪退怎么办？", "请清理手机内存后重新进入游戏，或更新到最新版本。" },
			{ "4", "支付失败怎么办？", "请确认支付账户余额充足并重新发起支付；多次失败请联系客服。" },
			{ "4", "重复扣款怎么办？", "重复扣款会在1-3个工作日内原路退回。" } };

	/** The centre of the account, made on first use. */
	public static synchronized Center center(AccountRoutes.Account account) {
		Center center = centers.get(account.coreUser);
		if (center == null) {
			center = new Center();
			addMessage(center, "欢迎来到游戏", "亲爱的" + account.loginAccount + "，欢迎加入！绑定手机可以更好地保护您的账号安全。");
			addGift(center, "新手礼包", "金币x1000，体力药剂x5", "XS" + account.openId);
			addGift(center, "每日礼包", "钻石x20", "MR" + account.openId);
			centers.put(account.coreUser, center);
		}
		return center;
	}

	/** Adds an unread message to the account's inbox (for tests and the console). */
	public static synchronized Message addMessage(AccountRoutes.Account account, String title, String content) {
		return addMessage(center(account), title, content);
	}

	/** Offers the account a new gift (for tests and the console). */
	public static synchronized Gift addGift(AccountRoutes.Account account, String name, String content, String code) {
		return addGift(center(account), name, content, code);
	}

	/** Unread messages of the centre. */
	public static synchronized int unread(Center center) {
		int count = 0;
		for (Message message : center.messages) {
			if (!message.read) {
				count++;
			}
		}
		return count;
	}

	/** Problems of the centre with a reply not opened yet. */
	public static synchronized int unanswered(Center center) {
		int count = 0;
		for (Problem problem : center.problems) {
			if (problem.replyUnread) {
				count++;
			}
		}
		return count;
	}

	/** Forgets every centre and image. */
	public static synchronized void clear() {
		centers.clear();
		images.clear();
	}

	private static Message addMessage(Center center, String title, String content) {
		Message message = new Message();
		message.id = String.valueOf(nextId++);
		message.title = title;
		message.content = content;
		message.time = now();
		center.messages.add(message);
		return message;
	}

	private static Gift addGift(Center center, String name, String content, String code) {
		Gift gift = new Gift();
		gift.id = String.valueOf(nextId++);
		gift.name = name;
		gift.content = content;
		gift.code = code;
		center.gifts.add(gift);
		return gift;
	}

	private static Problem problem(Center center, String id) {
		for (Problem problem : center.problems) {
			if (problem.id.equals(id)) {
				return problem;
			}
		}
		return null;
	}

	private static Entry entry(String type, String content, String createName) {
		Entry entry = new Entry();
		entry.type = type;
		entry.content = content;
		entry.createName = createName;
		entry.time = now();
		return entry;
	}

	/** The problem's first words, shown as its row's text. */
	private static String firstLine(Problem problem) {
		String text = problem.entries.isEmpty() ? "" : problem.entries.get(0).content;
		return text.length() > 20 ? text.substring(0, 20) + "…" : text;
	}

	/** The account the request's core_user and session_id belong to (a logged-in account), or null. */
	private static AccountRoutes.Account bySession(StandInServer.Request request) {
		return bySession(request.param("core_user"), request.param("session_id"));
	}

	private static AccountRoutes.Account byFields(Map<String, String> fields) {
		return bySession(value(fields, "core_user"), value(fields, "session_id"));
	}

	private static AccountRoutes.Account bySession(String coreUser, String sessionId) {
		AccountRoutes.Account account = byCoreUser(coreUser);
		if (account == null || sessionId.isEmpty() || !sessionId.equals(account.sessionId)) {
			return null;
		}
		return account;
	}

	private static AccountRoutes.Account byCoreUser(String coreUser) {
		for (AccountRoutes.Account account : AccountRoutes.accounts.values()) {
			if (account.coreUser.equals(coreUser)) {
				return account;
			}
		}
		return null;
	}

	/** True when the code is the one last sent to the phone (AccountRoutes sends the codes). */
	private static boolean codeMatches(String phone, String code) {
		String sent = AccountRoutes.smsCode(phone);
		return sent != null && !code.isEmpty() && sent.equals(code);
	}

	/** A reply in the parsers' shape, ciphered when the request came ciphered. */
	private static StandInServer.Reply reply(StandInServer.Request request, String code, String message,
			JSONObject data) throws Exception {
		String body = StandInServer.result(code, message, data);
		return request.ciphered ? StandInServer.Reply.ciphered(body) : StandInServer.Reply.plain(body);
	}

	/** A plain reply: the SDK's form upload reads its reply undeciphered. */
	private static StandInServer.Reply plainReply(String code, String message, JSONObject data) throws Exception {
		return StandInServer.Reply.plain(StandInServer.result(code, message, data));
	}

	/** Reads a multipart/form-data body: its text fields, and its files in order. */
	static void readMultipart(byte[] body, Map<String, String> fields, List<byte[]> files) {
		int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (lineEnd <= 2 || body[0] != '-' || body[1] != '-') {
			return;
		}
		byte[] delimiter = ("\r\n" + new String(body, 0, lineEnd, StandardCharsets.ISO_8859_1))
				.getBytes(StandardCharsets.ISO_8859_1);
		int partStart = lineEnd + 2;
		while (partStart < body.length) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headEnd < 0) {
				return;
			}
			String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = indexOf(body, delimiter, dataStart);
			if (dataEnd < 0) {
				return;
			}
			String name = between(head, "name=\"", "\"");
			if (head.contains("filename=\"")) {
				byte[] file = new byte[dataEnd - dataStart];
				System.arraycopy(body, dataStart, file, 0, file.length);
				files.add(file);
			} else if (name != null) {
				fields.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
			}
			partStart = dataEnd + delimiter.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
				return;
			}
			partStart += 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String between(String text, String start, String end) {
		int from = text.indexOf(start);
		if (from < 0) {
			return null;
		}
		from += start.length();
		int to = text.indexOf(end, from);
		return to < 0 ? null : text.substring(from, to);
	}

	private static String value(Map<String, String> fields, String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	private static int toInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** A page: a list filled by script from the bridge's user and the centre's plain replies. */
	private static StandInServer.Route page(final String title, final String script) {
		return new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">\n"
						+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
						+ "<title>" + title + "</title>\n"
						+ "<style>body{font-family:sans-serif;font-size:14px;margin:8px}li{margin:6px 0}"
						+ "i{color:#e33;font-style:normal}small{color:#999}</style></head>\n"
						+ "<body><div id=\"head\"></div><ul id=\"list\"></ul>\n<script>\n"
						+ "var bridge = window.demo_sdk_bridge;\n"
						+ "var user = JSON.parse(bridge.getUserInfo());\n"
						+ "function post(path, body, done) {\n"
						+ "  body.core_user = user.core_user; body.session_id = user.session_id;\n"
						+ "  var x = new XMLHttpRequest();\n"
						+ "  x.open('POST', path);\n"
						+ "  x.onload = function () {\n"
						+ "    var r = JSON.parse(x.responseText);\n"
						+ "    if (r.code == '0') { done(r.data); } else { bridge.show_tips(r.message); }\n"
						+ "  };\n"
						+ "  x.send(JSON.stringify(body));\n"
						+ "}\n"
						+ "function show(items, row, empty) {\n"
						+ "  var html = '';\n"
						+ "  for (var i = 0; i < items.length; i++) { html += '<li>' + row(items[i]) + '</li>'; }\n"
						+ "  document.getElementById('list').innerHTML = html || '<li>' + empty + '</li>';\n"
						+ "}\n"
						+ script
						+ "</script></body></html>\n";
				StandInServer.Reply reply = StandInServer.Reply.plain(html);
				reply.contentType = "text/html; charset=utf-8";
				return reply;
			}
		};
	}
}
