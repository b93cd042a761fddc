/*
 * Holds string keys that name in-app pages such as the user center, account security, messages and
 * help center; each value is the page name in upper case with underscores.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * The fields are static but not final, so any code can reassign them at runtime, and they cannot
 * serve as case labels in a string switch.
 */
public class PageKeys {

	/** 用户中心 */
	public static String userCenterKey = "USER_CENTER";

	/** 账号安全 */
	public static String accountSecurityKey = "ACCOUNT_SECURITY";

	/** 客服中心 */
	public static String clientCenterKey = "CLIENT_CENTER";

	/** 充值记录 */
	public static String consumeRecordKey = "CONSUME_RECORD";

	/** 消息中心 */
	public static String messageCenterKey = "MESSAGE_CENTER";

	/** 游戏社区 */
	public static String gameForumKey = "GAME_FORUM";

	/** 游戏专区 */
	public static String gameAreaKey = "GAME_AREA";

	/** 绑定手机 */
	public static String bindPhoneKey = "BIND_PHONE";

	/** 推荐好友 */
	public static String recommendKey = "RECOMMEND";

	/** 消息 */
	public static String messageKey = "MESSAGE";

	/** 帮助中心 */
	public static String helpCenterKey = "HELP_CENTER";
}
