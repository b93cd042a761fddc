/*
 * Collects the SDK's fixed strings: server endpoints, request parameter and storage key names, and
 * a package name with SKIP_FOR_ strings sharing its prefix. Most endpoint URLs join a private
 * host, a private API path segment and an endpoint path, while page addresses and a few endpoints
 * are written out in full. The final fields are compile-time constants, so other classes get
 * copies at compile time and a changed value needs those classes rebuilt. Beside them sit
 * non-final static strings for the current user, session and payment state, which any class can
 * read or replace, each starting empty.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * SDK使用的常量 <br/>
 */
public class SdkConstants {

    public static final String TAG = "GameSDK";  //Log打印信息使用的TAG

    public static final String SDK_VERSION_NAME = "3.4.5.1";  //SDK的版本名称
    public static final String IS_LOGIN_KEY = "isLogin";  //是否登录的键

    public static final String KEY = "key";
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";

    /**
     * LOGIN, REGISTER and SEND_SMS spell out the passport host and user API path as literals
     * instead of joining PASSPORT_HOST and USER_API_PATH, so moving that host means editing these
     * three strings too.
     */
    public static final String LOGIN = "http://passport.gameportal.example/user_api_v2/login";  //登录接口Url
    public static final String REGISTER = "http://passport.gameportal.example/user_api_v2/register";  //注册接口Url
    public static final String SEND_SMS = "http://passport.gameportal.example/user_api_v2/mobile_token";  //发送短信接口Url

    /**
     * GoUrls.GO_URL is built on M_HOST, so changing this host also moves that endpoint.
     */
    public static final String M_HOST = "http://m.gameportal.example";
    public static final String BANK_PAY_URL = "http://www.gameportal.example/service/bank/pay";  //银行卡支付接口的Url

    /**
     * Shared session state: public, static and not final, so any class may read or replace these
     * values; each starts as an empty string, so calls such as length() or equals() on it before
     * any assignment do not throw NullPointerException.
     */
    public static String userName = "";  //用户名
    public static String password = "";  //密码
    public static String phone = "";  //手机号
    public static String token = "";  //token
    public static String userId = "";  //用户ID
    public static String sessionId = "";  //sessionId

    /**
     * Payment state kept the same way as the session fields above: shared, replaceable from
     * anywhere and starting empty.
     */
    public static String coinPassword = "";  //金币密码
    public static String payWay = "";  //支付方式

    /**
     * Inside ParamKeys the simple name SDK_VERSION_NAME means this key string and hides the outer
     * constant of the same name, so code must qualify which one it wants.
     */
    public static final class ParamKeys {
        public static final String SESSION_ID_KEY = "session_id";  //sessionId
        public static final String SDK_VERSION_NAME = "sdk_version_name";  //SDK版本名称
    }

    /**
     * GO_URL is M_HOST followed by a path, joined at compile time because both parts are
     * constants.
     */
    public static final class GoUrls {
        public static final String GO_URL = M_HOST + "/api/sdk/go";
    }

    public static final String SIGN_SECRET_A = "YOUR_SIGN_SECRET_A";  //签名密钥
    public static final String SIGN_SECRET_B = "YOUR_SIGN_SECRET_B";  //签名密钥

    // for game pkg
    public static final String PACKAGE_NAME = "mobi.zendanix.wanjingyou";  //包名
    /**
     * Each SKIP_FOR_ string is PACKAGE_NAME followed by a dot and a name, but all nine are
     * literals, so a change to PACKAGE_NAME must be copied into each by hand.
     */
    public static final String SKIP_FOR_COIN = "mobi.zendanix.wanjingyou.SkipForCoin";  // 金币商城
    public static final String SKIP_FOR_SCORE_STORE = "mobi.zendanix.wanjingyou.SkipForScoreStore";  // 积分商城
    public static final String SKIP_FOR_USER_TASK = "mobi.zendanix.wanjingyou.SkipForUserTask";  // 用户任务
    public static final String SKIP_FOR_GIFT = "mobi.zendanix.wanjingyou.SkipForGift";  // 礼包界面
    public static final String SKIP_FOR_MAIN_GIFT = "mobi.zendanix.wanjingyou.SkipForMainGift";  // 主界面选中礼包
    public static final String SKIP_FOR_MAIN_PROPOSE = "mobi.zendanix.wanjingyou.SkipForMainPropose";  // 主界面选中推荐
    public static final String SKIP_FOR_GAME_INFO = "mobi.zendanix.wanjingyou.SkipForGameInfo";  // 游戏详情界面
    public static final String SKIP_FOR_GIFT_INFO = "mobi.zendanix.wanjingyou.SkipForGiftInfo";  // 礼包详情界面
    public static final String SKIP_FOR_URL = "mobi.zendanix.wanjingyou.SkipForUrl";

    /**
     * If this string is used as a preferences file name, renaming it points storage at a new file
     * and values saved under the old name are no longer found.
     */
    public static final String SHARED_PREFS_NAME = "zendanix_sdk_wangjinyou";

    public static final String VERSION_UPDATE_URL = "http://w.gameportal.example/api/platform_center/version_update";  //版本更新接口

    /**
     * 以下是SDK接口
     */
    private static final String API_HOST = "http://api.gamehub.example";
    /**
     * The private hosts, with API_HOST above, are used only inside this class, joined to the path
     * segments below to build the public endpoint constants.
     */
    private static final String PASSPORT_HOST = "http://passport.gameportal.example";
    /**
     * PAY_HOST backs every recharge endpoint, while the coupon and pay result pages repeat its
     * host as literals and would not follow a change here.
     */
    private static final String PAY_HOST = "http://pay.gameportal.example";

    /**
     * SERVICE_API_PATH always follows API_HOST; for example SDK_INIT_URL is API_HOST, then this
     * segment, then the entry/init/sdk_init path.
     */
    private static final String SERVICE_API_PATH = "/service_api_v2";  //api路径
    /**
     * USER_API_PATH always follows PASSPORT_HOST; GET_USER_MEM_URL and SET_USER_MEM_URL use their
     * own rh_center path under that host instead.
     */
    private static final String USER_API_PATH = "/user_api_v2";  //user_api路径
    /**
     * RECHARGE_API_PATH is joined only to PAY_HOST here: CHECK_ORDER_STATUS_URL, GET_ORDER_ID_URL,
     * BANK_INFO_URL and VOUCHER_INIT_URL.
     */
    private static final String RECHARGE_API_PATH = "/recharge_api_v2";  //recharge_api路径
    /**
     * USER_LOG_PATH is used once, for CHECK_PAYWAYS_URL on PASSPORT_HOST.
     */
    private static final String USER_LOG_PATH = "/user_log_v2";  //user_log路径

    //sdk的初始化
    public static final String SDK_INIT_URL = API_HOST + SERVICE_API_PATH + "/entry/init/sdk_init";
    //手机快速登录的Url
    public static final String LOGIN_MOBILE_FAST_URL = PASSPORT_HOST + USER_API_PATH + "/login_mobile_fast";
    /**
     * PROTOCOL_VERSION and the three key names after it are standalone strings and take no part in
     * building the URLs around them.
     */
    public static final String PROTOCOL_VERSION = "1.9";
    public static final String DEVICE_ID_KEY = "device_id";  //设备ID的键
    public static final String LOGIN_ACCOUNT_KEY = "login_account";  //登录帐号的键
    public static final String CODE_KEY = "code";  // code的键
    /**
     * These page addresses are full literals rather than host plus path, so each keeps its own
     * host and scheme even if a private host constant changes.
     */
    public static final String WELFARE_PAGE_URL = "http://www.gamehub.example/phone/sdkv3/welfare.html";  //福利页面的url
    public static final String INFORMATION_PAGE_URL = "http://api.gamehub.example/phone/sdk3.0/information.html";  //资讯页面的url
    /**
     * The game record page points at the passport host and the two coupon pages at the pay host,
     * but only as literal text.
     */
    public static final String GAME_RECORD_URL = "http://passport.gameportal.example/phone/gamerecord.html";  //游戏记录页面的url
    public static final String CASH_COUPON_URL = "http://pay.gameportal.example/phone/sdkv3/cashcoupon.html";  // 使用抵用券界面
    public static final String CASH_COUPON_LIST_URL = "http://pay.gameportal.example/phone/sdkv3/cashcoupon_list.html";  // 抵用券列表界面
    /**
     * The four custom-problem endpoints share API_HOST, SERVICE_API_PATH and an entry/custom
     * prefix, differing only in the last segment.
     */
    public static final String PROBLEM_LIST_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/problem_list";  // 问题列表接口
    public static final String PROBLEM_DETAILS_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/problem_details";  // 问题详情接口
    public static final String ADD_PROBLEM_SCORE_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/add_problem_score";  // 问题评分接口
    public static final String ADD_PROBLEM_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/add_problem";  // 提交问题接口

    // 检查充值方式
    public static final String CHECK_PAYWAYS_URL = PASSPORT_HOST + USER_LOG_PATH + "/check_payways";
    // 获取用户信息
    public static final String GET_USER_MEM_URL = PASSPORT_HOST + "/rh_center/get_user_mem";
    // 设置用户信息
    public static final String SET_USER_MEM_URL = PASSPORT_HOST + "/rh_center/set_user_mem";

    /**
     * Another full literal page address; most endpoints after it join PASSPORT_HOST, PAY_HOST or
     * API_HOST to a path, while ALINE_DURATION_URL and the page entries stay literal.
     */
    public static final String FEEDBACK_URL = "http://api.gamehub.example/sdk_feedback/index.html";  //意见反馈页面

    // 问题数量接口
    public static final String PROBLEM_NUM_URL = API_HOST + SERVICE_API_PATH + "/entry/new_custom/problem_num";
    // 防沉迷相关接口
    public static final String PREVENT_ADDICTION_URL = API_HOST + SERVICE_API_PATH + "/entry/user/prevent_addiction";
    // 在线时长接口
    public static final String ALINE_DURATION_URL = "http://minor.gameportal.example/app-api/aline-duration";
    // 礼包检查
    public static final String GIFT_CHECK_URL = API_HOST + SERVICE_API_PATH + "/entry/new_gift/gift_check";
    // 检查订单状态接口
    public static final String CHECK_ORDER_STATUS_URL = PAY_HOST + RECHARGE_API_PATH + "/check_order_status";
    // 支付结果页地址
    public static final String PAY_RESULT_URL = "http://pay.gameportal.example/phone/sdk_pay_h5/index.html?type=result";
    // 修改金币密码接口
    public static final String CHANGE_COIN_PSW_URL = PASSPORT_HOST + USER_API_PATH + "/change_coin_psw";
    // 解除绑定手机号接口
    public static final String UNBIND_MOBILE_URL = PASSPORT_HOST + USER_API_PATH + "/unbind_mobile";
    // 绑定手机号接口
    public static final String BIND_MOBILE_URL = PASSPORT_HOST + USER_API_PATH + "/bind_mobile";
    // 忘记密码接口
    public static final String FORGET_PASSWORD_URL = PASSPORT_HOST + USER_API_PATH + "/forget_password";
    // 重置密码接口
    public static final String RESET_PASSWORD_URL = PASSPORT_HOST + USER_API_PATH + "/reset_password";
    // 获取订单id接口
    public static final String GET_ORDER_ID_URL = PAY_HOST + RECHARGE_API_PATH + "/get_order_id";
    // 运营商网关绑定接口
    public static final String MOBILE_GATEWAY_BINDING_URL = PASSPORT_HOST + USER_API_PATH + "/mobile_gateway_binding";
    // 运营商网关认证接口
    public static final String MOBILE_GATEWAY_AUTH_URL = PASSPORT_HOST + USER_API_PATH + "/mobile_gateway_no_session_auth_mem";
    // 手机登录接口
    public static final String LOGIN_MOBILE_URL = PASSPORT_HOST + USER_API_PATH + "/login_mobile";
    // 获取银行支付信息接口
    public static final String BANK_INFO_URL = PAY_HOST + RECHARGE_API_PATH + "/bank_info";
    // 抵用券初始化接口
    public static final String VOUCHER_INIT_URL = PAY_HOST + RECHARGE_API_PATH + "/voucher_init";
    // 实名制认证接口
    public static final String VERIFY_REAL_NAME_URL = PASSPORT_HOST + USER_API_PATH + "/verify_real_name";
    // 发送消息
    public static final String SEND_MSG_URL = API_HOST + SERVICE_API_PATH + "/entry/message/send_msg";
    // 获取登录弹窗信息
    public static final String LOGIN_POP_URL = API_HOST + SERVICE_API_PATH + "/entry/push/login_pop";
    // 获取退出弹窗信息
    public static final String EXIT_POP_URL = API_HOST + SERVICE_API_PATH + "/entry/push/exit_pop";
    // 获取更新信息
    public static final String UPDATE_APP_URL = API_HOST + SERVICE_API_PATH + "/entry/update/update_app";
    // 登录游戏信息接口
    public static final String LOGIN_GAME_INFO_URL = API_HOST + SERVICE_API_PATH + "/entry/init/login_game_info";
    // 获取防沉迷信息
    public static final String GET_PREVENT_ADDICTION_URL = PASSPORT_HOST + USER_API_PATH + "/get_prevent_addiction";
    // 常见问题接口
    public static final String COMMON_PROBLEM_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/comm_problem";
    // 反馈提交信息接口
    public static final String PROBLEM_FEEDBACK_URL = API_HOST + SERVICE_API_PATH + "/entry/custom/problem_feedback";
    // 获取验证码接口
    public static final String GET_VERIFY_CODE_URL = PASSPORT_HOST + USER_API_PATH + "/get_verify_code";
    // 未读消息
    public static final String MSG_UNREAD_URL = API_HOST + SERVICE_API_PATH + "/entry/message/msg_unread";
    // 礼包缓存接口
    public static final String GIFT_CACHE_URL = API_HOST + SERVICE_API_PATH + "/entry/gift/gift_cache";
    // 礼包入口
    public static final String GIFT_PAGE_URL = "http://api.gamehub.example/phone/sdk3.0/gift.html";
    // 资讯入口
    public static final String NEWS_PAGE_URL = "http://api.gamehub.example/phone/sdk3.0/news3.2.html";
    // 社群入口页
    public static final String COMMUNITY_URL = "https://api.gamehub.example/sdk_community/index.html";
    // 身份是否可疑的键
    public static final String SUSPICIOUS_IDENTITY_KEY = "suspicious_identity";
    // 用于保存用户列表的键
    public static final String SAVE_USER_LIST_KEY = "save_user_list";
    // 保存手机号码的键
    public static final String SAVE_PHONE_KEY = "save_phone";
    // 存储一键登录手机号码的键
    public static final String SAVE_ONE_KEY_PHONE_KEY = "save_one_key_phone";
    // 取消授权的键
    public static final String CANCELLATION_AUTHORITY_GRANT_KEY = "cancellation_authority_grant";
    // 用户信息的键
    public static final String USER_INFO_KEY = "user_info";
    // sdk是否初始化过
    public static final String IS_INITED_KEY = "is_inited";
    // 本地渠道id
    public static final String NATIVE_PACKAGE_ID_KEY = "sm_native_packageid";
    // 用户上次使用的支付方式
    public static final String LAST_PAYWAY_KEY = "_last_payway";
    // 适龄提示的键
    public static final String AGE_TIPS_KEY = "the_right_age_tips";
    // 用于保存openId和核心标识的缓存key值
    public static final String USER_OPENID_CORE_CACHE_KEY = "user_openid_and_coreuser_caches";
    /**
     * Not final, unlike the key constants around it: it starts as an empty string and any class
     * can replace it at runtime, like the session fields above.
     */
    public static String openId = "";
}
