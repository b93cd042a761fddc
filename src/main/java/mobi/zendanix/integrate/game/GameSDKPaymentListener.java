/*
 * Four payment outcomes; onPayFinished means the payment is done but not yet confirmed, which is
 * distinct from onPaySuccess.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK支付结果监听器
 */
public interface GameSDKPaymentListener {

	void onPaySuccess();

	void onPayFailed(int code, String message);

	void onPayCancel();

	/**
	 * 支付操作已完成，结果待确认
	 */
	void onPayFinished(int code, String message);
}
