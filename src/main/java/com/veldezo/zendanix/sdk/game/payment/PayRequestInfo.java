package com.veldezo.zendanix.sdk.game.payment;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.AppConfig;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付请求信息
 * 
 * 
 */
public class PayRequestInfo implements Serializable {

	/**
	 * 设备唯一标识
	 */
	private String deviceId;

	/**
	 * 渠道包ID
	 */
	private String packetId;

	/**
	 * 游戏ID
	 */
	private String gameId;

	/**
	 * 支付ID
	 */
	private String payId;

	/**
	 * 支付方式
	 */
	private String payWay;

	/**
	 * 服务器ID
	 */
	private int gameServerId;

	/**
	 * 游戏方订单ID
	 */
	private String cpOrderId;

	/**
	 * 支付总额
	 */
	private int totalFee;

	/**
	 * 兑换比例
	 */
	private int ratio;

	/**
	 * 货币名称
	 */
	private String coinName;

	/**
	 * 手机绑卡相关
	 */
	private String userId; // 用户ID

	/**
	 * No JSON method in this class writes cardPassword or cardNumber.
	 */
	private String cardPassword; // 卡密

	private String cardNumber; // 卡号

	/**
	 * 奖励活动ID
	 */
	private String awardCode;

	/**
	 * 手机卡相关参数
	 */
	private String gameName;

	/**
	 * roleName and serviceArea have accessors, but no JSON method in this class writes them.
	 */
	private String roleName;

	private String serviceArea;

	/**
	 * Written only by toWanyoubiJsonString, as session_id. This is this object's own field, not
	 * SdkConstants.sessionId.
	 */
	private String sessionId;

	/**
	 * Sent only by toWanyoubiJsonString, as a JSON boolean.
	 */
	private boolean revisable;

	/**
	 * Get the deviceId. <p/> 返回 属性 {@link #deviceId} 的值。
	 * 
	 * @return deviceId 属性 {@link #deviceId} 的值
	 * 
	 * @see #deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Set the deviceId. <p/> 设置 属性 {@link #deviceId} 的值。
	 * 
	 * @param deviceId
	 *            要设置的 属性 {@link #deviceId} 的值
	 * 
	 * @see #deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Get the packetId. <p/> 返回 属性 {@link #packetId} 的值。
	 * 
	 * @return packetId 属性 {@link #packetId} 的值
	 * 
	 * @see #packetId
	 */
	public String getPacketId() {
		return packetId;
	}

	/**
	 * Set the packetId. <p/> 设置 属性 {@link #packetId} 的值。
	 * 
	 * @param packetId
	 *            要设置的 属性 {@link #packetId} 的值
	 * 
	 * @see #packetId
	 */
	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	/**
	 * Get the gameId. <p/> 返回 属性 {@link #gameId} 的值。
	 * 
	 * @return gameId 属性 {@link #gameId} 的值
	 * 
	 * @see #gameId
	 */
	public String getGameId() {
		return gameId;
	}

	/**
	 * Set the gameId. <p/> 设置 属性 {@link #gameId} 的值。
	 * 
	 * @param gameId
	 *            要设置的 属性 {@link #gameId} 的值
	 * 
	 * @see #gameId
	 */
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Get the payId. <p/> 返回 属性 {@link #payId} 的值。
	 * 
	 * @return payId 属性 {@link #payId} 的值
	 * 
	 * @see #payId
	 */
	public String getPayId() {
		return payId;
	}

	/**
	 * Set the payId. <p/> 设置 属性 {@link #payId} 的值。
	 * 
	 * @param payId
	 *            要设置的 属性 {@link #payId} 的值
	 * 
	 * @see #payId
	 */
	public void setPayId(String payId) {
		this.payId = payId;
	}

	/**
	 * Get the payWay. <p/> 返回 属性 {@link #payWay} 的值。
	 * 
	 * @return payWay 属性 {@link #payWay} 的值
	 * 
	 * @see #payWay
	 */
	public String getPayWay() {
		return payWay;
	}

	/**
	 * Set the payWay. <p/> 设置 属性 {@link #payWay} 的值。
	 * 
	 * @param payWay
	 *            要设置的 属性 {@link #payWay} 的值
	 * 
	 * @see #payWay
	 */
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	/**
	 * Get the gameServerId. <p/> 返回 属性 {@link #gameServerId} 的值。
	 * 
	 * @return gameServerId 属性 {@link #gameServerId} 的值
	 * 
	 * @see #gameServerId
	 */
	public int getGameServerId() {
		return gameServerId;
	}

	/**
	 * Set the gameServerId. <p/> 设置 属性 {@link #gameServerId} 的值。
	 * 
	 * @param gameServerId
	 *            要设置的 属性 {@link #gameServerId} 的值
	 * 
	 * @see #gameServerId
	 */
	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	/**
	 * Get the cpOrderId. <p/> 返回 属性 {@link #cpOrderId} 的值。
	 * 
	 * @return cpOrderId 属性 {@link #cpOrderId} 的值
	 * 
	 * @see #cpOrderId
	 */
	public String getCpOrderId() {
		return cpOrderId;
	}

	/**
	 * Set the cpOrderId. <p/> 设置 属性 {@link #cpOrderId} 的值。
	 * 
	 * @param cpOrderId
	 *            要设置的 属性 {@link #cpOrderId} 的值
	 * 
	 * @see #cpOrderId
	 */
	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	/**
	 * Get the totalFee. <p/> 返回 属性 {@link #totalFee} 的值。
	 * 
	 * @return totalFee 属性 {@link #totalFee} 的值
	 * 
	 * @see #totalFee
	 */
	public int getTotalFee() {
		return totalFee;
	}

	/**
	 * Set the totalFee. <p/> 设置 属性 {@link #totalFee} 的值。
	 * 
	 * @param totalFee
	 *            要设置的 属性 {@link #totalFee} 的值
	 * 
	 * @see #totalFee
	 */
	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	/**
	 * Get the ratio. <p/> 返回 属性 {@link #ratio} 的值。
	 * 
	 * @return ratio 属性 {@link #ratio} 的值
	 * 
	 * @see #ratio
	 */
	public int getRatio() {
		return ratio;
	}

	/**
	 * Set the ratio. <p/> 设置 属性 {@link #ratio} 的值。
	 * 
	 * @param ratio
	 *            要设置的 属性 {@link #ratio} 的值
	 * 
	 * @see #ratio
	 */
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	/**
	 * Get the coinName. <p/> 返回 属性 {@link #coinName} 的值。
	 * 
	 * @return coinName 属性 {@link #coinName} 的值
	 * 
	 * @see #coinName
	 */
	public String getCoinName() {
		return coinName;
	}

	/**
	 * Set the coinName. <p/> 设置 属性 {@link #coinName} 的值。
	 * 
	 * @param coinName
	 *            要设置的 属性 {@link #coinName} 的值
	 * 
	 * @see #coinName
	 */
	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	/**
	 * Get the userId. <p/> 返回 属性 {@link #userId} 的值。
	 * 
	 * @return userId 属性 {@link #userId} 的值
	 * 
	 * @see #userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Set the userId. <p/> 设置 属性 {@link #userId} 的值。
	 * 
	 * @param userId
	 *            要设置的 属性 {@link #userId} 的值
	 * 
	 * @see #userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Get the cardPassword. <p/> 返回 属性 {@link #cardPassword} 的值。
	 * 
	 * @return cardPassword 属性 {@link #cardPassword} 的值
	 * 
	 * @see #cardPassword
	 */
	public String getCardPassword() {
		return cardPassword;
	}

	/**
	 * Set the cardPassword. <p/> 设置 属性 {@link #cardPassword} 的值。
	 * 
	 * @param cardPassword
	 *            要设置的 属性 {@link #cardPassword} 的值
	 * 
	 * @see #cardPassword
	 */
	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	/**
	 * Get the cardNumber. <p/> 返回 属性 {@link #cardNumber} 的值。
	 * 
	 * @return cardNumber 属性 {@link #cardNumber} 的值
	 * 
	 * @see #cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Set the cardNumber. <p/> 设置 属性 {@link #cardNumber} 的值。
	 * 
	 * @param cardNumber
	 *            要设置的 属性 {@link #cardNumber} 的值
	 * 
	 * @see #cardNumber
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * Get the gameName. <p/> 返回 属性 {@link #gameName} 的值。
	 * 
	 * @return gameName 属性 {@link #gameName} 的值
	 * 
	 * @see #gameName
	 */
	public String getGameName() {
		return gameName;
	}

	/**
	 * Set the gameName. <p/> 设置 属性 {@link #gameName} 的值。
	 * 
	 * @param gameName
	 *            要设置的 属性 {@link #gameName} 的值
	 * 
	 * @see #gameName
	 */
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * Get the roleName. <p/> 返回 属性 {@link #roleName} 的值。
	 * 
	 * @return roleName 属性 {@link #roleName} 的值
	 * 
	 * @see #roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Set the roleName. <p/> 设置 属性 {@link #roleName} 的值。
	 * 
	 * @param roleName
	 *            要设置的 属性 {@link #roleName} 的值
	 * 
	 * @see #roleName
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Get the serviceArea. <p/> 返回 属性 {@link #serviceArea} 的值。
	 * 
	 * @return serviceArea 属性 {@link #serviceArea} 的值
	 * 
	 * @see #serviceArea
	 */
	public String getServiceArea() {
		return serviceArea;
	}

	/**
	 * Set the serviceArea. <p/> 设置 属性 {@link #serviceArea} 的值。
	 * 
	 * @param serviceArea
	 *            要设置的 属性 {@link #serviceArea} 的值
	 * 
	 * @see #serviceArea
	 */
	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	/**
	 * Get the sessionId. <p/> 返回 属性 {@link #sessionId} 的值。
	 * 
	 * @return sessionId 属性 {@link #sessionId} 的值
	 * 
	 * @see #sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Set the sessionId. <p/> 设置 属性 {@link #sessionId} 的值。
	 * 
	 * @param sessionId
	 *            要设置的 属性 {@link #sessionId} 的值
	 * 
	 * @see #sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Get the revisable. <p/> 返回 属性 {@link #revisable} 的值。
	 * 
	 * @return revisable 属性 {@link #revisable} 的值
	 * 
	 * @see #revisable
	 */
	public boolean isRevisable() {
		return revisable;
	}

	/**
	 * Set the revisable. <p/> 设置 属性 {@link #revisable} 的值。
	 * 
	 * @param revisable
	 *            要设置的 属性 {@link #revisable} 的值
	 * 
	 * @see #revisable
	 */
	public void setRevisable(boolean revisable) {
		this.revisable = revisable;
	}

	/**
	 * Get the awardCode. <p/> 返回 属性 {@link #awardCode} 的值。
	 * 
	 * @return awardCode 属性 {@link #awardCode} 的值
	 * 
	 * @see #awardCode
	 */
	public String getAwardCode() {
		return awardCode;
	}

	/**
	 * Set the awardCode. <p/> 设置 属性 {@link #awardCode} 的值。
	 * 
	 * @param awardCode
	 *            要设置的 属性 {@link #awardCode} 的值
	 * 
	 * @see #awardCode
	 */
	public void setAwardCode(String awardCode) {
		this.awardCode = awardCode;
	}

	/**
	 * 功能：把支付请求信息转换成JSON对象
	 * 
	 * @param context
	 * @return
	 */
	public JSONObject toJsonObject(Context context) {
		// sdkMode values other than 0 to 3 produce an empty object. Passing null to JSONObject.put
		// removes the key, so null fields are left out of the output rather than sent as null.
		JSONObject jsonObject = new JSONObject();
		// If a put throws, the object is still returned with the keys added before the failure.
		try {
			// 模式 2、3 与模式 0、1 使用不同的字段名
			if (2 == AppConfig.surfaceType
					|| 3 == AppConfig.surfaceType) {
				// The same literal appears in both branches, so a change to one must be made to
				// the other.
				jsonObject.put("sdk_version", "3.4.5.1"); // sdk版本编号
				// channel_label and platform become strings through concatenation, for example 5
				// becomes "5". game_server_id, total_fee and ratio stay JSON numbers.
				jsonObject.put("channel_label", "" + GameSdkCore.subjectType);
				jsonObject.put("platform", "" + GameSdkCore.platformId);
				jsonObject.put("device_code", deviceId); // 设备号
				DeviceInfo deviceInfo = GameSdkCore.getInstance(context).getDeviceInfo();
				// Sends an empty string when no DeviceInfo is available.
				jsonObject.put("imei", deviceInfo == null ? "" : deviceInfo.getImei());
				jsonObject.put("package_id", packetId); // 包ID
				jsonObject.put("payway", payWay); // 支付方式
				jsonObject.put("game_id", gameId); // 游戏编号
				jsonObject.put("game_server_id", gameServerId); // 游戏服务器ID
				jsonObject.put("cp_order_id", cpOrderId); // 游戏方订单号
				jsonObject.put("login_account", userId); // 用户登录账户
				jsonObject.put("total_fee", totalFee); // 交易总额
				jsonObject.put("ratio", ratio); // 兑换比例
				jsonObject.put("refer_param", "");
				jsonObject.put("coin_name", coinName); // 货币名称
				jsonObject.put("award_code", awardCode); // 奖励活动ID
				jsonObject.put("refer", GameSdkCore.getInstance(context).getChannel());
			} else if (0 == AppConfig.surfaceType || 1 == AppConfig.surfaceType) {
				jsonObject.put("sdk_version", "3.4.5.1"); // sdk版本编号
				jsonObject.put("channel_label", "" + GameSdkCore.subjectType);
				jsonObject.put("platform", "" + GameSdkCore.platformId);
				jsonObject.put("device_id", deviceId); // 设备号
				jsonObject.put("packet_id", packetId); // 包ID
				jsonObject.put("payway", payWay); // 支付方式
				jsonObject.put("game_id", gameId); // 游戏编号
				jsonObject.put("game_server_id", gameServerId); // 游戏服务器ID
				jsonObject.put("cp_order_id", cpOrderId); // 游戏方订单号
				jsonObject.put("user_id", userId); // 用户ID
				jsonObject.put("total_fee", totalFee); // 交易总额
				jsonObject.put("ratio", ratio); // 兑换比例
				jsonObject.put("coin_name", coinName); // 货币名称
				jsonObject.put("award_code", awardCode); // 奖励活动ID
				jsonObject.put("refer", GameSdkCore.getInstance(context).getChannel());
			}
		} catch (Exception e) {
			if (DebugConfig.debug) {
				DebugConfig.e("支付信息提交错误");
			}
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 转换成JSON格式的字符串
	 * 
	 * @return
	 */
	public String toJsonString(Context context) {
		// Each call rebuilds the JSON from the current field values.
		return toJsonObject(context).toString();
	}

	/**
	 * 功能： 把手机卡支付信息转换成JSON对象
	 * 
	 * @return
	 */
	public String toWanyoubiJsonString(Context context) {
		// Starts from toJsonObject, so it carries the same mode-dependent keys. payway is then
		// overwritten with "wanyoubi" whatever payWay holds.
		JSONObject jsonObject = toJsonObject(context);
		try {
			jsonObject.put("payway", "wanyoubi");
			jsonObject.put("game_name", gameName); // 游戏名称
			jsonObject.put("session_id", sessionId);
			jsonObject.put("revisable", revisable); // 是否可修改
		} catch (Exception e) {
			// On failure, the keys added before the exception are kept in the returned string.
			if (DebugConfig.debug) {
				DebugConfig.e("手机卡支付信息提交错误");
			}
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
