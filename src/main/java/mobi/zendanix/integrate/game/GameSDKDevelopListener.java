package mobi.zendanix.integrate.game;

/**
 * developMethod 系列扩展接口的监听器，由游戏通过 setGameSDKDevelopListener 设置；白包不回调它。
 */
public interface GameSDKDevelopListener {
}
