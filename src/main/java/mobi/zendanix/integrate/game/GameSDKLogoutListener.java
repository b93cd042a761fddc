/*
 * Logout reports either success or failure with a code and a message.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK注销结果监听器
 */
public interface GameSDKLogoutListener {

	void onLogoutSuccess();

	void onLogoutFailed(int code, String message);
}
