// Stand-in for the pay server (the SDK's pay hosts): the pay-way list, the voucher count, the
// order request of each pay way, the order status check and the H5 pay / result page. Orders get
// new ids and stay unpaid: no billing happens here, so the status check never answers paid. The
// platform coin way checks the account's coin password (kept by CenterRoutes), then its coin
// balance (0 unless credited, see credit(); AccountRoutes' logins report it), and pays nothing
// even with enough coins; vouchers: none is handed out. Each order and coin answer is printed.
// Replies to the SDK's PostTask requests are ciphered as its task deciphers them.
package com.veldezo.zendanix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes {

	private static final String PAY_PAGE = "http://pay.payvendor.example/phone/sdk_pay_h5/index.html";

	/**
	 * The pay ways the server offers: id, name, code (the codes PayChannelFactory and PaymentView
	 * know). The ids 59 (coin), 64 (voucher) and 15 (manual pay) are the ones the SDK sends as
	 * fixed values.
	 */
	static final String[][] PAYWAYS = {
			{ "1", "微信支付", "hj_wx_pay" },
			{ "2", "支付宝", "alipay_h5" },
			{ "13", "微信支付(现在支付)", "nowwxpay" },
			{ "4", "银联支付", "upmp2" },
			{ "6", "微信H5支付", "wechat_h5" },
			{ "59", "万游币", "wanyoubi" } };

	/** Order ids the SDK never lists but sends with fixed pay ids. */
	private static final String[][] FIXED_IDS = { { "64", "daijinquan" }, { "15", "manualpay" } };

	/** Orders issued, by order id. None is ever paid. */
	public static final Map<String, Order> orders = new LinkedHashMap<String, Order>();

	private static final AtomicInteger sequence = new AtomicInteger();

	/** Platform coins by login account: 0 unless credited (no top-up is ever paid here). */
	private static final Map<String, Integer> coins = new LinkedHashMap<String, Integer>();

	/** Credits coins to the account, as a top-up made elsewhere would; logins report the balance. */
	public static synchronized void credit(String loginAccount, int amount) {
		coins.put(loginAccount, coinsOf(loginAccount) + amount);
	}

	public static synchronized int coinsOf(String loginAccount) {
		Integer balance = coins.get(loginAccount);
		return balance == null ? 0 : balance;
	}

	/** One order as the server keeps it. */
	public static class Order {
		public String orderId;
		public String payway;
		public String coreUser;
		public String cpOrderId;
		public int amount;
	}

	public static void register() {
		// The pay ways for a logged-in user; the subject is the pay subject the SDK sends back as
		// subject_id with its orders.
		StandInServer.register("/user_log_v2/check_payways", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				if (request.param("core_user").isEmpty()) {
					return StandInServer.Reply.ciphered(StandInServer.result("1", "用户未登录", null));
				}
				JSONArray payways = new JSONArray();
				for (int i = 0; i < PAYWAYS.length; i++) {
					payways.put(new JSONObject().put("id", PAYWAYS[i][0]).put("name", PAYWAYS[i][1])
							.put("code", PAYWAYS[i][2]).put("tag", 0).put("rank", i + 1));
				}
				JSONObject data = new JSONObject().put("subject", "1").put("payways", payways);
				return StandInServer.Reply.ciphered(StandInServer.result("0", "ok", data));
			}
		});

		// The user's usable vouchers: the stand-in hands out none.
		StandInServer.register("/recharge_api_v2/voucher_init", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				if (request.param("core_user").isEmpty()) {
					return StandInServer.Reply.ciphered(StandInServer.result("1", "用户未登录", null));
				}
				return StandInServer.Reply.ciphered(StandInServer.result("0", "ok",
						new JSONObject().put("COUNT", "0")));
			}
		});

		// An order for the chosen pay way, in the shape that way's parser reads.
		StandInServer.register("/recharge_api_v2/get_order_id", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				return StandInServer.Reply.ciphered(order(request));
			}
		});

		// The status of an order: issued orders are unpaid, others unknown. Code "0" (paid) is
		// never answered.
		StandInServer.register("/recharge_api_v2/check_order_status", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Order order;
				synchronized (orders) {
					order = orders.get(request.param("order_id"));
				}
				System.out.println("[stand-in pay server] status of order " + request.param("order_id") + ": "
						+ (order == null ? "not found" : "unpaid"));
				if (order == null) {
					return StandInServer.Reply.ciphered(StandInServer.result("2", "订单不存在", null));
				}
				return StandInServer.Reply.ciphered(StandInServer.result("1", "订单未支付",
						new JSONObject().put("order_id", order.orderId)));
			}
		});

		// The H5 pay page an order's uri leads to, and the result page (type=result): it shows the
		// order, which stays unpaid.
		StandInServer.register("/phone/sdk_pay_h5/index.html", new StandInServer.Route() {
			@Override
			public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
				Order order;
				synchronized (orders) {
					order = orders.get(request.param("order_id"));
				}
				String text = order == null ? "支付结果查询" : "订单 " + order.orderId + " 金额 " + order.amount
						+ " 元：未支付";
				StandInServer.Reply reply = StandInServer.Reply.plain("<html><head><meta charset=\"utf-8\">"
						+ "<title>支付</title></head><body><p>" + text + "</p></body></html>");
				reply.contentType = "text/html; charset=utf-8";
				return reply;
			}
		});
	}

	/** The pay way code of a pay id, or null for an id the server does not know. */
	static String paywayOf(String payId) {
		for (String[] way : PAYWAYS) {
			if (way[0].equals(payId)) {
				return way[2];
			}
		}
		for (String[] way : FIXED_IDS) {
			if (way[0].equals(payId)) {
				return way[1];
			}
		}
		return null;
	}

	private static String order(StandInServer.Request request) throws Exception {
		String payway = paywayOf(request.param("py_id"));
		if (request.param("core_user").isEmpty()) {
			return StandInServer.result("1", "用户未登录", null);
		}
		if (payway == null) {
			return StandInServer.result("1", "支付方式不存在", null);
		}
		int amount;
		try {
			amount = Integer.parseInt(request.param("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return StandInServer.result("1", "充值金额错误", null);
		}
		if ("wanyoubi".equals(payway) || "daijinquan".equals(payway)) {
			// Paid from the platform coin balance or a voucher, after the coin password. No
			// account has coins or vouchers here, so no order is made.
			String coinPassword;
			String loginAccount = null;
			synchronized (AccountRoutes.class) {
				CenterRoutes.Center center = CenterRoutes.centers.get(request.param("core_user"));
				coinPassword = center == null ? "" : center.coinPassword;
				for (AccountRoutes.Account account : AccountRoutes.accounts.values()) {
					if (account.coreUser.equals(request.param("core_user"))) {
						loginAccount = account.loginAccount;
					}
				}
			}
			if (coinPassword.isEmpty() || !coinPassword.equals(request.param("wjy_pwd"))) {
				System.out.println("[stand-in pay server] " + payway + " " + amount + " yuan: pay password wrong");
				return StandInServer.result("P_025", "支付密码错误", null);
			}
			// amount yuan costs amount * 10 coins (PaymentView); with enough coins nothing is paid either
			String refusal = !"wanyoubi".equals(payway) ? "代金券不可用"
					: coinsOf(loginAccount) < amount * 10 ? "万游币余额不足" : "万游币支付失败";
			System.out.println("[stand-in pay server] " + payway + " " + amount + " yuan, " + coinsOf(loginAccount)
					+ " coins: " + refusal + " (unpaid)");
			return StandInServer.result("1", refusal, null);
		}

		Order order = new Order();
		order.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", sequence.incrementAndGet());
		order.payway = payway;
		order.coreUser = request.param("core_user");
		order.cpOrderId = request.param("co_order_id");
		order.amount = amount;
		synchronized (orders) {
			orders.put(order.orderId, order);
		}
		System.out.println("[stand-in pay server] order " + order.orderId + " " + payway + " " + amount
				+ " yuan for " + order.coreUser + ": unpaid");

		JSONObject data = new JSONObject();
		if ("hj_wx_pay".equals(payway)) {
			// WechatPayResultParser: "orderid", and check_msg holding WeChat's pay request.
			String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			String nonceStr = md5(order.orderId).substring(0, 16);
			JSONObject checkMsg = new JSONObject();
			checkMsg.put("appId", "wx" + md5("standin").substring(0, 16));
			checkMsg.put("partnerId", "1900000109");
			checkMsg.put("prepayId", "wx" + order.orderId);
			checkMsg.put("package", "Sign=WXPay");
			checkMsg.put("timeStamp", timeStamp);
			checkMsg.put("nonceStr", nonceStr);
			checkMsg.put("paySign", md5(order.orderId + timeStamp + nonceStr).toUpperCase());
			data.put("orderid", order.orderId);
			data.put("check_msg", checkMsg.toString());
		} else if ("alipay_h5".equals(payway) || "wechat_h5".equals(payway)) {
			// UriOrderResultParser: the page the H5 way opens.
			data.put("order_id", order.orderId);
			data.put("uri", PAY_PAGE + "?order_id=" + order.orderId);
		} else if ("nowwxpay".equals(payway)) {
			// NowPayResultParser: check_msg is the signed string ipaynow's plugin takes.
			String fields = "appId=standin&mhtOrderNo=" + order.orderId + "&mhtOrderAmt=" + amount * 100
					+ "&payChannelType=13";
			data.put("order_id", order.orderId);
			data.put("check_msg", fields + "&mhtSignature=" + md5(fields));
		} else if ("upmp2".equals(payway)) {
			// UnionPayRequest: the transaction number UnionPay's control takes.
			data.put("merchant_id", "777290058110048");
			data.put("tn", order.orderId + "000");
		} else {
			// Manual pay: OrderIdResultParser reads the order id alone.
			data.put("order_id", order.orderId);
		}
		return StandInServer.result("0", "ok", data);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		String hex = new BigInteger(1, digest).toString(16);
		while (hex.length() < 32) {
			hex = "0" + hex;
		}
		return hex;
	}
}
