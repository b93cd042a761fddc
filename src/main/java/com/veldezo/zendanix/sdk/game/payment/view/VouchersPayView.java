/*
 * Voucher screen: a themed 40dp title bar with back and close icons above a WebView that loads the
 * voucher page and trades data with it through a JavaScript bridge. The page pulls session, SDK,
 * device and amount details from the bridge. It hands the chosen voucher back through
 * vouchers_pay_callback, which passes it to the PayCallback. The host must set the finish listener
 * and the pay callback before the user can tap an icon or pick a voucher, because both are called
 * without a null check. The three-argument constructor stores its state and then calls init.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.activity.web.CustomWebView;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersPayView extends BaseLayout implements View.OnClickListener {

	private Activity activity;
	private int amount;

	private CustomWebView webView;
	private ImageView goBackView;
	private ImageView closeView;
	private OnClickListener clickListener;
	private OnFinishListener finishListener;
	private PayCallback payCallback;

	public interface PayCallback {
		public void onPay(String voucherAmount, String voucherId);
	}

	/**
	 * Leaves activity null and amount 0, and initWebView and the bridge methods read those fields.
	 */
	public VouchersPayView(Activity activity) {
		super(activity);

	}

	public void setPayCallback(PayCallback payCallBack) {
		this.payCallback = payCallBack;
	}

	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	/**
	 * The fields are stored before init because initWebView builds the WebView from activity and
	 * the bridge reports amount.
	 */
	public VouchersPayView(Activity activity, int amount,
			OnClickListener listener) {
		super(activity);

		this.activity = activity;
		this.amount = amount;
		this.clickListener = listener;

		init(activity);
	}

	@Override
	protected void init(Context context) {
		setBackgroundColor(0xfff2f2f2);
		initTitle(context);
		initFooter(context);
		// The WebView is added last and given a 40dp top margin, the same as the title bar's
		// height, so it sits below the bar.
		initWebView(context);
	}

	@Override
	protected void initTitle(Context context) {

		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				DisplayUtil.getDip(context, 40));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		tittleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
		addView(tittleLayout, tittleLayoutParams);

		final TextView userView = new TextView(context);
		RelativeLayout.LayoutParams userViewParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		userView.setGravity(Gravity.CENTER);
		userView.setText("游戏代金劵");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tittleLayout.addView(userView, userViewParams);

		goBackView = new ImageView(context);
		goBackView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));

		RelativeLayout.LayoutParams goBackViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context,
						30));
		// Both icons are 30dp squares with 8dp padding, set 12dp in from their side and centred
		// vertically in the bar.
		goBackViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		goBackViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goBackViewParams.setMargins(DisplayUtil.getDip(context, 12), 0, 0, 0);
		goBackView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));

		// Back and close act the same: each only calls the finish listener.
		goBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finishListener.onFinish();
			}

		});
		tittleLayout.addView(goBackView, goBackViewParams);

		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));

		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context,
						30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}

		});
		tittleLayout.addView(closeView, closeViewParams);
	}

	@SuppressLint("AddJavascriptInterface")
    @Override
	protected void initWebView(Context context) {
		// Built from the stored activity rather than the context argument, so activity must
		// already be set.
		webView = new CustomWebView(activity);
		RelativeLayout.LayoutParams mWebViewLp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		mWebViewLp.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		webView.setLayoutParams(mWebViewLp);
		webView.setVerticalScrollBarEnabled(false);
		// Returning false lets the WebView load each URL it navigates to, and the URL is logged
		// first.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    DebugLog.logVerbose("webView url " + url);
				return false;
			}
		});
		// Page script sees the JSObject methods under the name vendor_sdk_bridge; only methods
		// marked with JavascriptInterface can be called from script.
		webView.addJavascriptInterface(new JSObject(), "vendor_sdk_bridge");
		webView.getSettings().setJavaScriptEnabled(true);
		addView(webView);
		webView.loadUrl("https://pay.vendor.example/phone/sdkv3/cashcoupon.html");
	}

	@Override
	protected void initFooter(Context context) {

	}

	/**
	 * Bridge object whose methods the WebView calls on its own background thread, not the UI
	 * thread; each method builds a fresh JSON string on every call.
	 */
	public class JSObject {
		@JavascriptInterface
		public String getUserInfo() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("core_user", GameSdkCore.getInstance(activity)
						.getUserInfo().getCoreUser());
				jsonObject.put("session_id", GameSdkCore.getInstance(activity)
						.getUserInfo().getSessionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		@JavascriptInterface
		public String getSDKInfo() {
			JSONObject jsonobject = new JSONObject();

			try {
				jsonobject.put("serial_id", SdkConstants.password);
				jsonobject.put("serial_version", SdkConstants.phone);
				jsonobject.put("channel_id", SdkConstants.token);
				jsonobject.put("channel_version", SdkConstants.userId);
				jsonobject.put("spread_channel_id", SdkConstants.openId);
				jsonobject.put("game_id", GameSdkCore.getInstance(activity).getGameId());
				// Appending "" sends the package id, and the platform id below, as strings.
				jsonobject.put("package_id", GameSdkCore.getInstance(activity).getPackageId2() + "");
				jsonobject.put("sdk_id", SdkConstants.userName);
				jsonobject.put("py_version", SdkConstants.sessionId);
				jsonobject.put("subject_id", StringUtil2.isEmpty(SdkConstants.payWay)? SdkConstants.coinPassword: SdkConstants.payWay);

				DeviceInfo deviceInfo = GameSdkCore.getInstance(activity).getDeviceInfo();
				// When there is no DeviceInfo, imsi, imei and mac are sent as empty strings and
				// the keys are kept.
				jsonobject.put("imsi", deviceInfo == null ? "": deviceInfo.getImsi());
				jsonobject.put("imei", deviceInfo == null ? "": deviceInfo.getImei());
				jsonobject.put("mac", deviceInfo == null ? "": deviceInfo.getMac());
				jsonobject.put("device_code", GameSdkCore.getInstance(activity)
						.getDeviceId());
				jsonobject.put("platform", GameSdkCore.getInstance(activity)
						.platformId + "");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonobject.toString();
		}

		@JavascriptInterface
		public String vouchers_init() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("core_user", GameSdkCore.getInstance(activity)
						.getUserInfo().getLoginAccount());
				jsonObject.put("session_id", GameSdkCore.getInstance(activity)
						.getUserInfo().getSessionId());
				jsonObject.put("game_id", GameSdkCore.getInstance(activity).getGameId());
				jsonObject.put("amount", amount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}

		@JavascriptInterface
		public void vouchers_pay_callback(String voucherAmount, String voucherId) {
			payCallback.onPay(voucherAmount, voucherId);
		}

		@JavascriptInterface
		public void show_tips(String tips) {
			Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the voucher page again from the start; does nothing if initWebView has not run.
	 */
	public void reloadWebView() {
		if (webView != null) {
			webView.loadUrl("https://pay.vendor.example/phone/sdkv3/cashcoupon.html");
		}
	}

	@Override
	public void onClick(View v) {

	}
}
