/*
 * Holds the reply of the online-time report. Besides the return code it carries the server time
 * and a notice text. It also carries the remaining play time, the end time and the recharge
 * amounts: per order, remaining and accumulated. Integer flags give whether limits are enabled,
 * the recharge state, real-name status and adult status. Every value is set one by one through its
 * setter and starts at null or 0.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 上报在线时长的结果：剩余时长与充值限额。
 */
public class UploadTimeResult {

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String serverTime; // 服务器时间
	private String durationCue; // 游戏时长提示语
	private long surplusDuration; // 剩余游戏时长
	private long endTime; // 结束时间
	/**
	 * The three order amounts are stored independently; nothing here derives one from the others
	 * or checks them against each other.
	 */
	private int singleOrder; // 单笔充值额度
	private int surplusOrder; // 剩余充值额度
	private int totalOrder; // 累计充值额度
	/**
	 * These int flags hold the reply's numeric codes as given; nothing here maps them to booleans,
	 * so callers compare the numbers themselves.
	 */
	private int isOpen; // 是否启用
	private int orderStatus; // 充值状态
	private int isRealName; // 是否实名
	private int isAdult; // 是否成年

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getDurationCue() {
		return durationCue;
	}

	public void setDurationCue(String durationCue) {
		this.durationCue = durationCue;
	}

	public long getSurplusDuration() {
		return surplusDuration;
	}

	public void setSurplusDuration(long surplusDuration) {
		this.surplusDuration = surplusDuration;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getSingleOrder() {
		return singleOrder;
	}

	public void setSingleOrder(int singleOrder) {
		this.singleOrder = singleOrder;
	}

	public int getSurplusOrder() {
		return surplusOrder;
	}

	public void setSurplusOrder(int surplusOrder) {
		this.surplusOrder = surplusOrder;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setIsRealName(int isRealName) {
		this.isRealName = isRealName;
	}

	public int getIsAdult() {
		return isAdult;
	}

	public void setIsAdult(int isAdult) {
		this.isAdult = isAdult;
	}
}
