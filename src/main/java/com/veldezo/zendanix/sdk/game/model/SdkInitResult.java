/*
 * Groups what a setup call reports into one mutable bean: a result code and message, a device
 * code, lists of payment ways and menu entries, customer-service contact details, a game name and
 * a long run of display and policy switches. Every field is a String or a List with no
 * initializer, so anything not set stays null. Nothing in the class parses, checks or converts a
 * value. Each getter returns its field as it is and each setter overwrites it, so what a switch's
 * text means is decided entirely by the code that reads it. toString prints every field for
 * logging.
 */
package com.veldezo.zendanix.sdk.game.model;

import com.veldezo.zendanix.sdk.game.payment.view.MenuInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;

import java.util.List;

/**
 * Has no declared constructor, so the implicit no-argument one yields an instance with all fields
 * null, to be filled through the setters in any order.
 */
public class SdkInitResult {

	/**
	 * Result code kept as text; nothing converts it, so any check against it has to be a string
	 * comparison.
	 */
	private String code;
	private String message;
	private String deviceCode;// 设备唯一标示
	private List<PaywayInfo> paywayInfoList;// 支付方式信息
	private List<MenuInfo> menuInfoList;// 菜单按钮
	private String servicePhone;// 服务电话
	private String serviceQQ;// 客服qq
	private String serviceWechat;// 客服微信
	private String serviceEmail;// 客服邮箱
	private String serviceTime;// 服务时间
	private String gameName;// 游戏名称

	/**
	 * Stored and returned unchanged, with no default; like every field here it reads as null until
	 * its setter runs.
	 */
	private String subject;
	private String surface;
	/** 是否显示注册 */
	private String register;
	/** 是否显示登录 */
	private String login;
	/** 充值是否显示 */
	private String recharge;
	/** 是否显示实名认证 */
	private String realName;
	/** 是否显示帐号流水 */
	private String accountThrough;
	/** 是否显示用户中心 */
	private String showUser;
	/** 是否显示礼包 */
	private String giftPackage;
	/** 是否显示消息 */
	private String messages;
	/** 是否显示客服 */
	private String customerService;
	/** 是否显示论坛 */
	private String forum;
	/** 是否显示福利 */
	private String welfare;
	/** 是否显示文章资讯 */
	private String articles;
	/** 是否显示社区 */
	private String community;
	/** 是否显示游戏仓库 */
	private String games;
	/** 是否显示礼包仓库 */
	private String packages;
	/** 是否显示游戏记录 */
	private String gameRecord;
	/** 是否显示充值记录 */
	private String rechargeRecord;
	/** 是否显示代金券 */
	private String vouchers;
	/** 是否显示玩游币 */
	private String wangyoubi;
	/** 是否显示积分 */
	private String points;
	/** 登录界面广告窗口配置 */
	private String loginPicWindow;
	/** 登录信息窗口配置 */
	private String loginMsgWindow;
	/** 授权获取设备信息开关 */
	private String authorizationSwitch;
	/** 初始化授权获取设备信息 */
	private String authGetDeviceInfo;
	/** 跳过实名 */
	private String skipRealName;
	/** 年龄提示 */
	private String ageWarning;
	/** 游客模式 */
	private String guestMode;
	/** 未实名游客玩家限制游戏时间 */
	private String juvenilePlayTime;
	/** 未实名游客玩家限制支付额度 */
	private String juvenileOrderLimit;
	/**
	 * Last field in the class and the last one printed by toString.
	 */
	private String company;

	/**
	 * Returns null on an instance whose code was never set, so a check written as
	 * "0".equals(getCode()) gives false rather than throwing.
	 */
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

	/**
	 * Returns the device code exactly as set; nothing here creates or checks it.
	 */
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * Returns the list object held by the bean, not a copy, so adding to or removing from it
	 * changes this result.
	 */
	public List<PaywayInfo> getPaywayInfoList() {
		return paywayInfoList;
	}

	/**
	 * Keeps the caller's list itself; later edits to that list show through getPaywayInfoList and
	 * toString, and passing null clears the field.
	 */
	public void setPaywayInfoList(List<PaywayInfo> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}

	public List<MenuInfo> getMenuInfoList() {
		return menuInfoList;
	}

	/**
	 * Same sharing rule as the payment-way list: the reference passed in is stored as is.
	 */
	public void setMenuInfoList(List<MenuInfo> menuInfoList) {
		this.menuInfoList = menuInfoList;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getServiceQQ() {
		return serviceQQ;
	}

	public void setServiceQQ(String serviceQQ) {
		this.serviceQQ = serviceQQ;
	}

	public String getServiceWechat() {
		return serviceWechat;
	}

	public void setServiceWechat(String serviceWechat) {
		this.serviceWechat = serviceWechat;
	}

	public String getServiceEmail() {
		return serviceEmail;
	}

	public void setServiceEmail(String serviceEmail) {
		this.serviceEmail = serviceEmail;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSurface() {
		return surface;
	}

	public void setSurface(String surface) {
		this.surface = surface;
	}

	/**
	 * Like each display switch that follows, this is returned as raw text with no mapping to a
	 * boolean, so the caller has to handle a null or unexpected value.
	 */
	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getRecharge() {
		return recharge;
	}

	public void setRecharge(String recharge) {
		this.recharge = recharge;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAccountThrough() {
		return accountThrough;
	}

	public void setAccountThrough(String accountThrough) {
		this.accountThrough = accountThrough;
	}

	public String getShowUser() {
		return showUser;
	}

	public void setShowUser(String showUser) {
		this.showUser = showUser;
	}

	public String getGiftPackage() {
		return giftPackage;
	}

	public void setGiftPackage(String giftPackage) {
		this.giftPackage = giftPackage;
	}

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getCustomerService() {
		return customerService;
	}

	public void setCustomerService(String customerService) {
		this.customerService = customerService;
	}

	public String getForum() {
		return forum;
	}

	public void setForum(String forum) {
		this.forum = forum;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	public String getArticles() {
		return articles;
	}

	public void setArticles(String articles) {
		this.articles = articles;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getGames() {
		return games;
	}

	public void setGames(String games) {
		this.games = games;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getGameRecord() {
		return gameRecord;
	}

	public void setGameRecord(String gameRecord) {
		this.gameRecord = gameRecord;
	}

	public String getRechargeRecord() {
		return rechargeRecord;
	}

	public void setRechargeRecord(String rechargeRecord) {
		this.rechargeRecord = rechargeRecord;
	}

	public String getVouchers() {
		return vouchers;
	}

	public void setVouchers(String vouchers) {
		this.vouchers = vouchers;
	}

	public String getWangyoubi() {
		return wangyoubi;
	}

	public void setWangyoubi(String wangyoubi) {
		this.wangyoubi = wangyoubi;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getLoginPicWindow() {
		return loginPicWindow;
	}

	public void setLoginPicWindow(String loginPicWindow) {
		this.loginPicWindow = loginPicWindow;
	}

	public String getLoginMsgWindow() {
		return loginMsgWindow;
	}

	public void setLoginMsgWindow(String loginMsgWindow) {
		this.loginMsgWindow = loginMsgWindow;
	}

	/**
	 * Read independently of authGetDeviceInfo; the bean keeps no link between the two, so setting
	 * one leaves the other unchanged.
	 */
	public String getAuthorizationSwitch() {
		return authorizationSwitch;
	}

	public void setAuthorizationSwitch(String authorizationSwitch) {
		this.authorizationSwitch = authorizationSwitch;
	}

	public String getAuthGetDeviceInfo() {
		return authGetDeviceInfo;
	}

	public void setAuthGetDeviceInfo(String authGetDeviceInfo) {
		this.authGetDeviceInfo = authGetDeviceInfo;
	}

	public String getSkipRealName() {
		return skipRealName;
	}

	public void setSkipRealName(String skipRealName) {
		this.skipRealName = skipRealName;
	}

	public String getAgeWarning() {
		return ageWarning;
	}

	public void setAgeWarning(String ageWarning) {
		this.ageWarning = ageWarning;
	}

	public String getGuestMode() {
		return guestMode;
	}

	public void setGuestMode(String guestMode) {
		this.guestMode = guestMode;
	}

	/**
	 * The limit comes back as text rather than a number, so a caller must parse it and cope with
	 * null or non-numeric content itself.
	 */
	public String getJuvenilePlayTime() {
		return juvenilePlayTime;
	}

	public void setJuvenilePlayTime(String juvenilePlayTime) {
		this.juvenilePlayTime = juvenilePlayTime;
	}

	/**
	 * Same as the play-time limit: a String the caller has to convert, null until set.
	 */
	public String getJuvenileOrderLimit() {
		return juvenileOrderLimit;
	}

	public void setJuvenileOrderLimit(String juvenileOrderLimit) {
		this.juvenileOrderLimit = juvenileOrderLimit;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Builds one line naming every field in declaration order. Each String field is wrapped in
	 * single quotes, and a null one prints as the word null inside them, so a fresh instance
	 * starts SdkInitResult{code='null', message='null', and so on. The two lists are printed
	 * through their own toString without quotes and show as null when unset. A field added to the
	 * class appears here only if it is also added to this chain.
	 */
	@Override
	public String toString() {
		return "SdkInitResult{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", deviceCode='" + deviceCode + '\'' +
				", paywayInfoList=" + paywayInfoList +
				", menuInfoList=" + menuInfoList +
				", servicePhone='" + servicePhone + '\'' +
				", serviceQQ='" + serviceQQ + '\'' +
				", serviceWechat='" + serviceWechat + '\'' +
				", serviceEmail='" + serviceEmail + '\'' +
				", serviceTime='" + serviceTime + '\'' +
				", gameName='" + gameName + '\'' +
				", subject='" + subject + '\'' +
				", surface='" + surface + '\'' +
				", register='" + register + '\'' +
				", login='" + login + '\'' +
				", recharge='" + recharge + '\'' +
				", realName='" + realName + '\'' +
				", accountThrough='" + accountThrough + '\'' +
				", showUser='" + showUser + '\'' +
				", giftPackage='" + giftPackage + '\'' +
				", messages='" + messages + '\'' +
				", customerService='" + customerService + '\'' +
				", forum='" + forum + '\'' +
				", welfare='" + welfare + '\'' +
				", articles='" + articles + '\'' +
				", community='" + community + '\'' +
				", games='" + games + '\'' +
				", packages='" + packages + '\'' +
				", gameRecord='" + gameRecord + '\'' +
				", rechargeRecord='" + rechargeRecord + '\'' +
				", vouchers='" + vouchers + '\'' +
				", wangyoubi='" + wangyoubi + '\'' +
				", points='" + points + '\'' +
				", loginPicWindow='" + loginPicWindow + '\'' +
				", loginMsgWindow='" + loginMsgWindow + '\'' +
				", authorizationSwitch='" + authorizationSwitch + '\'' +
				", authGetDeviceInfo='" + authGetDeviceInfo + '\'' +
				", skipRealName='" + skipRealName + '\'' +
				", ageWarning='" + ageWarning + '\'' +
				", guestMode='" + guestMode + '\'' +
				", juvenilePlayTime='" + juvenilePlayTime + '\'' +
				", juvenileOrderLimit='" + juvenileOrderLimit + '\'' +
				", company='" + company + '\'' +
				'}';
	}
}
