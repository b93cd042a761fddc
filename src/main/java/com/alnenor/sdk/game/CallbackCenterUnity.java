/*
 * Connects Unity scripts to the native SDK through static methods. Request methods such as
 * startLogin, startPay and onFinish save the name of the calling Unity object in static fields,
 * then post the matching QilePlugin call to the main-looper handler. Result methods such as
 * loginSuccess, paySuccess and finishSuccess send their payload back to the saved object through
 * UnityMessageHelper. For that reason a request must run before its results arrive. For example,
 * loginSuccess and changeAccount go to whatever login_target startLogin last stored.
 */
package com.alnenor.sdk.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alnenor.sdk.open.QilePlugin;
import com.alnenor.sdk.unity.UnityAction;
import com.alnenor.sdk.unity.UnityMessageHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class CallbackCenterUnity {
	private static final String LOG = "hyg";
	
	private static final int REQUEST_ACHIEVEMENTS = 5001;
    private static final int REQUEST_LEADERBOARD = 5002;

	/**
	 * Created the first time getHandler is called and bound to the main looper of the current
	 * Unity activity. Every post call reuses it.
	 */
	private static Handler handler;
	/**
	 * Null until startLogin runs. Both loginSuccess and changeAccount address their messages to
	 * this object.
	 */
	private static String login_target;
	/**
	 * Set by onFinish and startLogin. finishSuccess, Logout and GameExit all deliver to it.
	 */
	private static String finish_target = null;
	/**
	 * Together with showindex, debounces exit requests. The flag stays true until a call arrives
	 * more than 100 ms after the last accepted one.
	 */
	public static boolean exitshow = false;
	private static long showindex = System.currentTimeMillis();
	private static String share_target = null;

	private static String pay_target = null;
	public static String mProductId = "";

	private static String edithead_target = null;
	private static String av_target = "";
	private static String getPayInfoSuccess = "";

	
	
	/**
	 * Drops repeat calls that come in quick succession. Example: a call at t=0 is accepted; a call
	 * at t=50 finds only 50 ms elapsed, so exitshow stays true and nothing happens; a call at
	 * t=150 clears the flag and is accepted.
	 */
	public static void onFinish(String target, final int type) {
		if (System.currentTimeMillis() - showindex > 100) {
			exitshow = false;
		}
		if (!exitshow) {
			finish_target = target;
			exitshow = true;
			showindex = System.currentTimeMillis();
			post(new Runnable() {
				
				@Override
				public void run() {
					QilePlugin.inst().onFinish(type);
				}
			});
		}
		return;
	}
	
	/**
	 * Opens the URL through ACTION_VIEW. This runs on the calling thread and is not posted to the
	 * handler.
	 */
	public static void UpDateGame(String download_url)
	{
		Uri uri=Uri.parse(download_url);
		Intent intent =new Intent(Intent.ACTION_VIEW, uri);
         getActivity().startActivity(intent);
	
	}
	public static void openWebView(String target, final String url,
			final String params) {
		post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	/**
	 * Stores the target as both the login target and the finish target, so later login, finish,
	 * logout and exit callbacks all reach the same Unity object.
	 */
	public static void startLogin(String target, final boolean isExchangeAccount) {
		login_target = target;
		finish_target = target;
		post(new Runnable() {

			@Override
			public void run() {
				QilePlugin.inst().login(isExchangeAccount);
			}
		});

	}

	public static void swtichLogin(String target) {
		QilePlugin.inst().swtichLogin();

	}

	private static void checkIsNeedToUpdateGame(String target,
			final boolean isExchangeAccount) {

	}

	private static void unregistUploadHeadReceiver() {

	}

	/**
	 * Builds a one-off Handler on the main looper and sends it an empty message. This makes the
	 * clipboard write run on the main thread, whatever thread Unity calls from.
	 */
	public static void copyString(final String copystr) {
		new Handler(getActivity().getMainLooper()) {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ClipboardManager cmb = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(null, copystr);
				cmb.setPrimaryClip(clip);
			}
		}.sendEmptyMessage(0);
	}

	public static void GameStat(final String btnName, final String uuid) {
		System.out.println("btnName:"+btnName);
		System.out.println("uuid:"+uuid);
	}
	
	public static void initGoogApi(Activity ac) {


	}

	public static void unlockAchievements(String target,String param) {


	}


	public static void submitScore(String target,String param) {


	}


	public static void showAchievements(String target) {


	}


	public static void showRanking(String target) {

	}

	public static String getChannelId() {
		return QileDeviceInfoHelper.inst().getChannelID();

	}

	public static String getDeviceName() {
		return QileDeviceInfoHelper.inst().getMobileType();

	}


	/**
	 * Tries the market scheme first and falls back to the web store URL. If no activity resolves
	 * either intent, it shows a toast.
	 */
	public static void gotoMarket(String target){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+getActivity().getPackageName()));

		if(intent.resolveActivity(getActivity().getPackageManager()) != null){

			getActivity().startActivity(intent);

		}else {

			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			getActivity().startActivity(intent);

		} else {
			Toast.makeText(getActivity(), "您没安装应用市场和浏览器，请安装后尝试", Toast.LENGTH_SHORT).show();

		}

		}
	}


	public static void openShare(String target, String url, String str,
								 String title, String title2, String des) {
	}

	// 支付
	public static void startGetPayInfo(String target) {
		getPayInfoSuccess = target;

	}

	/**
	 * The JSON is parsed on the calling thread. A malformed string throws, the exception is
	 * printed and the pay call is never posted, but pay_target has already been overwritten.
	 */
	public static void startPay(String target, String params) {
		Log.d(LOG, "startPay" + params);
		pay_target = target;

		try {
			JSONObject para = new JSONObject(params);
			final JSONObject finalPara = para;
			post(new Runnable() {
				@Override
				public void run() {
					QilePlugin.inst().pay(finalPara);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void startEditHead(String target) {
		// Always uses the fixed object name "MainCamera", whatever target is passed. uploadSuccess
		// delivers there.
		edithead_target = "MainCamera";
	}

	public static void startShowInfo(String target) {
	}

	public static void changeAccount(String param) {
		UnityMessageHelper.sendMessage(login_target,
				UnityAction.ChangeAccount, param);
	}

	/**
	 * Unlike startPay, calls QilePlugin directly on the calling thread instead of posting. Parse
	 * errors are printed and swallowed.
	 */
	public static void sendExtraData(String target, String jsonStr) {
		Log.d(LOG, "sendExtraData" + jsonStr);
		try {
			Log.d(LOG, "sendExtraData" + jsonStr);
			JSONObject para = new JSONObject(jsonStr);
			QilePlugin.inst().sendExtraData(para);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openAv(String target, String times, final int index,
			final String url) {
		Log.d(LOG, "openAV");
		av_target = target;
	}

	/**
	 * Turns the user id into a pipe-separated string in the order plat id, uuid, token, channel
	 * id, driver id, app id. For example, "p|u1|tok|c|d|a".
	 */
	public static void loginSuccess(String param, String token) {
		String platid = QileDeviceInfoHelper.inst().getPlatID();
		String channelid = QileDeviceInfoHelper.inst().getChannelID();
		String uuid = param;
		String driverId = QileDeviceInfoHelper.inst().getDriverId();
		String appid = QileDeviceInfoHelper.inst().getAppID();
		param = platid + "|" + uuid + "|" + token + "|" + channelid + "|"
				+ driverId + "|" + appid;
		Log.d(LOG, "param" + param);
		UnityMessageHelper
				.sendMessage(login_target, UnityAction.LoginSuccess, param);

	}

	/**
	 * Joins the two arguments with a pipe: "a" and "b" become "a|b".
	 */
	public static void paySuccess(String param, String param1) {
		param += "|" + param1;
		Log.d("walila", "param>>" + param);
		UnityMessageHelper.sendMessage(pay_target, UnityAction.PaySuccess,
				param);

	}

	/**
	 * Prefixes an empty uuid, so the message starts with a pipe: "err" becomes "|err".
	 */
	public static void payFail(String param) {
		String uuid = "";
		param = uuid + "|" + param;
		Log.d("walila", "param>>" + param);
		UnityMessageHelper.sendMessage(pay_target, UnityAction.PayFail, param);

	}

	public static void finishSuccess(String param) {
		UnityMessageHelper.sendMessage(finish_target,
				UnityAction.FinishSuccess, param);
	}

	public static void uploadSuccess(String param) {
		UnityMessageHelper.sendMessage(edithead_target,
				UnityAction.NewHeadUpload, param);
	}

	public static void shareSuccess(String param) {
		UnityMessageHelper.sendMessage(share_target, UnityAction.ShareSuccess,
				param);
	}

	public static void avPlaySuccess() {
		UnityMessageHelper.sendMessage(av_target, UnityAction.AvPlaySuccess,
				"1");
	}

	private static void post(Runnable r) {
		// Delegates to getHandler, so the handler is created on first use and needs a current
		// Unity activity at that point.
		getHandler().post(r);

	}

	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getActivity().getMainLooper());
		}
		return handler;
	}

	private static Activity getActivity() {
		// Every method here that launches an intent, reads the clipboard or creates the handler
		// relies on this value being non-null.
		return UnityPlayer.currentActivity;
	}

	public static void adaption(String target) {

	}
	public static void Logout(){
		UnityMessageHelper.sendMessage(finish_target,UnityAction.LogOut);
	}
	public static void GameExit(){
		UnityMessageHelper.sendMessage(finish_target,UnityAction.GameExit);
	}
	public static void CheckPrevent (String target, final int type)
	{
		// Runs on the calling thread, not through the handler.
		QilePlugin.inst().checkPrevent(type);
	}
}
