/*
 * Results of an exit request: onExit when the game should quit, onCancel when the player stays.
 * Both carry a code and a message.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK退出结果监听器
 */
public interface GameSDKExitListener {

	void onExit(int code, String message);

	void onCancel(int code, String message);
}
