/*
 * Groups the SDK's fixed resource identifiers into nested holder classes: view id strings, Chinese
 * UI texts, ARGB colour ints, image and nine-patch file names, an attributes file name, a tip key
 * and integer status codes. Nothing here computes anything; callers read the constants directly.
 * Every field is static final and set from a literal, so it is a compile-time constant that Java
 * copies into each class that uses it. A changed value therefore takes effect only after those
 * classes are recompiled.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * Has no fields of its own and serves only as the namespace for the nested holder classes.
 */
public class ResourceNames {

	/**
	 * String identifiers whose constant names are grouped by screen prefix (LOGIN_, REGISTER_,
	 * PAYMENT_ and so on), while the values are lower case and hyphen-separated. Anything matching
	 * an id compares the string value, not the Java name.
	 */
	public static class LayoutIds {

		public final static String LOGIN_EDIT_ACCOUNT = "edit-account";
		public final static String LOGIN_EDIT_PASSWORD = "edit-password";
		public final static String LOGIN_BTN = "btn-login";
		public final static String LOGIN_TEXT_ACCOUNT_REGISTER = "text-account-register";
		public final static String LOGIN_TEXT_PHONE_REGISTER = "text-phone-register";
		public final static String LOGIN_IMAGE_BACK = "image-back";

		/**
		 * REGISTER_EDIT_ACCOUNT and LOGIN_EDIT_ACCOUNT both hold "edit-account", and the two
		 * password ids both hold "edit-password". Identical literals are the same interned String,
		 * so the value alone cannot tell a login field from a register field.
		 */
		public final static String REGISTER_EDIT_ACCOUNT = "edit-account";
		public final static String REGISTER_EDIT_PASSWORD = "edit-password";
		public final static String REGISTER_BTN = "btn-register";

		public final static String PHONE_REGISTER_BTN = "btn-phone-register";

		public final static String EXIT_BTN = "btn-exit";
		public final static String IMAGE_CLOSE = "image-close";
		public final static String PHONE_REGISTER_IMAGE_CLOSE = "phone-register-image-close";
		public final static String PHONE_REGISTER_BTN_AUTHORIZATION = "phone-register-btn-authorization";

		/**
		 * From here the value carries the same prefix as the constant name (float-, user-info-,
		 * make-sure-, certification-), so these ids stay distinct across screens, unlike the login
		 * and register pair above.
		 */
		public final static String FLOAT_IMAGE_ACCOUNT = "float-image-account";

		public final static String USER_INFO_SWITCH_ACCOUNT = "user-info-switch-account";
		public final static String USER_INFO_IMAGE_CLOSE = "user-info-image-close";

		public final static String MAKE_SURE_SWITCH_ACCOUNT = "make-sure-switch-account";
		public final static String MAKE_SURE_IMAGE_CLOSE = "make-sure-image-close";

		public final static String CERTIFICATION_EDIT_NAME = "certification-edit-name";
		public final static String CERTIFICATION_EDIT_ID = "certification-edit-id";
		public final static String CERTIFICATION_BTN_SURE = "certification-btn-sure";

		/**
		 * 立即充值 - 微信
		 */
		public static final String PAYMENT_NOW_WECHAT = "payment-now-wechat";
		/**
		 * 立即充值 - 支付宝-WAP
		 */
		public static final String PAYMENT_ALIPAY_WAP = "payment-alipay-wap";
		/**
		 * 立即充值 - 支付宝-H5
		 */
		public static final String PAYMENT_ALIPAY_H5 = "payment-alipay-h5";
		/**
		 * 立即充值 - 银联控件
		 */
		public static final String PAYMENT_UPMP = "payment-upmp";
		/**
		 * 立即充值 - 玩游币
		 */
		public static final String PAYMENT_WANYOUBI = "payment-wanyoubi";

		/**
		 * 立即充值 - 代金券
		 */
		public static final String PAYMENT_DAIJINJUAN = "payment-daijinjuan";
		/**
		 * Follows its neighbours' pattern of "payment-" plus the method name in lower case. There
		 * is one id per payment method, while PAYMENT_MAKE_SURE below is the order-confirm button.
		 */
		public static final String PAYMENT_MANUALPAY = "payment-manualpay";

		/**
		 * 立即充值 - 银联支付
		 */
		public static final String PAYMENT_TONGLIAN_UPPAY = "payment-tonglian-uppay";
		/**
		 * 支付界面的确认订单按钮
		 */
		public static final String PAYMENT_MAKE_SURE = "payment-make-sure";

		/**
		 * 对话框关闭按钮
		 */
		public static final String DIALOG_IMAGE_CLOSE = "dialog-image-close";
	}

	/**
	 * Chinese display texts for buttons, input hints, progress messages and notices. Several hints
	 * repeat the same limits, 6-20 characters for passwords and accounts and 4 digits for codes,
	 * so changing a rule means editing every text that states it.
	 */
	public static class UiStrings {

		/**
		 * "Log in" and "send".
		 */
		public final static String LOGIN = "登录";
		public final static String SEND = "发送";

		/**
		 * Login-method labels: other ways, phone-number login and one-tap phone login.
		 */
		public static final String OTHER_WAYS = "其他方式";
		public static final String PHONE_LOGIN = "手机号登录";
		public static final String PHONE_ONE_CLICK_LOGIN = "手机一键登录";

		/**
		 * Button captions: authorize, send code, verify and enter game, finish binding, reset and
		 * log in, verify now, confirm, other login methods and recover password; NO_REGISTER reads
		 * "(no registration needed)" in full-width parentheses.
		 */
		public static final String AUTHORIZE = "授权";
		public static final String SEND_CODE = "发送验证码";
		public static final String VERIFY_AND_ENTER = "验证并进入游戏";
		public static final String FINISH_BINDING = "完成绑定";
		public static final String RESET_AND_LOGIN = "重置并登录";
		public static final String VERIFY_NOW = "立即验证";
		public static final String CONFIRM = "确定";
		public static final String OTHER_LOGIN_METHODS = "其他登录方式";
		public static final String FIND_PASSWORD = "找回密码";
		public static final String NO_REGISTER = "（无需注册）";

		/**
		 * Same text as PASSWORD_HINT with three spaces on each side. The padding is part of the
		 * value, so it never equals PASSWORD_HINT unless trimmed.
		 */
		public static final String PASSWORD_HINT_PADDED = "   6-20位的密码   ";
		public static final String ACCOUNT_OR_PHONE_HINT = "示例账号/手机号";
		/**
		 * PASSWORD_HINT and PASSWORD_HINT_2 hold identical text, as do INPUT_PHONE and
		 * INPUT_PHONE_2; each is a separate constant, so editing one leaves its twin unchanged.
		 */
		public static final String PASSWORD_HINT = "6-20位的密码";
		public static final String INPUT_PHONE = "输入手机号";
		public static final String INPUT_CODE = "输入验证码";
		/**
		 * Password format shown to the user: 6-20 letters or digits, the first being a letter,
		 * with an ASCII comma between the two parts.
		 */
		public static final String PASSWORD_FORMAT_HINT = "6-20位字母、数字,首位为字母";
		public static final String PASSWORD_HINT_2 = "6-20位的密码";
		public static final String OLD_PASSWORD_HINT = "6-20位的旧密码";
		public static final String NEW_PASSWORD_HINT = "6-20位的新密码";
		/**
		 * The two 4-digit SMS prompts differ in wording: this one says "please enter", while
		 * INPUT_4_DIGIT_SMS_CODE_2 says "enter" and adds "digits".
		 */
		public static final String INPUT_4_DIGIT_SMS_CODE = "请输入4位短信验证码";
		/**
		 * Account hint: 6-20 letters or digits; unlike PASSWORD_FORMAT_HINT it sets no
		 * first-character rule.
		 */
		public static final String INPUT_ACCOUNT_HINT = "请输入6-20位字母、数字的账号";
		public static final String INPUT_4_DIGIT_CODE = "请输入4位数字的验证码";
		/**
		 * Real-name inputs: the name as printed on the ID card, and the ID card number.
		 */
		public static final String INPUT_ID_NAME = "输入身份证上的姓名";
		public static final String INPUT_ID_NUMBER = "输入身份证号码";
		public static final String INPUT_PHONE_2 = "输入手机号";
		public static final String INPUT_4_DIGIT_SMS_CODE_2 = "输入4位数字的短信验证码";
		public static final String LOGIN_PASSWORD_HINT = "6-20位的登录密码";

		// Loading...

		public static final String INITIALIZING = "初始化...";
		/**
		 * Like INITIALIZING above, each progress text ends in three ASCII dots: logging in,
		 * registering, loading, verifying, requesting, submitting, paying, and querying the
		 * payment result.
		 */
		public static final String LOGGING_IN = "登录中...";
		public static final String REGISTERING = "注册中...";
		public static final String LOADING = "加载中...";
		public static final String VERIFYING = "验证中...";
		public static final String REQUESTING = "请求中...";
		public static final String SUBMITTING = "提交中...";
		public static final String PAYING = "支付中...";
		public static final String QUERYING_PAY_RESULT = "支付结果查询中...";

		/**
		 * Notices: real-name verification succeeded (with an ASCII "!"), register account, and
		 * user agreement.
		 */
		public static final String REAL_NAME_SUCCESS = "恭喜!实名认证成功";
		public static final String REGISTER_ACCOUNT = "注册账号";
		public static final String USER_AGREEMENT = "用户协议";
		
		/**
		 * Account menu labels: low account security, bind without verification, SMS verification,
		 * reset password, contact customer service, package info and real-name verification.
		 */
		public static final String LOW_ACCOUNT_SECURITY = "账号安全性低";
		public static final String NO_VERIFY_BIND = "免验证绑定";
		public static final String SMS_VERIFY = "短信验证";
		public static final String RESET_PASSWORD = "重置密码";
		public static final String CONTACT_SERVICE = "联系客服";
		public static final String PACKAGE_INFO = "包体信息";
		public static final String REAL_NAME_AUTH = "实名认证";
		
		/**
		 * Asks whether to exit the game and return to the login screen; the two clauses are joined
		 * by a full-width comma.
		 */
		public static final String CONFIRM_EXIT_GAME = "是否退出游戏，返回登录界面";

		/**
		 * Phone bound, phone unbound, and one-tap phone registration.
		 */
		public static final String PHONE_BIND_SUCCESS = "手机绑定成功";
		public static final String PHONE_UNBIND_SUCCESS = "手机解绑成功";
		public static final String PHONE_ONE_CLICK_REGISTER = "手机一键注册";
	}

	/**
	 * Colour ints in ARGB form, named after their RGB hex. For example, 0xFFC1C1C1 is alpha 0xFF
	 * (255, fully opaque) with red, green and blue each 0xC1 (193). Because the top bit is set,
	 * each of these literals is a negative int, which is the usual form for Android colour ints.
	 */
	public static class Colors {
		public final static int COLOR_C1C1C1 = 0xFFC1C1C1;
		public final static int COLOR_EEECED = 0xFFEEECED;
		public final static int COLOR_BFBFBF = 0xFFBFBFBF;
		public final static int COLOR_646464 = 0xFF646464;
		public final static int COLOR_676968 = 0xFF676968;
		public final static int COLOR_353535 = 0xFF353535;
		public final static int COLOR_ED741E = 0xFFED741E;
		public final static int COLOR_343434 = 0xFF343434;
		public final static int COLOR_FFFFFF = 0xFFFFFFFF;
		public final static int COLOR_F4C6B7 = 0xFFF4C6B7;
		public final static int COLOR_F5F5F5 = 0xFFF5F5F5;
		public final static int COLOR_EFEFEF = 0xFFEFEFEF;
		public final static int COLOR_6AB7EC = 0xFF6AB7EC;
		public final static int COLOR_3F89BC = 0xFF3F89BC;
		public final static int COLOR_0DA9DF = 0xFF0DA9DF;
		public final static int COLOR_444444 = 0xFF444444;
		public final static int COLOR_EBECED = 0xFFEBECED;
		public final static int COLOR_CCCCCC = 0xFFCCCCCC;
		/**
		 * Zero means alpha 0 over black, so this colour draws nothing. It is the only value in
		 * this class whose alpha is not 0xFF.
		 */
		public final static int TRANSPARENT = 0;
		public final static int COLOR_999999 = 0xFF999999;
		public final static int COLOR_656565 = 0xFF656565;
		public final static int COLOR_CACACA = 0xFFCACACA;
		/**
		 * Same value as COLOR_F5F5F5, and COLOR_444444_2 below equals COLOR_444444. Equal ints
		 * cannot both be case labels in one switch, and any comparison treats each pair as one
		 * colour.
		 */
		public final static int COLOR_F5F5F5_2 = 0xFFF5F5F5;

		public final static int COLOR_333333 = 0xFF333333;

		public final static int COLOR_444444_2 = 0xFF444444;

		public final static int COLOR_EE7942 = 0xFFEE7942;
	}

	/**
	 * Image asset file names including the extension; TEXT_AD and EXIT_DEFAULT are .jpg and the
	 * rest are .png. The value, not the upper-case constant name, gives the exact spelling of the
	 * file.
	 */
	public static class ImageNames {

		public static final String AD = "ad.png";

		public static final String APPICON_HOVER = "appicon_hover.png";

		/**
		 * Red-point variants reuse the base name with _redpoint appended, as for APPICON_HOVER,
		 * FLOATVIEW_MESSAGE, NEWS, GIFTPACK and CUSTOMER_SERVICE, so each state is a separate
		 * file.
		 */
		public static final String APPICON_HOVER_REDPOINT = "appicon_hover_redpoint.png";

		/**
		 * APPICON_NORMAL pairs with APPICON_HOVER above, and CHECK_FALSE with CHECK_TRUE: one file
		 * per state.
		 */
		public static final String APPICON_NORMAL = "appicon_normal.png";
		public static final String CHECK_FALSE = "check_false.png";
		public static final String CHECK_TRUE = "check_true.png";

		public static final String COIN_PAY_CLOSE1 = "coin_pay_close1.png";

		public static final String DROPDOWN_BTN_NORMAL = "dropdown_btn_normal.png";
		public static final String DROPDOWN_BTN_NORMAL_SKIN = "dropdown_btn_normal_skin.png";

		public static final String FLOATVIEW_FULI = "floatview_fuli.png";
		public static final String FLOATVIEW_GIFT = "floatview_gift.png";

		public static final String FLOATVIEW_ITEM_BG = "floatview_item_bg.png";

		public static final String FLOATVIEW_MESSAGE = "floatview_message.png";
		public static final String FLOATVIEW_MESSAGE_REDPOINT = "floatview_message_redpoint.png";
		/**
		 * Unlike the other red-point files, this one has a zendanix_ prefix and ends in _red
		 * rather than _redpoint.
		 */
		public static final String ZENDANIX_FLOATVIEW_GIFT_RED = "zendanix_floatview_gift_red.png";

		public static final String FLOATVIEW_SERVICE = "floatview_service.png";

		public static final String FLOATVIEW_USER = "floatview_user.png";

		public static final String GETVERIFYCODE = "getverifycode.png";

		public static final String LOGO_LOGIN_201606 = "logo_login_201606.png";

		/**
		 * Normal and pressed pair; VERTITAL_BACK_NORMAL and VERTITAL_BACK_PRESSED below follow the
		 * same pattern.
		 */
		public static final String MORE_NORMAL = "more_normal.png";
		public static final String MORE_PRESSED = "more_pressed.png";

		public static final String ZENDANIX_AD_CLOSE_LAN = "zendanix_ad_close_lan.png";
		public static final String ZENDANIX_AD_CLOSE_POR = "zendanix_ad_close_por.png";

		public static final String ZENDANIX_BIND_PHONE = "zendanix_bind_phone.png";
		public static final String ZENDANIX_CHANGE_PASSWORD = "zendanix_change_password.png";
		public static final String ZENDANIX_HELP = "zendanix_help.png";
		public static final String ZENDANIX_ID_NUMBER = "zendanix_id_number.png";
		public static final String ZENDANIX_ILLUSTRATE = "zendanix_illustrate.png";
		public static final String ZENDANIX_KONZHONGKUAN = "zendanix_konzhongkuan.png";
		public static final String ZENDANIX_LOGIN_LOADING = "zendanix_login_loading.png";
		public static final String ZENDANIX_LOGIN_LOADING_NEW = "zendanix_login_loading_new.png";

		public static final String ZENDANIX_LOGIN_PROGRESS_BG = "zendanix_login_progress_bg.png";
		public static final String ZENDANIX_ORANGE_PRESS = "zendanix_orange_press.png";
		public static final String ZENDANIX_PASSWORD = "zendanix_password.png";
		public static final String ZENDANIX_PHONE_ICON = "zendanix_phone_icon.png";
		public static final String ZENDANIX_REMARK_BG = "zendanix_remark_bg.png";
		public static final String ZENDANIX_RIGHT_NEXT = "zendanix_right_next.png";
		public static final String ZENDANIX_SHARE_RULE = "zendanix_share_rule.png";
		public static final String ZENDANIX_USER_ACCOUNT = "zendanix_user_account.png";
		public static final String ZENDANIX_VERIFICATION = "zendanix_verification.png";
		public static final String ZENDANIX_WJY_LOAD_BG = "zendanix_wjy_load_bg.png";
		public static final String ZENDANIX_XSMM = "zendanix_xsmm.png";
		public static final String ZENDANIX_YCMM = "zendanix_ycmm.png";

		public static final String PHONE_LOGIN_SWICH_ICON = "phone_login_swich_icon.png";
		public static final String TEXT_AD = "text_ad.jpg";

		public static final String USER_MORE_1 = "user_more_1.png";
		public static final String USER_MORE_2 = "user_more_2.png";
		public static final String REGETVERIFYCODE = "regetverifycode.png";

		public final static String SM_ARROW_DOWN = "sm_arrow_down.png";
		public final static String SM_ARROW_UP = "sm_arrow_up.png";
		/**
		 * The sm_ChargeMoney, sm_Mall and sm_Retreat values keep capital letters in the file name
		 * while their neighbours are all lower case, so match the value's case exactly.
		 */
		public final static String SM_CHARGEMONEY = "sm_ChargeMoney.png";
		public final static String SM_MALL = "sm_Mall.png";
		public final static String SM_RECTANGLE = "sm_rectangle.png";
		public final static String SM_RETREAT = "sm_Retreat.png";
		public static final String VERTITAL_BACK_NORMAL = "vertital_back_normal.png";
		public static final String VERTITAL_BACK_PRESSED = "vertital_back_pressed.png";

		/**
		 * Close images are numbered CLOSE_1 to CLOSE_4, with CLOSE_3 and CLOSE_4 further down.
		 * ICON_CLOSE, ICON_CLOSE_BLACK1, SHOUMEG_CLOSE_DELE and ZENDANIX_CLOSE_DELE2 are further
		 * separate files.
		 */
		public static final String CLOSE_1 = "close_1.png";
		public static final String CLOSE_2 = "close_2.png";
		public static final String EXIT_DEFAULT = "exit_default.jpg";
		public static final String GOU = "gou.png";

		public static final String IC_SHARE_COPY1 = "ic_share_copy1.png";
		public static final String ICON_BACK = "icon_back.png";
		public static final String ICON_CLOSE = "icon_close.png";
		public static final String ICON_CLOSE_BLACK1 = "icon_close_black1.png";
		public static final String ICON_GAME = "icon_game.png";
		public static final String ICON_GIFT = "icon_gift.png";
		public static final String ICON_TX = "icon_tx.png";
		public static final String KUANG = "kuang.png";
		public static final String LINE_AD = "line_ad.png";
		public static final String MARK_1 = "mark_1.png";
		public static final String MARK_2 = "mark_2.png";
		public static final String QR_TIPS = "qr_tips.png";
		public static final String SHOUMEG_CLOSE_DELE = "shoumeg_close_dele.png";
		public static final String ZENDANIX_PHONE = "zendanix_phone.png";
		public static final String ATTENTION = "attention.png";

		public static final String GO_BACK = "go_back.png";

		public static final String CLOSE_3 = "close_3.png";
		public static final String ZENDANIX_CLOSE_DELE2 = "zendanix_close_dele2.png";

		/**
		 * Contact-channel icons for phone, email, QQ and WeChat. QQ_ICON, PHONE_ICON and
		 * EMAIL_ICON further down name different files.
		 */
		public static final String CONTACT_SERVICE_PHONE = "contact_service_phone.png";
		public static final String CONTACT_SERVICE_EMAIL = "contact_service_email.png";
		public static final String CONTACT_SERVICE_QQ = "contact_service_qq.png";
		public static final String CONTACT_SERVICE_WECHAT = "contact_service_wechat.png";
		public static final String DEFAULT_ACCOUNT_ICON = "default_account_icon.png";
		public static final String WELFARE = "welfare.png";
		public static final String INFORMATION = "information.png";
		public static final String NEWS = "news.png";
		public static final String NEWS_REDPOINT = "news_redpoint.png";
		public static final String GIFTPACK = "giftpack.png";
		public static final String GIFTPACK_REDPOINT = "giftpack_redpoint.png";
		public static final String BBS = "bbs.png";
		public static final String ACCOUNT = "account.png";
		public static final String CUSTOMER_SERVICE_REDPOINT = "customer_service_redpoint.png";
		public static final String CUSTOMER_SERVICE = "customer_service.png";

		public static final String CLOSE_4 = "close_4.png";

		public static final String GO = "go.png";

		public static final String DJJ_ICON = "djj_icon.png";
		public static final String INTEGRAL_ICON = "integral_icon.png";
		public static final String WYB_ICON = "wyb_icon.png";

		public static final String ACCOUNT_SWITCH = "account_switch.png";
		public static final String GAME_RECORD = "game_record.png";
		public static final String PASSWORD_ALTER = "password_alter.png";
		public static final String PHONE_BUNDLE = "phone_bundle.png";
		public static final String REAL_NAME = "real_name.png";

		/**
		 * The wx, alipay and upmp suffixes match the WeChat, Alipay and UPMP payment ids in
		 * LayoutIds.
		 */
		public static final String ICON_PAY_WX = "icon_pay_wx.png";
		public static final String ICON_PAY_ALIPAY = "icon_pay_alipay.png";
		public static final String ICON_PAY_UPMP = "icon_pay_upmp.png";
		public static final String QRPAY="qrpay.png";

		public static final String SKIN_VERIFY = "skin_verify.png";
		public static final String SKIN_PHONE = "skin_phone.png";

		/**
		 * Radio-button state pair; SELECTED/UN_SELECTED and WYB_BUTTON/WYB_BUTTON_UN below use the
		 * same "un" marking for the off state.
		 */
		public static final String RADIO_SELECTED = "radio_selected.png";
		public static final String RADIO_UN_SELECTED = "radio_un_selected.png";

		public static final String BG_GRAY = "bg_gray.png";

		public static final String SUBMIT_SUCCESS = "submit_success.png";

		public static final String FIND_PWD_BG = "find_pwd_bg.png";

		public static final String YZM="yzm.png";

		public static final String MM="mm.png";

		public static final String AMOUNT = "amount.png";

		public static final String RECORD = "record.png";

		public static final String CERTIFICATION = "certification.png";

		public static final String PASSWORD = "password.png";

		public static final String GO_BACK2 = "go_back2.png";

		public static final String OPTION_LEFT = "option_left.png";

		public static final String OPTION_RIGHT = "option_right.png";

		public static final String CONSULTING_SERVICE_TAB_LEFT = "consulting_service_tab_left.png";

		public static final String CONSULTING_SERVICE_TAB_RIGHT = "consulting_service_tab_right.png";

		public static final String REFRESH = "refresh.png";

		public static final String NOTHING = "nothing.png";

		public static final String HELP = "help.png";

		public static final String QQ_ICON = "qq_icon.png";
		public static final String PHONE_ICON = "phone_icon.png";
		public static final String EMAIL_ICON = "email_icon.png";

		public static final String NO_BBS_NEWS = "no_bbs_news.png";

		public static final String SELECTED = "selected.png";

		public static final String UN_SELECTED = "un_selected.png";

		public static final String LOGO_ICON = "logo_icon.png";
		
		public static final String BANK = "bank.png";
		
		public static final String LOCALIZE = "localize.png";
		
		public static final String PERSON = "person.png";
		
		public static final String RADIO = "radio.png";
		
		public static final String RADIO_BIG = "radio_big.png";
		
		public static final String WYB_BUTTON = "wyb_button.png";
		
		public static final String WYB_BUTTON_UN = "wyb_button_un.png";
	}

	/**
	 * Holds only the attributes file name, including its .xml extension.
	 */
	public static class AttrsFile {
		public final static String ATTRS_FILE = "attrs.xml";
	}

	/**
	 * A single key with no file extension, unlike the image names.
	 */
	public static class GiftTips {
		public final static String GIFT_TIPS = "gift_tips";
	}
	
	/**
	 * Integer codes whose names only repeat their values. Values are unique except 19, held by
	 * STATUS_19 and STATUS_19_2, and 134, held by STATUS_134 through STATUS_134_5. Only one
	 * constant per value can be a case label in a switch, and any comparison treats the duplicates
	 * as one code.
	 */
	public static class StatusCodes {
		public static final int STATUS_9 = 9;

		public static final int STATUS_16 = 16;

		public static final int STATUS_17 = 17;

		public static final int STATUS_18 = 18;

		public static final int STATUS_20 = 20;

		public static final int STATUS_21 = 21;

		public static final int STATUS_22 = 22;

		public static final int STATUS_19 = 19;

		public static final int STATUS_23 = 23;
		public static final int STATUS_24 = 24;
		public static final int STATUS_25 = 25;
		public static final int STATUS_32 = 32;
		public static final int STATUS_33 = 33;
		public static final int STATUS_34 = 34;

		public static final int STATUS_19_2 = 19;

		public static final int STATUS_36 = 36;
		public static final int STATUS_37 = 37;

		public static final int STATUS_38 = 38;

		public static final int STATUS_39 = 39;

		public static final int STATUS_40 = 40;
		public static final int STATUS_41 = 41;

		/**
		 * Declaration order is not numeric order: 73 sits here before 48, and 71 and 72 come after
		 * 80 and 81, so scan the whole class before adding a value.
		 */
		public static final int STATUS_73 = 73;

		public static final int STATUS_48 = 48;

		public static final int STATUS_49 = 49;
		public static final int STATUS_50 = 50;

		public static final int STATUS_51 = 51;

		public static final int STATUS_1 = 1;
		public static final int STATUS_2 = 2;
		public static final int STATUS_3 = 3;
		public static final int STATUS_4 = 4;
		public static final int STATUS_5 = 5;
		public static final int STATUS_6 = 6;
		public static final int STATUS_7 = 7;
		public static final int STATUS_8 = 8;

		public static final int STATUS_52 = 52;
		public static final int STATUS_53 = 53;
		public static final int STATUS_54 = 54;
		public static final int STATUS_55 = 55;
		public static final int STATUS_56 = 56;
		public static final int STATUS_57 = 57;

		public static final int STATUS_64 = 64;
		public static final int STATUS_65 = 65;
		public static final int STATUS_66 = 66;
		public static final int STATUS_67 = 67;
		public static final int STATUS_68 = 68;
		public static final int STATUS_69 = 69;
		public static final int STATUS_70 = 70;

		public static final int STATUS_80 = 80;
		public static final int STATUS_81 = 81;

		public static final int STATUS_71 = 71;
		public static final int STATUS_72 = 72;

		public static final int STATUS_82 = 82;
		public static final int STATUS_83 = 83;
		public static final int STATUS_84 = 84;
		public static final int STATUS_85 = 85;
		public static final int STATUS_86 = 86;
		public static final int STATUS_87 = 87;
		public static final int STATUS_88 = 88;
		public static final int STATUS_89 = 89;

		public static final int STATUS_96 = 96;
		public static final int STATUS_97 = 97;
		public static final int STATUS_98 = 98;
		public static final int STATUS_99 = 99;

		public static final int STATUS_100 = 100;
		public static final int STATUS_101 = 101;
		public static final int STATUS_102 = 102;
		public static final int STATUS_103 = 103;
		public static final int STATUS_104 = 104;
		public static final int STATUS_105 = 105;

		public static final int STATUS_112 = 112;
		public static final int STATUS_113 = 113;
		public static final int STATUS_114 = 114;
		public static final int STATUS_115 = 115;
		public static final int STATUS_116 = 116;
		public static final int STATUS_117 = 117;
		public static final int STATUS_118 = 118;
		public static final int STATUS_119 = 119;

		public static final int STATUS_128 = 128;
		public static final int STATUS_129 = 129;
		public static final int STATUS_130 = 130;

		public static final int STATUS_133 = 133;

		/**
		 * These four and STATUS_134 above all equal 134 and compare equal to one another.
		 */
		public static final int STATUS_134 = 134;
		public static final int STATUS_134_2 = 134;
		public static final int STATUS_134_3 = 134;
		public static final int STATUS_134_4 = 134;
		public static final int STATUS_134_5 = 134;

		public static final int STATUS_135 = 135;
		public static final int STATUS_136 = 136;
		public static final int STATUS_137 = 137;

		public static final int STATUS_144 = 144;

	}

	/**
	 * File names ending in .9.png, Android's naming for nine-patch images, which carry stretch
	 * markers in a one-pixel border. The .9 is part of each file name and must stay in the value.
	 */
	public static class NinePatchImages {

		/**
		 * Shares its base name with ImageNames.ZENDANIX_ORANGE_PRESS; the values differ only by
		 * ".9", so they name two separate files.
		 */
		public static final String ZENDANIX_ORANGE_PRESS_9 = "zendanix_orange_press.9.png";

		public static final String LOGIN_GREEN_PRESSED_9 = "login_green_pressed.9.png";

		public static final String NAV_LINE_1_9 = "nav_line_1.9.png";

		public static final String NAV_LINE_2_9 = "nav_line_2.9.png";

		public static final String PAY_INFO_BG_9 = "pay_info_bg.9.png";

		public static final String ZENDANIX_KUANG_9 = "zendanix_kuang.9.png";

		public static final String ZENDANIX_ORANGE_UNPRESS_9 = "zendanix_orange_unpress.9.png";

		public static final String REGISTER_BTN_BG_9 = "register_btn_bg.9.png";

		public static final String TIPS_BOX_9 = "tips_box.9.png";

		public static final String FLOAT_BIG_BG_9 = "float_big_bg.9.png";

		public static final String TITLE_ORANGE_BG_9 = "title_orange_bg.9.png";

		public static final String USER_CENTER_TAB_BG_9 = "user_center_tab_bg.9.png";

		public static final String INPUT_BOX_9 = "input_box.9.png";

		public static final String PORTRAIT_FLOAT_BIG_BG_9 = "portrait_float_big_bg.9.png";

		public static final String PORTRAIT_TITLE_BG_9 = "portrait_title_bg.9.png";

		public static final String DROP_DOWN_SKIN_9 = "drop_down_skin.9.png";

		public static final String ZENDANIX_LOGIN_PROGRESS_BG_NEW_9 = "zendanix_login_progress_bg_new.9.png";

		public static final String NOT_PHONE_LOGIN_BTN_BG_9 = "not_phone_login_btn_bg.9.png";

		/**
		 * Blue button in normal and pressed states, followed by a disabled background.
		 */
		public static final String BLUE_BUTTON_NORMAL_9 = "blue_button_normal.9.png";

		public static final String BLUE_BUTTON_PRESSED_9 = "blue_button_pressed.9.png";

		public static final String BUTTON_DISABLE_9 = "button_disable.9.png";

		public static final String DROP_DOWN_9 = "drop_down.9.png";

		public static final String EDIT_TEXT_9 = "edit_text.9.png";

		public static final String FLOATVIEW_BG_LEFT_9 = "floatview_bg_left.9.png";

		public static final String FLOATVIEW_BG_RIGHT_9 = "floatview_bg_right.9.png";

		public static final String LOGIN_BG_9 = "login_bg.9.png";

		public static final String LOGIN_SKIN_BG_9 = "login_skin_bg.9.png";

		/**
		 * Orange buttons in two sets: orange1 with normal and pressed, and orange with normal,
		 * pressed and selected.
		 */
		public static final String ORANGE1_BUTTON_NORMAL_9 = "orange1_button_normal.9.png";

		public static final String ORANGE1_BUTTON_PRESSED_9 = "orange1_button_pressed.9.png";

		public static final String ORANGE_BUTTON_NORMAL_9 = "orange_button_normal.9.png";

		public static final String ORANGE_BUTTON_PRESSED_9 = "orange_button_pressed.9.png";

		public static final String ORANGE_BUTTON_SELECTED_9 = "orange_button_selected.9.png";

		public static final String PUP_BG_9 = "pup_bg.9.png";

		public static final String TRANSPARENT_9 = "transparent.9.png";

		/**
		 * Green and red buttons, each numbered _1 and _2 as two images per colour.
		 */
		public static final String BUTTON_GREEN_1_9 = "button_green_1.9.png";

		public static final String BUTTON_GREEN_2_9 = "button_green_2.9.png";

		public static final String BUTTON_RED_1_9 = "button_red_1.9.png";

		public static final String BUTTON_RED_2_9 = "button_red_2.9.png";

		
		/**
		 * Normal counterpart of LOGIN_GREEN_PRESSED_9 near the top of this class.
		 */
		public static final String LOGIN_GREEN_NORMAL_9 = "login_green_normal.9.png";

	}

}
