package mobi.zendanix.integrate.game;

/**
 * developMethod 系列扩展接口的参数；白包的 developMethod 不读取它。
 */
public class DevelopRequestInfo {
}
