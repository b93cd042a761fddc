/*
 * Opens screens of an external app from the SDK and hands it the logged-in user's identity. Each
 * jump first checks that the app's package is installed. If it is missing, a DownloadDialog
 * appears, an install-guide event is uploaded with a code tied to that entry point, and nothing is
 * started. Otherwise the user's core account, session key and user id are packed into JSON,
 * encrypted with AesCipher, and sent as the "USER_INFO" extra on an intent bound to that package.
 * The intent's action chooses the target screen. Errors are mostly caught and shown as a toast.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import mobi.zendanix.integrate.crypto.AesCipher;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.DownloadDialog;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.PackageUtil;

import org.json.JSONObject;

public class WjyJumper {

	private Context context;

	public WjyJumper(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Returns true when the package is present; otherwise it shows a DownloadDialog as a side
	 * effect and returns false, so calling it can pop up UI.
	 */
	public static boolean isWjyInstalled(Context ctx) {
		boolean isInstall = true;
		boolean isPkgInstalled = PackageUtil.isAppInstalled(ctx, "mobi.zendanix.wanjingyou");
		if (!isPkgInstalled) {
			DownloadDialog downloadDialog = new DownloadDialog(ctx);
			downloadDialog.show();
			isInstall = false;
		}
		return isInstall;
	}

	/**
	 * Same check and dialog as isWjyInstalled; jumpToProposeWithPrompt, jumpToUrl and
	 * jumpToGameInfo use this variant.
	 */
	public static boolean isWjyAvailable(Context ctx) {
		boolean flag = true;
		boolean isPkgInstalled = PackageUtil.isAppInstalled(ctx, "mobi.zendanix.wanjingyou");
		if (!isPkgInstalled) {
			DownloadDialog downloadDialog = new DownloadDialog(ctx);
			downloadDialog.show();
			flag = false;
		}
		return flag;
	}

	public static void jumpToCoinStore(Context ctx) {
		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			// The first argument is the code for this entry point (-1 here, 5, 6, 8, 10 or 11 in
			// the other jumps); the other two are always 1 and "".
			NetMethod.requireInstance().uploadGuideInstall(-1, 1, "");
			return;
		}

		try {
			JSONObject obj = new JSONObject();
			// Any exception from reading user info, building the JSON, encrypting or starting the
			// activity lands in the catch below.
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			// The plaintext is the JSON object with LOGIN_ACCOUNT, SESSION_KEY and USER_ID,
			// encrypted under a fixed key string.
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForCoin");
			intent.putExtra("USER_INFO", enc);
			// Binding the intent to the package keeps other apps from handling the action; if that
			// app has no matching activity, startActivity throws into the catch.
			intent.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intent);

		} catch (Exception e) {
			// The stack trace prints only when debugging, but the toast always shows.
			if (DebugConfig.debug)
				e.printStackTrace();
			Toast.makeText(ctx, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same steps as jumpToCoinStore, with entry code 5, a score-store action and a "not logged in"
	 * toast on failure.
	 */
	public static void jumpToScoreStore(Context ctx) {

		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(5, 1, "");
			return;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForScoreStore");
			intent.putExtra("USER_INFO", enc);
			intent.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intent);

		} catch (Exception e) {
			if (DebugConfig.debug)
				e.printStackTrace();
			Toast.makeText(ctx, "未登录游戏，无法跳转", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same steps as jumpToCoinStore, with entry code 6 and a user-task action.
	 */
	public static void jumpToUserTask(Context ctx) {

		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(6, 1, "");
			return;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForUserTask");
			intent.putExtra("USER_INFO", enc);
			intent.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intent);

		} catch (Exception e) {
			if (DebugConfig.debug)
				e.printStackTrace();
			Toast.makeText(ctx, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT).show();
		}

	}

	/** 跳转万精游礼包
	 * @param ctx
	 * @param giftId 以 "GIFT_ID" 传递
	 * */
	public static void jumpToGift(Context ctx, int giftId) {
		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(8, 1, "");
			return;
		}
		
		DebugLog.logDebug("giftId->"+giftId);
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForGift");
			intent.putExtra("USER_INFO", enc);
			// The gift id travels as an int extra alongside USER_INFO.
			intent.putExtra("GIFT_ID", giftId);
			intent.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intent);
		} catch (Exception e) {
			if (DebugConfig.debug)
				e.printStackTrace();
			Toast.makeText(ctx, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/** 检测跳转礼包状态  status ：1 成功， 2：未安装 */
	public static int checkGiftStatus(Context ctx, int giftId) {

		// Starts nothing. It only runs the install check, which may show the download dialog, and
		// reports code 8, the same code as jumpToGift.
		int status = 1;
		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(8, 1, "");
			status = 2;
		}

		return status;
	}

	/** 更多礼包 */
	public static void jumpToMainGift(Context ctx) {

		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(10, 1, "");
			return;
		}

		// The intent is created before the try, so if building USER_INFO fails the screen still
		// opens, just without that extra.
		Intent intentGoto = new Intent("mobi.zendanix.wanjingyou.SkipForMainGift");
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			intentGoto.putExtra("USER_INFO", enc);
		} catch (Exception e) {
			// Unlike the earlier jumps, this trace prints whether or not debugging is on, and no
			// toast follows.
			e.printStackTrace();
		}
		intentGoto.setPackage("mobi.zendanix.wanjingyou");
		// startWjy turns a start failure into a toast.
		startWjy(ctx, intentGoto);
	}

	/** 更多点评 */
	public static void jumpToMainPropose(Context ctx) {

		boolean isPkgInstalled = isWjyInstalled(ctx);
		if (false == isPkgInstalled) {
			// Entry code 11 is shared by this method and the four that follow.
			NetMethod.requireInstance().uploadGuideInstall(11, 1, "");

			return;
		}

		Intent intentGoto = new Intent("mobi.zendanix.wanjingyou.SkipForMainPropose");
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);

			intentGoto.putExtra("USER_INFO", enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intentGoto.setPackage("mobi.zendanix.wanjingyou");
		startWjy(ctx, intentGoto);

	}

	/** 进行点评 跳转*/
	public static void jumpToProposeWithPrompt(Context ctx) {

		// Opens the same action as jumpToMainPropose, but checks through isWjyAvailable.
		boolean isPkgInstalled = isWjyAvailable(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(11, 1, "");
			return;
		}

		Intent intentGoto = new Intent("mobi.zendanix.wanjingyou.SkipForMainPropose");
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);
			intentGoto.putExtra("USER_INFO", enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intentGoto.setPackage("mobi.zendanix.wanjingyou");
		startWjy(ctx, intentGoto);

	}

	/** A version without the jump's activity makes startActivity throw; that shows as a toast. */
	private static void startWjy(Context ctx, Intent intent) {
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT).show();
		}
	}

	/** 跳转到URL */
	public static void jumpToUrl(Context ctx, String toWjyURL) {

		boolean isPkgInstalled = isWjyAvailable(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(11, 1, "");
			return;
		}

		Intent intentGoto = new Intent("mobi.zendanix.wanjingyou.SkipForUrl");
		try {
			JSONObject obj = new JSONObject();
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);
			intentGoto.putExtra("USER_INFO", enc);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A second try keeps start failures separate from USER_INFO failures, so a missing
		// USER_INFO does not stop the launch.
		try {
			// The URL is forwarded unchanged as the "URL" extra.
			intentGoto.putExtra("URL", toWjyURL);
			intentGoto.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intentGoto);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ctx, "发生异常，请使用最新版本的万精游。", Toast.LENGTH_SHORT).show();
		}
	}

	/** 游戏信息 0 其他，1 jump game appid   2 jump gift appid*/
	public static void jumpToGameInfo(Context ctx,int appid,int type) {

		boolean isPkgInstalled = isWjyAvailable(ctx);
		if (false == isPkgInstalled) {
			NetMethod.requireInstance().uploadGuideInstall(11, 1, "");
			return;
		}
		
		DebugLog.logDebug("getid->"+appid);
		try {
			JSONObject obj = new JSONObject();
			
			obj.put("LOGIN_ACCOUNT", GameSdkCore.getInstance(ctx).getUserInfo().getCoreUser());
			obj.put("SESSION_KEY", GameSdkCore.getInstance(ctx).getUserInfo().getSessionKey());
			obj.put("USER_ID", GameSdkCore.getInstance(ctx).getUserInfo().getUserId());
			String srcStr = obj.toString();
			String enc = new AesCipher().encrypt("YOUR_WJY_ENCRYPT_KEY", srcStr);
			
			Intent intent;
			// Type 1 opens game info, 2 opens gift info, and any other value falls back to the
			// propose screen; type 3 therefore behaves like type 0.
			if(1 == type){
				intent = new Intent("mobi.zendanix.wanjingyou.SkipForGameInfo");
			}else if(2 == type){
				intent = new Intent("mobi.zendanix.wanjingyou.SkipForGiftInfo");
			}else{
				intent = new Intent("mobi.zendanix.wanjingyou.SkipForMainPropose");				
			}
			
			intent.putExtra("USER_INFO", enc);
			// APP_ID is attached whichever action was chosen.
			intent.putExtra("APP_ID", appid);
			intent.setPackage("mobi.zendanix.wanjingyou");
			ctx.startActivity(intent);
		} catch (Exception e) {
			if (DebugConfig.debug)
				e.printStackTrace();
			// Every failure here shows the "not logged in" toast, whatever the actual cause.
			Toast.makeText(ctx, "未登录游戏，无法跳转", Toast.LENGTH_SHORT).show();
		}

	}
}
