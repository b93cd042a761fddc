/*
 * Plays the host game for the console. onCreate registers five SDK listeners on the GameMethod
 * singleton, then forwards onCreate itself. The package-private methods are what GameCommands
 * calls for each console command. Every lifecycle override calls super first and then passes the
 * same event on to GameMethod. Each callback's values reach standard output through print,
 * prefixed "[game] ". Role and coin data describe one fixed hero (id 1001, "Hero", level 10,
 * server 1), so repeated commands send comparable records.
 */
package com.veldezo.zendanix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The example game: the host's part, as a game calls the SDK. It registers the SDK's listeners,
 * prints every callback with its values, and forwards its lifecycle.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every callback only prints its arguments, so codes and messages appear exactly as the
		// SDK delivers them.
		GameMethod.getInstance(this).setGameSDKInitListener(new GameSDKInitListener() {
			@Override
			public void onInitSuccess() {
				print("init success");
			}

			@Override
			public void onInitFailed(int code, String message) {
				print("init failed: code=" + code + " message=" + message);
			}
		});
		GameMethod.getInstance(this).setGameSDKLoginListener(new GameSDKLoginListener() {
			@Override
			public void onLoginSuccess(UserInfo user) {
				print("login success: account=" + user.getLoginAccount() + " session=" + user.getSessionId()
						+ " channel=" + user.getChannelLabel());
			}

			@Override
			public void onLoginFailed(int code, String message) {
				print("login failed: code=" + code + " message=" + message);
			}

			@Override
			public void onLoginCancel() {
				print("login cancelled");
			}
		});
		GameMethod.getInstance(this).setGameSDKLogoutListener(new GameSDKLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				print("logout success");
			}

			@Override
			public void onLogoutFailed(int code, String message) {
				print("logout failed: code=" + code + " message=" + message);
			}
		});
		GameMethod.getInstance(this).setGameSDKPaymentListener(new GameSDKPaymentListener() {
			@Override
			public void onPaySuccess() {
				print("pay success");
			}

			@Override
			public void onPayFailed(int code, String message) {
				print("pay failed: code=" + code + " message=" + message);
			}

			@Override
			public void onPayCancel() {
				print("pay cancelled");
			}

			@Override
			public void onPayFinished(int code, String message) {
				print("pay finished: code=" + code + " message=" + message);
			}
		});
		GameMethod.getInstance(this).setGameSDKExitListener(new GameSDKExitListener() {
			@Override
			public void onExit(int code, String message) {
				print("exit: code=" + code + " message=" + message);
			}

			@Override
			public void onCancel(int code, String message) {
				print("exit cancelled: code=" + code + " message=" + message);
			}
		});
		// Forwarded only after all five listeners are set, so any result the SDK reports from this
		// call already has a listener to reach.
		GameMethod.getInstance(this).onCreate(this);
	}

	void login() {
		GameMethod.getInstance(this).login(this);
	}

	void pay(int amount, String product) {
		// The amount is passed through unchanged from the console's pay command, parsed there with
		// Integer.parseInt.
		PayInfo payInfo = new PayInfo();
		payInfo.setTotalFee(amount);
		// The order id is "game-" plus the current epoch milliseconds, e.g. game-1700000000123, so
		// separate pay commands get distinct ids unless two land in the same millisecond.
		payInfo.setCpOrderId("game-" + System.currentTimeMillis());
		// Product may be null: GameCommands passes null when PRODUCT is "-", and a default name
		// when it is left out.
		payInfo.setCoinName(product);
		payInfo.setRatio(10);
		payInfo.setGameServerId(1);
		// The payment carries the same fixed hero as saveRole, typed enterServer.
		payInfo.setRoleInfo(role("enterServer"));
		GameMethod.getInstance(this).pay(this, payInfo);
	}

	static RoleInfo role(String type) {
		RoleInfo role = new RoleInfo();
		role.setRoleType(type);
		role.setAreaId("1");
		role.setArea("Server 1");
		role.setRoleId("1001");
		role.setRoleName("Hero");
		role.setLevel("10");
		role.setVip("1");
		// Both times are epoch seconds (milliseconds / 1000), whereas coin's setCoinTime below is
		// given raw milliseconds.
		role.setRoleCreateTime(System.currentTimeMillis() / 1000);
		role.setLevelChangeTime(System.currentTimeMillis() / 1000);
		return role;
	}

	void saveRole(String type, String roleId) {
		RoleInfo role = role(type);
		// Overrides the fixed id 1001; GameCommands passes an empty string for "-" to send a role
		// with no id.
		role.setRoleId(roleId);
		GameMethod.getInstance(this).saveRoleInfo(this, role);
	}

	void coin(boolean gain, int amount) {
		GameCoinInfo coin = new GameCoinInfo();
		coin.setCoinNumber(amount);
		coin.setCoinTime(System.currentTimeMillis());
		coin.setRoleId("1001");
		coin.setRoleName("Hero");
		coin.setRoleLevel("10");
		coin.setServerId("1");
		coin.setServerName("Server 1");
		// One object serves both directions; only the flag picks gainGameCoin or consumeGameCoin.
		if (gain) {
			GameMethod.getInstance(this).gainGameCoin(this, coin);
		} else {
			GameMethod.getInstance(this).consumeGameCoin(this, coin);
		}
	}

	void prevent() {
		// A fresh listener is set on every prevent command, before the check starts, so the
		// check's result has a receiver.
		GameMethod.getInstance(this).setGameSDKPreventAddictionListener(new GameSDKPreventAddictionListener() {
			@Override
			public void onResult(boolean open) {
				print("prevent addiction: " + open);
			}
		});
		GameMethod.getInstance(this).checkPreventAddiction(this, true);
	}

	void showFloat(boolean show) {
		GameMethod.getInstance(this).showFloatButton(this, show);
	}

	void logout() {
		GameMethod.getInstance(this).logout(this);
	}

	void exitGame() {
		GameMethod.getInstance(this).exit(this);
	}

	/** Quits at once, without the exit dialog: the core SDK's forceQuit, as the SDK's own quit buttons call it. */
	void forceQuit() {
		com.veldezo.zendanix.sdk.game.ZendaNixSDKManager.getInstance(this).forceQuit();
	}

	@Override
	protected void onResume() {
		// Each lifecycle method lets the framework run first, then hands the SDK the same activity
		// for that stage.
		super.onResume();
		GameMethod.getInstance(this).onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameMethod.getInstance(this).onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameMethod.getInstance(this).onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameMethod.getInstance(this).onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameMethod.getInstance(this).onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameMethod.getInstance(this).onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes go on unchanged, so results delivered to this activity reach
		// the SDK.
		GameMethod.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}

	static void print(String text) {
		// Flushed at once so game lines interleave in order with the console's own output.
		System.out.println("[game] " + text);
		System.out.flush();
	}
}
