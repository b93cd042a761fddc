/*
 * Groups the string and integer constants that the statistics code exchanges. These cover the SDK
 * version, event keys offered to other SDKs, numeric user-action ids, result codes and report type
 * keys. The nested static classes act only as namespaces and hold no behaviour. The values
 * themselves are what get sent or compared, so editing a string or number changes what is
 * reported. Receivers matching the old value would then stop matching.
 */
package mobi.zendanix.tj.util;

public class TjConstants {

    // sdk版本号
    public static final class SDK_VERSION {
        /**
         * NAME and CODE are kept by hand; nothing here ties one to the other, so both need editing
         * together.
         */
        public static final String NAME = "1.8.5";
        public static final int CODE = 31;
    }

    /**
     * 提供给外部SDK的key
     */
    public static final class EXT_KEY {

        /** 点击注册按钮 **/
        public static final String CLICK_REGISTER_BUTTON = "click_register_button";

        /** 进入注册界面 **/
        public static final String IN_REGISTER_PAGE = "in_register_page";

        /** 进入登录界面 **/
        public static final String IN_LOGINPAGE = "in_LoginPage";

        /** 注册结果 **/
        public static final String REGISTER_RESULT = "register_result";

        /** 注册后的登录结果 **/
        public static final String LOGIN_AFTER_REGISTER_RESULT = "login_after_register_result";

        /** 请求支付 **/
        public static final String REQUEST_PAY = "request_pay";

        /** SDK初始化结果 **/
        public static final String INIT_RESULT = "init_result";

        /** 创建角色 **/
        public static final String ROLE_CREATE = "role_create";

        /** 角色等级提升 **/
        public static final String ROLE_LEVEL_UP = "role_lvlup";

        /** 角色登陆 **/
        public static final String ROLE_LOGIN = "role_login";

        /** 平币消费 **/
        public static final String COIN_CONSUME = "coin_consume";

        /** 平币获得 **/
        public static final String COIN_GET = "coin_get";

        // 广点通统计
        public static final String THIRD_GDT_INIT = "third_gdt_init";

        public static final String TODAY_HEAD = "today_head";

        /**
         * For these page keys the constant names carry the SMSDK_USER_ACTION prefix, but the
         * values are bare page names without it.
         */
        public static final String SMSDK_USER_ACTION_LOGIN_PAGE = "login_page";
        public static final String SMSDK_USER_ACTION_SMS_LOGIN_PAGE = "sms_login_page";
        public static final String SMSDK_USER_ACTION_OTHER_LOGIN_PAGE = "other_login_page";
        public static final String SMSDK_USER_ACTION_FLOATING_WINDOW_PAGE = "floating_window_page";
        public static final String SMSDK_USER_ACTION_CUSTOMER_SERVICE_PAGE = "customer_service_page";
        public static final String SMSDK_USER_ACTION_COMMUNITY_PAGE = "community_page";
        public static final String SMSDK_USER_ACTION_GATEWAY_PAGE = "gateway_page";
        public static final String SMSDK_USER_ACTION_USER_PAGE = "user_page";
        public static final String SMSDK_USER_ACTION_PAYMENT_PAGE = "payment_page";

        /**
         * Set apart from the other page keys but in the same bare page-name form.
         */
        public static final String SMSDK_USER_ACTION_REG_PAGE = "reg_page";
        public static final String SMSDK_USER_ACTION_RETRIEVE_PASSWORD_PAGE = "retrieve_password_page";
    }

    /**
     * 用户操作埋点
     */
    public static final class SMSDK_USER_ACTION_EVENT {

        // 登录

        //------------登录页面--------------//
        /** 注册页面删除账号 **/
        public static final int REG_DELETE_ACCOUNT = 1;
        /** 立即注册 **/
        public static final int REG_REGISTER_NOW = 2;
        /** 一键本机号码注册 **/
        public static final int REG_ONE_CLICK_PHONE_REGISTER = 3;
        /** 返回 **/
        public static final int REG_GO_BACK = 4;
        /** 登录 **/
        public static final int LOGIN_LOGIN = 5;
        /** 短信快登录 **/
        public static final int LOGIN_SMS_LOGIN = 6;
        /** 立即注册 **/
        public static final int LOGIN_REGISTER = 7;
        /** 一键本机号码登录 **/
        public static final int LOGIN_ONE_CLICK_PHONE_LOGIN = 8;
        /** 忘记密码 **/
        public static final int LOGIN_FIND_PSW = 9;
        /** 账号登录 **/
        public static final int SMS_ACCOUNT_LOGIN = 10;
        /** 联系客服 **/
        public static final int FPW_CUSTOMER_SERVIC = 11;
        /** 验证身份 **/
        public static final int FPW_VERIFICATION = 12;
        /** 重置登录 **/
        public static final int FPW_RESET_LOGIN = 13;
        /** 打开支付 **/
        public static final int PAY_OPEN = 14;
        /** 关闭支付按钮 **/
        public static final int PAY_CLOSE_BUTTON = 15;
        /** 返回关闭支付 **/
        public static final int PAY_CLOSE_BACK_KEY = 16;
        /** 支付方式 **/
        public static final int PAY_TYPE = 17;
        /** 关闭浮层 **/
        public static final int GATEWAY_FLOAT_BUTTON = 18;
        /** 打开个人中心界面 **/
        public static final int GATEWAY_USER = 19;
        /** 打开礼包中心界面 **/
        public static final int GATEWAY_GIFT = 20;
        /** 打开消息中心界面 **/
        public static final int GATEWAY_MESSAGE = 21;
        /** 打开客服中心界面 **/
        public static final int GATEWAY_CUSTOMER_SERVICE = 22;
        /** 打开论坛界面 **/
        public static final int GATEWAY_FORUM = 23;
        /** 打开福利礼包界面 **/
        public static final int GATEWAY_WELFARE = 24;
        /** 打开最新资讯界面 **/
        public static final int GATEWAY_INFORMATION = 25;
        /** 注册按钮 **/
        public static final int SMS_REGISTER = 26;
        /** 短信快捷登录 **/
        public static final int SMS_LOGIN = 27;
        /** 客服中心切换顶部页签 **/
        public static final int CUSTOMER_SERVICE_CENTER_TOP_TAB = 28;
        /** 客服中心首页在线客服 **/
        public static final int CUSTOMER_SERVICE_CENTER_HOME_PAGE_ONLINE_BUTTON = 29;
        /** 客服中心问题列表页在线客服 **/
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_LIST_ONLINE_BUTTON = 30;
        /** 客服中心问题详情页在线客服 **/
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_DETAIL_ONLINE_BUTTON = 31;
        /** 客服中心搜索结果页在线客服 **/
        public static final int CUSTOMER_SERVICE_CENTER_SEARCH_PAGE_ONLINE_BUTTON = 32;
        /** 在线客服点击登录 **/
        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_LOGIN = 33;
        /** 在线客服点击文本 **/
        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_TEXT = 34;
        /** 点击提交在线反馈 **/
        public static final int ONLINE_FEEDBACK_SUBMIT = 35;
        /** 编辑在线反馈 **/
        public static final int ONLINE_FEEDBACK_EDIT = 36;
        /** 问题点击的文本 **/
        public static final int CUSTOMER_SERVICE_CENTER_QUESTION_DETAIL_CLICK_TEXT = 37;
        /** 在线客服点击短信快捷登录 **/
        public static final int ONLINE_CUSTOMER_SERVICE_CLICK_SMS_LOGIN = 38;
        /** 打开登录界面 **/
        public static final int LOGIN_OPEN_LOGIN = 39;
        /** 打开其他登录界面 **/
        public static final int LOGIN_OTHER_LOGIN = 40;
        /** 点击发送短信 **/
        public static final int SMS_SEND = 41;
        /** 手机快速登录浮层 - 开启 **/
        public static final int SMS_LOCAL_PHONE_TIPS_OPEN = 42;
        /** 手机快速登录浮层 - 是 **/
        public static final int SMS_LOCAL_PHONE_TIPS_YES = 43;
        /** 手机快速登录浮层 - 否 **/
        public static final int SMS_LOCAL_PHONE_TIPS_NO = 44;
        /** 打开注册界面 **/
        public static final int REG_OPEN_REG = 45;
        /** 客服中心发送按钮 **/
        public static final int CUSTOMER_SERVICE_CENTER_SEND_BUTTON = 54;
        /**
         * These three follow the same open, yes, no order as SMS_LOCAL_PHONE_TIPS_OPEN, YES and NO
         * at 42 to 44, with their own ids 55 to 57.
         */
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_OPEN = 55;
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_YES = 56;
        public static final int CUSTOMER_SERVICE_CENTER_LOCAL_PHONE_TIPS_NO = 57;
        // 更多支付方式
        public static final int PAY_MORE_PAYWAYS = 58;


        /** 登录界面点击其他登录按钮中的一键本机号码登录 **/
        public static final int OTHER_LOGIN_ONE_CLICK_PHONE_LOGIN = 63;

        //------------浮窗面板----------------//
        /** 切换账号 **/
        public static final int USER_SWITCH_ACCOUNT = 46;
        /** 修改密码 **/
        public static final int USER_MODIFY_PSW = 48;
        /** 绑定手机 **/
        public static final int USER_BIND_PHONE = 47;
        /** 游戏记录 **/
        public static final int USER_GAME_RECORD = 49;
        /** 实名认证 **/
        public static final int USER_REAL_NAME = 50;
        /** 完游币 **/
        public static final int USER_WANYOUBI = 51;
        /** 积分 **/
        public static final int USER_POINT = 52;
        /** 代金券 **/
        public static final int USER_DAIJINQUAN = 53;

        // 社区
        /** 一键加群 **/
        public static final int COMMUNITY_PAGE_ONE_KEY_JOIN_GROUP = 65;
        /** 保存二维码 **/
        public static final int COMMUNITY_PAGE_SAVE_QR_CODE = 66;

        // 悬浮窗
        public static final int FLOATING_WINDOW_PAGE_POP_UP_GIFT = 67;
        /**
         * Ids are not declared in numeric order: 46 to 53 appear after 63, 64 comes last, and no
         * constant here takes 59 to 62, so scan the whole class before picking a new id to avoid
         * reusing one.
         */
        public static final int FLOATING_WINDOW_PAGE_GET_GIFT = 68;
        public static final int FLOATING_WINDOW_PAGE_CLOSE = 69;

        // 网关
        public static final int GATEWAY_COMMUNITY = 64;
    }

    /**
     * TY结果代码
     */
    public static final class TY_CODE {
        /** 失败 **/
        public static final String FAIL = "0";
        /** 成功 **/
        public static final String SUCCESS = "1";
    }

    /**
     * 返回结果码
     */
    public static final class RESULT_CODE {

        /** 成功 **/
        public static int SUCCESS = 1;

        /** 失败 **/
        public static int FAIL = 0;
    }

    /**
     * Report type keys. ROLE_CREATE and ROLE_LOGIN hold the same strings as their EXT_KEY
     * namesakes. ROLE_LEVEL_UP is "role_level_up" here but "role_lvlup" in EXT_KEY, so the two
     * classes cannot be swapped for that event.
     */
    public static final class KEY {
        public static final String ACTIVATE = "activate";
        public static final String REGISTER = "register";
        public static final String LOGIN = "login";
        public static final String INIT = "init";
        /**
         * The value is "start_app", not "start", unlike the plain word used by most keys here.
         */
        public static final String START = "start_app";
        public static final String PAY = "pay";
        public static final String ROLE = "role";
        public static final String OTHER = "other";
        public static final String CRASH = "crash";
        public static final String ROLE_CREATE = "role_create";
        public static final String ROLE_LOGIN = "role_login";
        public static final String ROLE_LEVEL_UP = "role_level_up";
        /**
         * The third-party keys mostly prefix the first-party value with third_, but THIRD_START is
         * "third_start" rather than built from "start_app", and no third-party key exists for role
         * login.
         */
        public static final String THIRD_INIT = "third_init";
        public static final String THIRD_START = "third_start";
        public static final String THIRD_REGISTER = "third_register";
        public static final String THIRD_LOGIN = "third_login";
        public static final String THIRD_ACTIVATE = "third_activate";
        public static final String THIRD_ROLE_CREATE = "third_role_create";
        public static final String THIRD_ROLE_LEVEL_UP = "third_role_level_up";
        public static final String THIRD_PAY = "third_pay";

        public static final String LOGOUT = "logout";
        public static final String TY_EVENT_GET_TOKEN = "ty_event_get_token";
        /** 获取手机号 **/
        public static final String TY_EVENT_GET_PHONE = "ty_event_get_phone";

        // 在线时长
        public static final String ONLINE = "online";
        /**
         * Holds the same string as ONLINE, so a receiver comparing values sees the two as one key;
         * STOP_ONLINE and DESTROY_ONLINE are distinct strings.
         */
        public static final String START_ONLINE = "online";
        public static final String STOP_ONLINE = "stop_online";
        public static final String DESTROY_ONLINE = "destroy_online";

        /**
         * A different string from SMSDK_USER_ACTION below; the two are separate keys despite the
         * shared wording.
         */
        public static final String USER_ACTION = "user_action";

        public static final String TY_EVENT_GET_URL = "ty_event_get_url";

        /**
         * Starts with the full value of TY_EVENT_GET_URL, so a prefix test on the shorter key
         * would also match this one.
         */
        public static final String TY_EVENT_GET_URL_101 = "ty_event_get_url_101";

        // SDK埋点
        public static final String SMSDK_USER_ACTION = "smsdk_user_action";

        // SDK埋点立即上传
        public static final String SMSDK_USER_ACTION_UPLOAD_NOW = "smsdk_user_action_upload_now";
    }
}
