/*
 * Integer result codes passed to the game's listener callbacks, with 0 meaning success for init,
 * exit, login, logout and payment, plus string codes for role reports.
 */
package com.veldezo.zendanix.sdk.game;

public class StateCodes {
	// 错误码列表
	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAILURE = -1;

	public static final int EXIT_SUCCESS = 0;

	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CANCEL = 201;
	public static final int LOGIN_FAIL = 203;

	public static final int LOGOUT_SUCCESS = 0;

	// 支付
	public static final int PAYMENT_SUCCESS = 0;
	public static final int SYSTEM_ERROR = 400;
	public static final int PAYMENT_FAIL = 401;
	public static final int PAYMENT_CONFIRMATION = 402;
	public static final int PAYMENT_CANCEL = 403;

	// 参数
	public static final int PARAMETER_ERROR = 301;
	public static final int NETWORK_ERROR = 302;

	// 角色类型
	public static final class RoleType {
		/**
		 * These role codes are Strings rather than ints, so compare them with equals.
		 */
		public static final String ROLE_CREATE = "0";/** 创建角色 */
		public static final String ROLE_LOGIN = "1";/** 进入游戏 */
		public static final String ROLE_LEVEL_UP = "2";/** 角色升级 */
	}

}
