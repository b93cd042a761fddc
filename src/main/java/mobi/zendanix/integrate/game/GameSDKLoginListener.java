/*
 * Login ends in one of three callbacks, and only success carries a UserInfo.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK登录结果监听器
 */
public interface GameSDKLoginListener {

	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(int code, String message);

	void onLoginCancel();
}
