package com.veldezo.zendanix.example;

import com.alnenor.sdk.game.CallbackCenterUnity;
import com.alnenor.sdk.open.QilePlugin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The console's game commands: each makes the call a game makes.
 */
class GameCommands {
	private ActivityController<GameActivity> controller;
	private boolean stopped;

	String help() {
		return "init | login | pay AMOUNT [PRODUCT] | role [createRole|enterServer|levelUp] [ID|-] | coin gain|consume AMOUNT"
				+ " | prevent | float on|off | logout | exit | forcequit | landscape | play SECONDS | resume | pause | stop | image FILE | feedback | received [TEXT]"
				+ " | unity init|login [exchange]|switch|exchange|pay JSON|extra JSON|center|prevent [TYPE]|finish [TYPE]|platid|adaption"
				+ " | crash | memory | net wifi|mobile|none | toast | minorlimit SECONDS | coins ACCOUNT N | quit";
	}

	void start() {
	}

	private GameActivity game() {
		if (controller == null) {
			throw new IllegalStateException("run 'init' first");
		}
		return controller.get();
	}

	boolean run(String[] parts) {
		String name = parts[0];
		String arg = parts.length > 1 ? parts[1] : "";
		if ("init".equals(name)) {
			// the player has allowed the permissions the SDK asks for (no system prompt answers here)
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
			// the phone's storage is there, as on a phone (downloads go to it)
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			controller = Robolectric.buildActivity(GameActivity.class).setup();
		} else if ("login".equals(name)) {
			game().login();
		} else if ("pay".equals(name)) {
			// PRODUCT "-": the game names no product
			game().pay(Integer.parseInt(arg), parts.length > 2 ? ("-".equals(parts[2]) ? null : parts[2]) : "元宝");
		} else if ("coins".equals(name)) {
			// the stand-in server credits platform coins to ACCOUNT (as a top-up made elsewhere); the next login shows them
			com.veldezo.zendanix.stub.PayRoutes.credit(arg, Integer.parseInt(parts[2]));
		} else if ("role".equals(name)) {
			// a third word gives the role's id ("-": a role with no id)
			game().saveRole(arg.isEmpty() ? "enterServer" : arg, parts.length > 2 ? ("-".equals(parts[2]) ? "" : parts[2]) : "1001");
		} else if ("coin".equals(name)) {
			game().coin("gain".equals(arg), parts.length > 2 ? Integer.parseInt(parts[2]) : 100);
		} else if ("prevent".equals(name)) {
			game().prevent();
		} else if ("float".equals(name)) {
			game().showFloat("on".equals(arg));
		} else if ("logout".equals(name)) {
			game().logout();
		} else if ("exit".equals(name)) {
			game().exitGame();
		} else if ("resume".equals(name)) {
			game();
			if (stopped) {
				controller.restart();
				stopped = false;
			}
			controller.resume();
		} else if ("pause".equals(name)) {
			game();
			controller.pause();
		} else if ("stop".equals(name)) {
			game();
			controller.pause().stop();
			stopped = true;
		} else if ("landscape".equals(name)) {
			// before init: the game runs landscape, and its template on the server is "blue"
			RuntimeEnvironment.setQualifiers("+land");
			mobi.zendanix.integrate.game.DefaultGameMethod.setScreentOrient(android.content.res.Configuration.ORIENTATION_LANDSCAPE);
			com.veldezo.zendanix.stub.Routes.surface = "blue";
		} else if ("forcequit".equals(name)) {
			game().forceQuit();
		} else if ("play".equals(name)) {
			// the player plays on for SECONDS: the clock moves on and what is due runs
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(Long.parseLong(arg)));
		} else if ("feedback".equals(name)) {
			// the feedback screen, as the customer-service list's "仍需要帮助？" button (MenuItemView) opens it
			game().startActivity(new android.content.Intent(game(), com.veldezo.zendanix.sdk.game.activity.OtherActivity.class)
					.putExtra("type", com.veldezo.zendanix.sdk.game.activity.OtherActivity.CONSULTING_SERVICE_TYPE));
		} else if ("image".equals(name)) {
			// a picture on the device: the image selector lists the pictures of external storage's folders
			java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
			folder.mkdirs();
			java.io.File copy = new java.io.File(folder, new java.io.File(arg).getName());
			try {
				java.nio.file.Files.copy(new java.io.File(arg).toPath(), copy.toPath(),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException("cannot copy " + arg + ": " + e);
			}
			ConsoleSession.say("picture put at " + copy);
		} else if ("toast".equals(name)) {
			// the last toast shown (a form's refusal shows as one)
			ConsoleSession.say("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		} else if ("minorlimit".equals(name)) {
			// the stand-in server's daily play time for minors (RealNameRoutes; 90 minutes unless set)
			com.veldezo.zendanix.stub.RealNameRoutes.minorLimitSeconds = Long.parseLong(arg);
		} else if ("received".equals(name)) {
			// what the stand-in server got so far ("host path body"), those holding TEXT if given
			synchronized (com.veldezo.zendanix.stub.StandInServer.received) {
				for (String line : com.veldezo.zendanix.stub.StandInServer.received) {
					if (line.contains(arg)) { // a zip's bytes are cut off (the stats server prints its records)
						int zip = line.indexOf("PK\u0003\u0004");
						ConsoleSession.say("[received] " + (zip < 0 ? line : line.substring(0, zip) + "(zip)"));
					}
				}
			}
		} else if ("unity".equals(name)) {
			unity(arg, parts.length > 2 ? parts[2] : "");
		} else if ("crash".equals(name)) {
			// the game crashes on one of its threads (the layer's CrashHandler keeps it for the next start)
			Thread crashing = new Thread(new Runnable() {
				@Override
				public void run() {
					throw new IllegalStateException("the game crashed");
				}
			}, "game-thread");
			crashing.start();
			try {
				crashing.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else if ("memory".equals(name)) {
			// the SDK's memory monitor (no SDK code calls it): it keeps its summary under "crash_acqmem"
			android.app.Application app = RuntimeEnvironment.getApplication();
			com.veldezo.zendanix.sdk.app.memory.MemoryMonitor.getInstance().collectMemoryInfo(app);
			ConsoleSession.say("[memory] " + com.veldezo.zendanix.sdk.util.PrefsHelper.getInstance(app).getString("crash_acqmem", ""));
		} else if ("net".equals(name)) {
			// the phone moves to another network (or none), and the system says so
			android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			int type = "wifi".equals(arg) ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE;
			Shadows.shadowOf(connectivity).setActiveNetworkInfo("none".equals(arg) ? null
					: org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
							type, 0, true, android.net.NetworkInfo.State.CONNECTED));
			RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
			// the old connection does not hang on: a download the stand-in holds (STANDIN_LAYER_DOWNLOAD_STALL) goes on
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			com.veldezo.zendanix.stub.IntegrateRoutes.resumeDownload();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Unity's calls into the bridge, as a Unity game makes them: CallbackCenterUnity's entries (with
	 * its target object) and QilePlugin's, with the game's activity as Unity's. What reaches Unity
	 * prints as "UnitySendMessage: ..."; a toast the bridge shows prints as "toast: ...".
	 */
	private void unity(String call, String arg) {
		String target = "MainCamera";
		android.widget.Toast before = org.robolectric.shadows.ShadowToast.getLatestToast();
		if ("init".equals(call)) {
			com.unity3d.player.UnityPlayer.currentActivity = game();
			QilePlugin.inst().init(game());
		} else if ("login".equals(call)) {
			CallbackCenterUnity.startLogin(target, "exchange".equals(arg));
		} else if ("switch".equals(call)) {
			CallbackCenterUnity.swtichLogin(target);
		} else if ("exchange".equals(call)) {
			QilePlugin.inst().exchangeAccount();
		} else if ("pay".equals(call)) {
			CallbackCenterUnity.startPay(target, arg);
		} else if ("extra".equals(call)) {
			CallbackCenterUnity.sendExtraData(target, arg);
		} else if ("center".equals(call)) {
			QilePlugin.inst().userCenter();
		} else if ("prevent".equals(call)) {
			CallbackCenterUnity.CheckPrevent(target, arg.isEmpty() ? 2 : Integer.parseInt(arg));
		} else if ("finish".equals(call)) {
			CallbackCenterUnity.onFinish(target, arg.isEmpty() ? 2 : Integer.parseInt(arg));
		} else if ("platid".equals(call)) {
			ConsoleSession.say("platid: " + QilePlugin.inst().getPlatId());
		} else if ("adaption".equals(call)) {
			QilePlugin.inst().adaption();
		} else {
			throw new IllegalArgumentException("unknown unity call: " + call);
		}
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast != null && toast != before) {
			ConsoleSession.say("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}
}
