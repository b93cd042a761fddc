/*
 * Holds the state that the channel subclasses share and gives PayChannel no-op defaults. startPay
 * records the activity and the request, setPayCallback records where results go, and subclasses
 * override pay2 to do the actual work.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class BasePayment implements PayChannel {

	protected Activity activity;
	protected PayCallback payCallback;
	protected PayRequestInfo payInfo;
	
	public void setPayCallback(PayCallback callback){
		payCallback = callback;
	}
	
	@Override
	public void startPay(Activity activity, PayRequestInfo payRequestInfo) {
		this.activity = activity;
		this.payInfo = payRequestInfo;
	}

	@Override
	public void pay2(String pauId) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	protected void makeToast(String toastString) {
		Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show();
	}

}
