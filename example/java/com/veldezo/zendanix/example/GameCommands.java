package com.veldezo.zendanix.example;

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
		return "init | login | pay AMOUNT [PRODUCT] | role [createRole|enterServer|levelUp] | coin gain|consume AMOUNT"
				+ " | prevent | float on|off | logout | exit | resume | pause | stop | quit";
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
			controller = Robolectric.buildActivity(GameActivity.class).setup();
		} else if ("login".equals(name)) {
			game().login();
		} else if ("pay".equals(name)) {
			game().pay(Integer.parseInt(arg), parts.length > 2 ? parts[2] : "元宝");
		} else if ("role".equals(name)) {
			game().saveRole(arg.isEmpty() ? "enterServer" : arg);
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
		} else {
			return false;
		}
		return true;
	}
}
