/*
 * Init reports either success with no data or failure with a code and a message.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK初始化结果监听器
 */
public interface GameSDKInitListener {

	void onInitSuccess();

	void onInitFailed(int code, String message);
}
