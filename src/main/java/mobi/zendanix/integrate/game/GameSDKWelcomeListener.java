package mobi.zendanix.integrate.game;

/**
 * 闪屏（欢迎页）监听器；白包不回调它。
 */
public interface GameSDKWelcomeListener {
}
