package com.veldezo.zendanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.stub.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The console's session: runs the example game under Robolectric and takes typed commands from
 * standard input, one a line (see {@link Console} and the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {

	private final List<View> indexed = new ArrayList<View>();
	private GameCommands game;

	/** Before the app starts: its Application's first requests go to the server at once. */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void run() throws Exception {
		StandInServer.start();
		game = new GameCommands();
		game.start();
		say("game started; type 'help' for the commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if ("quit".equals(line)) {
				break;
			}
			System.out.println("> " + line);
			try {
				command(line);
			} catch (Throwable e) {
				say("error: " + e);
			}
			settle(300);
		}
	}

	private void command(String line) throws Exception {
		String[] parts = line.split("\\s+", 3);
		String name = parts[0];
		if ("help".equals(name)) {
			say("screen | type N TEXT | tap N | back | wait | shot FILE | " + game.help());
		} else if ("screen".equals(name)) {
			screen();
		} else if ("type".equals(name)) {
			View view = view(parts[1]);
			((TextView) view).setText(parts.length > 2 ? parts[2] : "");
			say("typed into [" + parts[1] + "]");
		} else if ("tap".equals(name)) {
			View view = view(parts[1]);
			while (!view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			view.performClick();
			say("tapped [" + parts[1] + "]");
		} else if ("back".equals(name)) {
			View top = topWindow();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			say("back");
		} else if ("wait".equals(name)) {
			settle(15000);
			say("waited");
		} else if ("shot".equals(name)) {
			View top = topWindow();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()),
					Bitmap.Config.ARGB_8888);
			top.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(parts[1]);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			say("saved " + parts[1]);
		} else if (!game.run(parts)) {
			say("unknown command: " + name + " (try 'help')");
		}
	}

	/** Runs the main looper and lets background work finish, until nothing happened for a while. */
	static void settle(long maxMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + maxMillis;
		int quiet = 0;
		int seen = StandInServer.received.size();
		while (System.currentTimeMillis() < deadline && quiet < 8) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || StandInServer.received.size() != seen
					| launchStartedActivities();
			seen = StandInServer.received.size();
			quiet = busy ? 0 : quiet + 1;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Activities the SDK started or finished: Robolectric records them; the console runs them. */
	private static final List<ActivityController<? extends Activity>> running =
			new ArrayList<ActivityController<? extends Activity>>();

	@SuppressWarnings("unchecked")
	private static boolean launchStartedActivities() {
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				if (type != GameActivity.class) {
					running.add(Robolectric.buildActivity(type, next).setup());
					changed = true;
				}
			} catch (Exception e) {
				say("could not start " + next + ": " + e);
			}
		}
		for (int i = running.size() - 1; i >= 0; i--) {
			if (running.get(i).get().isFinishing()) {
				running.remove(i).pause().stop().destroy();
				changed = true;
			}
		}
		return changed;
	}

	private static View topWindow() {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		if (windows.isEmpty()) {
			throw new IllegalStateException("no window is shown");
		}
		return windows.get(windows.size() - 1);
	}

	private View view(String index) {
		return indexed.get(Integer.parseInt(index));
	}

	/** Lists each window, top last, with an index for each text, field and button in it. */
	private void screen() {
		indexed.clear();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = 0; i < windows.size(); i++) {
			View root = windows.get(i);
			String title = root.getLayoutParams() instanceof WindowManager.LayoutParams
					? String.valueOf(((WindowManager.LayoutParams) root.getLayoutParams()).getTitle())
					: root.getClass().getSimpleName();
			say("window " + i + (i == windows.size() - 1 ? " (top)" : "") + ": " + title
					+ " " + root.getWidth() + "x" + root.getHeight());
			walk(root, "  ");
		}
	}

	private void walk(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = null;
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			text = "field text='" + edit.getText() + "' hint='" + (edit.getHint() == null ? "" : edit.getHint()) + "'";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text = (view.isClickable() ? "button" : "text") + " '" + ((TextView) view).getText() + "'";
		} else if (view.isClickable() && !(view instanceof ViewGroup && hasClickableText((ViewGroup) view))) {
			CharSequence desc = view.getContentDescription();
			text = "button <" + view.getClass().getSimpleName() + (desc == null ? "" : " " + desc) + ">";
		}
		if (text != null) {
			if (view instanceof Checkable) {
				text += ((Checkable) view).isChecked() ? " [x]" : " [ ]";
			}
			indexed.add(view);
			say(indent + "[" + (indexed.size() - 1) + "] " + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				walk(group.getChildAt(i), indent);
			}
		}
	}

	private static boolean hasClickableText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
				return true;
			}
			if (child instanceof ViewGroup && hasClickableText((ViewGroup) child)) {
				return true;
			}
		}
		return false;
	}

	static void say(String text) {
		System.out.println(text);
		System.out.flush();
	}
}
