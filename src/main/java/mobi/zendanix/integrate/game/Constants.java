package mobi.zendanix.integrate.game;

/**
 * 联运层运行时参数。游戏 id、包 id 和 CHECK_PACKAGE 由 applicationInit 从 assets/data.sm 读入，
 * 版本号取自应用自身，DEVICE_ID 由激活或登录校验的回复写入。
 */
public class Constants {

    /** 游戏id */
    public static int ZENDANIX_GAME_ID = 0;
    /** 包id */
    public static int ZENDANIX_PACKET_ID = 0;
    public static String CHECK_PACKAGE = "cl";

    public static String APP_VERSION_NAME = "";
    public static int APP_VERSION_CODE = 0;
    /** 渠道sdk版本 */
    public static String CHANNEL_SDK_VERSION = "";

    /** 服务器分配的设备码 */
    public static String DEVICE_ID = "";

    /**
     * 游戏横竖屏，由 setScreentOrient 设置为 1、2 或 4；等于 Configuration.ORIENTATION_LANDSCAPE（2）
     * 时 SDK 按横屏显示。未设置为 0。
     */
    public static int SCREENT_ORIENT = 0;
}
