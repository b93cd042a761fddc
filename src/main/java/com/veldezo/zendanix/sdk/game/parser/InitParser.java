/*
 * Parses the SDK initialisation response into an SdkInitResult. It copies the top-level code and
 * message, then, when a data object is present, the feature flags, the service contact fields, the
 * surface label and the game name. It also builds the pay-method list and the sorted menu list,
 * unless the channel type is "2". optString turns missing keys into empty strings. A JSONException
 * ends parsing early and returns whatever was set before it.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.model.SdkInitResult;
import com.veldezo.zendanix.sdk.game.payment.view.MenuInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.util.GatewayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitParser implements ResponseParser {

	@Override
	public Object parse(String responseString) {
		SdkInitResult initResult = parseInit(responseString);
		return initResult;
	}

	public SdkInitResult parseInit(String responseString) {
		SdkInitResult initResult = new SdkInitResult();
		// Parse errors are caught at the end, so a failure partway leaves earlier fields filled
		// and later ones at their defaults.
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			initResult.setCode(jsonObject.optString("code"));
			initResult.setMessage(jsonObject.optString("message"));

			JSONObject dataObject = jsonObject.optJSONObject("data");

			// Without a data object, only the code and message are set.
			if (dataObject != null) {

				// 开关状态
				initResult.setRegister(dataObject.optString("register"));
				initResult.setLogin(dataObject.optString("login"));
				initResult.setRecharge(dataObject.optString("recharge"));
				initResult.setRealName(dataObject.optString("real_name"));
				initResult.setAccountThrough(dataObject
						.optString("account_through"));

				// 是否开启显示玩家信息
				initResult.setShowUser(dataObject.optString("show_user"));

				initResult.setGiftPackage(dataObject
						.optString("gift_package"));
				initResult.setMessages(dataObject.optString("messages"));

				initResult.setCustomerService(dataObject
						.optString("customer_service"));
				initResult.setForum(dataObject.optString("forum"));
				initResult.setWelfare(dataObject.optString("welfare"));
				initResult.setArticles(dataObject
						.optString("articles_and_games"));
				initResult.setCommunity(dataObject.optString("community"));
				initResult.setGames(dataObject.optString("games"));
				initResult.setPackages(dataObject.optString("packages"));
				// 游戏记录,充值记录
				initResult.setGameRecord(dataObject.optString("game_record"));
				initResult.setRechargeRecord(dataObject
						.optString("recharge_record"));
				initResult.setVouchers(dataObject.optString("vouchers"));
				initResult.setWangyoubi(dataObject.optString("wangyoubi"));
				initResult.setPoints(dataObject.optString("points"));

				// 登录窗口
				initResult.setLoginPicWindow(dataObject
						.optString("login_pic_window"));
				initResult.setLoginMsgWindow(dataObject
						.optString("login_msg_window"));

				// 是否跳过实名认证
				initResult.setSkipRealName(dataObject
						.optString("skip_real_name"));
				initResult.setAuthGetDeviceInfo(dataObject
						.optString("auth_get_device_info"));
				initResult.setAuthorizationSwitch(dataObject
						.optString("authorization_switch"));
				// 年龄提醒
				initResult.setAgeWarning(dataObject
						.optString("age_warning"));
				initResult.setGuestMode(dataObject.optString("guest_mode"));
				initResult.setJuvenilePlayTime(dataObject
						.optString("juvenile_play_time"));
				initResult.setJuvenileOrderLimit(dataObject
						.optString("juvenile_order_limit"));
				initResult.setCompany(dataObject
						.optString("company"));

				initResult.setDeviceCode(dataObject
						.optString("device_code"));
				// 客服信息
				initResult.setServicePhone(dataObject
						.optString("service_phone"));
				initResult.setServiceQQ(dataObject
						.optString("service_qq"));
				initResult.setServiceWechat(dataObject
						.optString("service_wx"));
				initResult.setServiceEmail(dataObject
						.optString("service_email"));
				initResult.setServiceTime(dataObject
						.optString("service_time"));
				initResult.setSubject(dataObject.optString("subject"));

				// 皮肤类型
				JSONObject surfaceJsonObject = dataObject
						.optJSONObject("surface");
				if (surfaceJsonObject != null) {
					initResult.setSurface(surfaceJsonObject
							.optString("tpl_label"));
				}
				
				// 游戏名
				JSONObject gameDataJObj = dataObject.optJSONObject("game_data");
				if (gameDataJObj!=null) {
					initResult.setGameName(gameDataJObj.optString("name"));
				}

				// 渠道类型为 "2" 时不解析支付方式和菜单
				if (!GatewayUtil.isChannelType(GameSdkCore.initContext,
						"2")) {
					List<PaywayInfo> paywayInfos = new ArrayList<PaywayInfo>();

					JSONArray payArray = dataObject.optJSONArray("payways");
					if (payArray != null) {
						for (int i = 0; i < payArray.length(); i++) {
							// getJSONObject throws if an item is not an object, which aborts the
							// whole parse before the pay list is stored.
							JSONObject itemObj = payArray.getJSONObject(i);
							PaywayInfo info = new PaywayInfo();
							info.setPayId(itemObj.optString("id"));
							info.setName(itemObj.optString("name"));
							info.setPayway(itemObj.optString("code"));
							// optInt yields 0 for a missing or non-numeric tag or rank.
							info.setMark(itemObj.optInt("tag"));
							info.setRank(itemObj.optInt("rank"));

							/**
							 * 本地使用支付图标
							 */
							info.setIcon("icon_pay_" + info.getPayId() + ".png");
							paywayInfos.add(info);
						}
					}
					// 支付列表初始化
					initResult.setPaywayInfoList(paywayInfos);

					List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();

					JSONArray menuArray = dataObject.optJSONArray("menus");
					if (menuArray != null) {
						for (int menuIndex = 0; menuIndex < menuArray.length(); menuIndex++) {
							JSONObject menuItemObj = menuArray
									.getJSONObject(menuIndex);
							com.veldezo.zendanix.sdk.game.payment.view.MenuInfo menuInfo = new com.veldezo.zendanix.sdk.game.payment.view.MenuInfo();
							menuInfo.setId(menuItemObj.optString("ID"));
							menuInfo.setName(menuItemObj.optString("NAME"));
							menuInfo.setIconUrl(menuItemObj
									.optString("ICON_URL"));
							menuInfo.setLink(menuItemObj.optString("LINK"));
							// 空的 ORDER 按 0 处理
							int order = StringUtil2.isEmpty(menuItemObj
									.optString("ORDER")) ? 0 : Integer
									.parseInt(menuItemObj.optString("ORDER"));
							menuInfo.setOrder(order);
							menuInfos.add(menuInfo);
						}
					}
					// Sorted using MenuInfo's own compareTo before the list is stored.
					Collections.sort(menuInfos);
					initResult.setMenuInfoList(menuInfos);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return initResult;
	}

}
