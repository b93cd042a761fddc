/*
 * Plain holder of the user-info reply, whose fields are set one by one through setters and read
 * back through getters, some under more than one name. It is Serializable because PaymentArgs,
 * itself written into an Intent, holds a UserInfo2 field. Every field here is a String, int or
 * boolean, so the object serializes with no extra code. Three getters convert a value instead of
 * returning a field: getCoin, getCoinBalance and getUserId. setBindPhone is the one setter that
 * writes to a field of a different name.
 */
package com.veldezo.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * 当前登录用户的信息，由用户信息接口返回，经 GameSdkCore 保存和读取。
 * 有几个字段各界面用不同的名字读取（如 getCoin 与 getCoinBalance），读到的是同一个值。
 */
public class UserInfo2 implements Serializable {

	/**
	 * A fixed id, so stored serialized copies still read back after compatible changes; changing
	 * it makes older serialized data fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String code; // 接口返回码，"0" 为成功
	private String message; // 接口返回的描述
	private String phone; // 绑定的手机号
	private String qq;
	private String email;
	private String bbsId;
	private String nickName; // 昵称
	private int state;
	private String exp;
	private int sex;
	private int level;
	private String coreUser; // 核心账号
	private String sessionId;
	private String deviceCode;
	private String openId; // 用户id
	/**
	 * Kept as an int; getCoin and getCoinBalance turn it into text, so 120 reads as "120".
	 */
	private int wybDollars; // 万游币余额
	private String loginAuth; // 自动登录凭证
	private boolean needContact; // 快速注册的账号，需先设置关联账号
	private String coinPassword; // 支付密码
	private String realName; // 实名（已打码）
	private String identificationCard; // 身份证号（已打码）
	private int score; // 积分
	/**
	 * setBindPhone writes this field and not phone, so code that reads getPhone does not see a
	 * number set that way.
	 */
	private String mobile; // 绑定的手机号码
	private String loginAccount; // 用于显示的登录账号
	private String headIcon; // 头像地址
	private String showUser;
	/**
	 * Kept as the reply's text and read back by getIsNewUser, so callers compare strings rather
	 * than booleans.
	 */
	private String isRegister; // "true" 表示本次登录新建了账号
	private String doubtableId;
	private String doubtable;
	private int service;
	private int verifyExpire;
	private String vouchers; // 可用代金券数量
	private int guestMode; // 1 表示还需实名认证

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setWybDollars(int wybDollars) {
		this.wybDollars = wybDollars;
	}

	public String getLoginAuth() {
		return loginAuth;
	}

	public void setLoginAuth(String loginAuth) {
		this.loginAuth = loginAuth;
	}

	public boolean isNeedContact() {
		return needContact;
	}

	public void setNeedContact(boolean needContact) {
		this.needContact = needContact;
	}

	public void setCoinPassword(String coinPassword) {
		this.coinPassword = coinPassword;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdentificationCard() {
		return identificationCard;
	}

	public void setIdentificationCard(String identificationCard) {
		this.identificationCard = identificationCard;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public void setShowUser(String showUser) {
		this.showUser = showUser;
	}

	public void setIsRegister(String isRegister) {
		this.isRegister = isRegister;
	}

	public String getDoubtableId() {
		return doubtableId;
	}

	public void setDoubtableId(String doubtableId) {
		this.doubtableId = doubtableId;
	}

	public void setDoubtable(String doubtable) {
		this.doubtable = doubtable;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setVerifyExpire(int verifyExpire) {
		this.verifyExpire = verifyExpire;
	}

	public void setVouchers(String vouchers) {
		this.vouchers = vouchers;
	}

	public void setGuestMode(int guestMode) {
		this.guestMode = guestMode;
	}

	/**
	 * The session id, sent as the session key.
	 */
	public String getSessionKey() {
		return sessionId;
	}

	/**
	 * The session id, sent as the login token.
	 */
	public String getLoginToken() {
		// Both session getters return the same sessionId, so setting sessionId changes the key and
		// the token together.
		return sessionId;
	}

	/**
	 * Same loginAccount value as getLoginAccount.
	 */
	public String getRawLoginAccount() {
		return loginAccount;
	}

	/**
	 * 万游币余额，文本形式
	 */
	public String getCoin() {
		// String.valueOf on an int is never null; an unset balance reads "0".
		return String.valueOf(wybDollars);
	}

	public String getCoinBalance() {
		return String.valueOf(wybDollars);
	}

	/**
	 * 可用代金券数量
	 */
	public String getVoucherCount() {
		// Returned as the reply's text without parsing, so it is null until setVouchers runs.
		return vouchers;
	}

	public String getCouponCount() {
		return vouchers;
	}

	/**
	 * 头像地址
	 */
	public String getHeadUrl() {
		return headIcon;
	}

	public String getAvatarUrl() {
		return headIcon;
	}

	/**
	 * 支付密码，没有设置时为空
	 */
	public String getPassword() {
		return coinPassword;
	}

	public String getPayPassword() {
		return coinPassword;
	}

	public String getRealNameInfo() {
		return realName;
	}

	/**
	 * 快速注册的账号可以编辑账号（设置关联账号）。
	 */
	public boolean isAccountEditable() {
		return needContact;
	}

	public boolean isQuickAccount() {
		// Reads the same needContact flag as isAccountEditable, so the two always give the same
		// answer.
		return needContact;
	}

	public String getIsNewUser() {
		return isRegister;
	}

	/**
	 * 1 表示还需实名认证
	 */
	public int getNeedRealName() {
		return guestMode;
	}

	/**
	 * 用户id（open_id）的数值，不是数字或没有时为 0，表示没有用户。
	 */
	public int getUserId() {
		// Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
		// so both cases land in the catch and give 0. For example, "10086" yields 10086, while
		// "abc", null or an out-of-range value such as "3000000000" yields 0.
		try {
			return Integer.parseInt(openId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 记录绑定的手机号码。
	 */
	public void setBindPhone(String bindPhone) {
		this.mobile = bindPhone;
	}
}
