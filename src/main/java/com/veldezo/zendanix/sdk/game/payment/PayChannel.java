/*
 * Contract for a payment channel: start it, pay by payway, and receive activity results.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;

public interface PayChannel {

	void startPay(Activity activity, PayRequestInfo info);

	void pay2(String payway);

	void onActivityResult(int requestCode, int resultCode, Intent data);

}
