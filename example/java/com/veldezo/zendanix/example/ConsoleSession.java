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
@org.robolectric.annotation.Config(shadows = ProcessMemoryShadow.class)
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
			say("screen | type N TEXT | tap N | back | wait | shot FILE | post N PATH [JSON] | go N URL | " + game.help());
		} else if ("screen".equals(name)) {
			screen();
		} else if ("type".equals(name)) {
			View view = view(parts[1]);
			((TextView) view).setText(parts.length > 2 ? parts[2] : "");
			say("typed into [" + parts[1] + "]");
		} else if ("tap".equals(name)) {
			View view = view(parts[1]);
			while (!view.isClickable() && !touchable(view) && view.getParent() instanceof View
					&& !(view.getParent() instanceof android.widget.AdapterView)) {
				view = (View) view.getParent();
			}
			if (view.isClickable()) {
				view.performClick();
			} else if (view.getParent() instanceof android.widget.AdapterView) { // a list's row: the list's item click
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
			} else { // a view that only takes touches (the float button): a finger down and up on it
				long now = android.os.SystemClock.uptimeMillis();
				view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
				view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
			}
			say("tapped [" + parts[1] + "]");
		} else if ("post".equals(name)) {
			// the shown page's own request (no page script runs here): its body with the user the page's bridge gives
			String[] rest = parts[2].split("\\s+", 2);
			say("[page] " + pagePost((android.webkit.WebView) view(parts[1]), rest[0], rest.length > 1 ? rest[1] : "{}"));
		} else if ("go".equals(name)) {
			// page N moves to URL, as a link or the page's script would: its WebViewClient decides
			android.webkit.WebView web = (android.webkit.WebView) view(parts[1]);
			if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, parts[2])) {
				web.loadUrl(parts[2]);
			}
			say("[page] " + shadowOf(web).getLastLoadedUrl());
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
		// a long wait also outlasts the SDK's short pauses on background threads (e.g. 1.5 s before the login callback)
		while (System.currentTimeMillis() < deadline && quiet < (maxMillis > 1000 ? 40 : 8)) {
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
			if (next.getComponent() == null) { // an intent for another app (e.g. the installer): shown, not run
				say("[intent] action=" + next.getAction() + " data=" + next.getData() + " type=" + next.getType()
						+ " flags=0x" + Integer.toHexString(next.getFlags()));
				continue;
			}
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				if (type != GameActivity.class) {
					// started for a result from the top activity: the result goes back to it when this one finishes
					Activity caller = requestCodeOf(next) >= 0 && !running.isEmpty() ? running.get(running.size() - 1).get() : null;
					running.add(Robolectric.buildActivity(type, next).setup());
					if (caller != null) {
						callers.put(running.get(running.size() - 1).get(), caller);
					}
					changed = true;
				}
			} catch (Exception e) {
				say("could not start " + next + ": " + e);
			}
		}
		for (int i = running.size() - 1; i >= 0; i--) {
			if (running.get(i).get().isFinishing()) {
				Activity done = running.get(i).get();
				Activity caller = callers.remove(done);
				running.remove(i).pause().stop().destroy();
				if (caller != null && !caller.isFinishing()) {
					shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				changed = true;
			}
		}
		return changed;
	}

	private static final java.util.Map<Activity, Activity> callers = new java.util.IdentityHashMap<Activity, Activity>();

	/** The request code Robolectric recorded for a started intent (-1: started without asking a result). */
	private static int requestCodeOf(Intent intent) {
		try {
			Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
					androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
			java.lang.reflect.Method find = org.robolectric.shadows.ShadowInstrumentation.class
					.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
			find.setAccessible(true);
			Object found = find.invoke(instrumentation, intent);
			java.lang.reflect.Field code = found.getClass().getDeclaredField("requestCode");
			code.setAccessible(true);
			return code.getInt(found);
		} catch (Exception e) {
			return -1;
		}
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
		if (view instanceof android.webkit.WebView) {
			text = "web '" + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() + "'";
		} else if (view instanceof EditText) {
			EditText edit = (EditText) view;
			text = "field text='" + edit.getText() + "' hint='" + (edit.getHint() == null ? "" : edit.getHint()) + "'";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text = (view.isClickable() ? "button" : "text") + " '" + ((TextView) view).getText() + "'";
		} else if ((view.isClickable() || touchable(view) || view.getParent() instanceof android.widget.AdapterView)
				&& !(view instanceof ViewGroup && hasClickableText((ViewGroup) view))) {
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

	/** What a page's script posts to its own host: the body with core_user and session_id from its bridge. */
	private static String pagePost(android.webkit.WebView page, String path, String json) throws Exception {
		Object bridge = shadowOf(page).getJavascriptInterface("demo_sdk_bridge");
		org.json.JSONObject user = new org.json.JSONObject((String) bridge.getClass().getMethod("getUserInfo").invoke(bridge));
		org.json.JSONObject body = new org.json.JSONObject(json);
		body.put("core_user", user.getString("core_user")).put("session_id", user.getString("session_id"));
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
				new java.net.URL(new java.net.URL(shadowOf(page).getLastLoadedUrl()), path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		java.util.Scanner reply = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return reply.hasNext() ? reply.next() : "";
	}

	/** A view that takes touches through its own listener (the float button). */
	private static boolean touchable(View view) {
		return shadowOf(view).getOnTouchListener() != null;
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
