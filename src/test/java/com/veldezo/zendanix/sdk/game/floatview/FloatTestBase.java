/*
 * Base for the float-window tests. Before each test it starts the local server, empties its routes
 * and request log, nulls the SDK's self-typed static fields and resets the badge flags, then
 * builds a bare Activity to act as the game. Subclasses call initSdk, which registers a listener
 * that records each callback as text, and then login, which saves the account on the device so the
 * SDK logs it in by itself. Server replies arrive on background threads, so waitFor and settle
 * keep running the main looper while they poll. The view helpers walk the tree for shown text,
 * fields and buttons, and tap or touch them.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.CenterRoutes;
import com.veldezo.zendanix.stub.StandInServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A game that has started the SDK against the stand-in server and logged an account in, as the
 * float window and user centre jobs start from. The SDK keeps its state in singletons, which
 * outlive a test: each test starts from fresh ones.
 */
public abstract class FloatTestBase extends TestSupport {

    /** The SDK's singletons and flags that outlive a test. */
    private static final String[] SINGLETONS = {
            "com.veldezo.zendanix.sdk.game.GameSdkCore",
            "com.veldezo.zendanix.sdk.game.ZendaNixSDKManager",
            "com.veldezo.zendanix.sdk.game.login.LoginManager",
            "com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager",
            "com.veldezo.zendanix.sdk.game.floatview.FloatManager",
            "com.veldezo.zendanix.sdk.game.dialog.LoadingDialog",
            "com.veldezo.zendanix.sdk.game.dialog.InitErrorDialog",
            "com.veldezo.zendanix.sdk.game.floatview.center.score.ScoreDialog",
            "com.veldezo.zendanix.sdk.app.stat.UserActionNet",
            "com.veldezo.zendanix.sdk.util.PrefsHelper",
            "com.veldezo.zendanix.sdk.util.AppConfig" };

    /**
     * The Robolectric application, set again in each test's setup.
     */
    protected Application app;
    protected Activity game;
    /**
     * Each listener callback as its name, a space and the state code; hasCallback matches on the
     * start of these strings.
     */
    protected final List<String> callbacks = new ArrayList<String>();
    /**
     * Set by onLogin. It needs no reset because JUnit makes a new test instance for each test
     * method.
     */
    protected CallbackInfo loginInfo;

    @Before
    public void startServerAndResetSdk() throws Exception {
        // start runs before every test; clearing received afterwards means request counts only
        // cover the current test.
        StandInServer.start();
        StandInServer.received.clear();
        AccountRoutes.clear();
        CenterRoutes.clear();
        // Class.forName fails the setup if a listed class can't be found, rather than skipping it.
        for (String name : SINGLETONS) {
            clearSingleton(Class.forName(name));
        }
        // These flags and cached values are plain statics that clearSingleton doesn't touch, so
        // they are reset one by one.
        GameSdkCore.cachedUserInfo = null;
        FloatSettings.account = "";
        UnreadMessageChecker.unreadShown = false;
        GiftCacheChecker.giftCacheShown = false;
        ProblemNumChecker.redDotShown = false;
        FloatBadgeState.noticeBadgeShown = false;
        FloatBadgeState.articleBadgeShown = false;
        app = RuntimeEnvironment.getApplication();
        // TjEventReporter.createSdk runs only when Robolectric's application isn't the SDK's
        // GameApplication.
        if (!(app instanceof com.veldezo.zendanix.sdk.app.GameApplication)) {
            // what the SDK's Application does first when the manifest names it
            TjEventReporter.createSdk(app);
        }
        // The grant goes through the shadow, so permission checks for these three permissions pass
        // in tests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup takes the bare Activity through create, start and resume, so the SDK gets a live
        // activity as its game context.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            // Only static, non-final fields whose declared type is the class itself are nulled,
            // e.g. a static GameSdkCore field inside GameSdkCore. Static flags of other types are
            // left as they are.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && field.getType() == type) {
                // Needed because these fields are usually private.
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** The game starts the SDK; returns once the init callback came. */
    protected void initSdk() throws Exception {
        SDKInitInfo info = new SDKInitInfo();
        info.setContext(game);
        info.setDebug(true);
        info.setIslandspace(false);
        // The listener only records: tests read callbacks and loginInfo rather than reacting to
        // them.
        info.setSdkListener(new OnSDKListener() {
            @Override
            public void onInit(int stateCode) {
                callbacks.add("init " + stateCode);
            }

            @Override
            public void onLogin(CallbackInfo callbackInfo, int stateCode) {
                callbacks.add("login " + stateCode);
                loginInfo = callbackInfo;
            }

            @Override
            public void onLogout(int stateCode) {
                callbacks.add("logout " + stateCode);
            }

            @Override
            public void onPay(int stateCode) {
                callbacks.add("pay " + stateCode);
            }

            @Override
            public void onExit(int stateCode) {
                callbacks.add("exit " + stateCode);
            }
        });
        ZendaNixSDKManager.getInstance(game).sdkInit(info);
        // Both must hold: GameSdkCore has stored an activation result and an init callback has
        // been recorded.
        waitFor(() -> GameSdkCore.getInstance(game).getActivateResult() != null && hasCallback("init "));
    }

    /**
     * Makes the account on the stand-in server and logs it in as a returning player: the account
     * the device saved at its last login logs in by itself (LoginManager's auto-login).
     */
    protected AccountRoutes.Account login(String name, String password, String phone) throws Exception {
        // The server gets the account first, so the automatic login finds it.
        AccountRoutes.Account account = AccountRoutes.addAccount(name, password, phone);
        // Stored against this device's id so that the SDK's next login picks up this account and
        // password.
        AccountStore.saveAccount(game, name, password, GameSdkCore.getInstance(game).getDeviceId());
        // Written before sdkLogin so the login path reads them. The last login time is set to the
        // current time.
        PrefsHelper.getInstance(game).putString("crash_if_first", "false");
        PrefsHelper.getInstance(game).putString("logout_autologin", "false");
        PrefsHelper.getInstance(game).putString("save_old_login_time",
                GameSdkCore.getInstance(game).getCurrentTimeString());
        SDKLoginInfo info = new SDKLoginInfo();
        info.setActivity(game);
        ZendaNixSDKManager.getInstance(game).sdkLogin(info);
        // onLogin sets loginInfo whatever its state code, so this waits for any login reply, not
        // only a successful one.
        waitFor(() -> loginInfo != null);
        return account;
    }

    /**
     * Matches on prefix, e.g. "init " matches an init callback whatever its state code.
     */
    protected boolean hasCallback(String prefix) {
        for (String callback : callbacks) {
            if (callback.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (server replies arrive on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds. Each round idles the main looper and then sleeps 20 ms so
        // background threads can post their replies.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout the message gives the last toast and the last four requests the server got,
        // each cut to 160 characters.
        List<String> last = new ArrayList<String>();
        // Copied under the list's lock because the server's threads may still be adding to it.
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                last.add(line.length() > 160 ? line.substring(0, 160) : line);
            }
        }
        fail("timed out waiting; last toast: " + lastToast() + "; server got: "
                + last.subList(Math.max(0, last.size() - 4), last.size()));
    }

    /** Lets the replies in flight arrive (the main looper and background work settle). */
    protected static void settle() throws Exception {
        // Twenty-five rounds of 20 ms give background replies about half a second to arrive; the
        // final idle runs whatever the last round posted.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the last startActivity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        // Looks at the activity's own queue first, then the application's, because the intent may
        // have been started from either context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        assertNotNull(intent.getComponent());
        // Fails with both class names, so a wrong target shows what was actually started.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // Built from the same intent, so its extras, such as a screen type, reach the new
        // activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The shown view whose text is the given text (or contains it, with contains). */
    protected static View findText(View root, String text) {
        View view = find(root, text, false);
        assertNotNull("no view shows \"" + text + "\"", view);
        return view;
    }

    protected static View findTextContaining(View root, String text) {
        View view = find(root, text, true);
        assertNotNull("no view shows \"" + text + "\"", view);
        return view;
    }

    protected static boolean shows(View root, String text) {
        return find(root, text, true) != null;
    }

    private static View find(View view, String text, boolean contains) {
        // A view that isn't VISIBLE is skipped along with everything beneath it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText is excluded, so text a test typed into a field is never found as shown text.
        if (view instanceof TextView && !(view instanceof EditText)) {
            String shown = ((TextView) view).getText().toString();
            if (contains ? shown.contains(text) : shown.equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches depth first in child order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, contains);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text fields, in layout order. */
    protected static List<EditText> fields(View root) {
        // Only visible fields under visible parents are collected, so index 0 is the first shown
        // field in layout order.
        List<EditText> list = new ArrayList<EditText>();
        collect(root, list);
        return list;
    }

    private static void collect(View view, List<EditText> list) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            list.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), list);
            }
        }
    }

    /** Taps the view, or the nearest parent that takes taps. */
    protected static void tap(View view) {
        // Climbs through the parents until one has a click listener, so tapping a label reaches
        // its clickable row. The climb stops when a parent isn't a View.
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        assertNotNull("nothing to tap", target);
        target.performClick();
        // Idles the main looper so work the click posted runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a view that reads touches (the float button). */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at the same point (10, 10) in the view's coordinates, 50 ms apart, all
        // dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View content(Activity activity) {
        // android.R.id.content is the frame that holds the activity's layout.
        return activity.findViewById(android.R.id.content);
    }

    /** The float button: a window of its own (the others are activities' and dialogs' decor views). */
    protected View floatButton() {
        android.view.WindowManager windowManager = (android.view.WindowManager) game.getSystemService(
                android.content.Context.WINDOW_SERVICE);
        // Goes through every view the shadowed WindowManager holds and returns the first whose
        // class is exactly FrameLayout, so subclasses don't match. Null means no such window is
        // showing.
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(windowManager)).getViews()) {
            if (view.getClass() == android.widget.FrameLayout.class) {
                return view;
            }
        }
        return null;
    }

    /** Every view under root, root first. */
    protected static List<View> all(View root) {
        List<View> list = new ArrayList<View>();
        addAll(root, list);
        return list;
    }

    private static void addAll(View view, List<View> list) {
        // Unlike find and collect, this includes hidden views and everything beneath them.
        list.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addAll(group.getChildAt(i), list);
            }
        }
    }

    /** The shown buttons, in layout order. */
    protected static List<View> buttons(View root) {
        List<View> list = new ArrayList<View>();
        for (View view : all(root)) {
            // isShown also requires every ancestor to be visible, not only the button itself.
            if (view instanceof android.widget.Button && view.isShown()) {
                list.add(view);
            }
        }
        return list;
    }
}
