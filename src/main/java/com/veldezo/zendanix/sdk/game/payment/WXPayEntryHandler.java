/*
 * Activity that receives results from the WeChat SDK. It shows a white screen with a short notice
 * and passes its launching intent, and any later intent, to the SDK. For pay responses it forwards
 * the outcome to PayManager and then closes.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryHandler extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout dialogContainer = new LinearLayout(this);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dialogContainer.setLayoutParams(containerParams);
		dialogContainer.setBackgroundColor(Color.WHITE);
		setContentView(dialogContainer);

		TextView textView = new TextView(this);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(textParams);
		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		textView.setText("支付结束，正在跳转...");
		dialogContainer.addView(textView);

		// handleIntent dispatches the intent to onReq or onResp on this object.
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for a reused instance, and each new intent is handed
		// to the SDK again.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a pay request
		if (resp.getType() == 5) {
			DebugLog.logDebug("onPayFinish,errCode=" + resp.errCode);
			// Codes -1 and -2 both notify cancellation and 0 notifies success. Any other code
			// notifies nothing, but the activity still finishes, while responses of other types
			// leave it open.
			switch (resp.errCode) {
				case -1:
					PayManager.getInstance(this).notifyPayCancelled();
					break;
				case -2:
					PayManager.getInstance(this).notifyPayCancelled();
					break;
				case 0:
					PayManager.getInstance(this).notifyPaySuccess();
					break;
			}
			finish();
		}
	}
}
