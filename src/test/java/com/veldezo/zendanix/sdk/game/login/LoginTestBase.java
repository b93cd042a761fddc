/*
 * Gives the SDK tests a shared setup. Before each test it starts StandInServer and empties what it
 * recorded, resets the account routes and CountdownButton's static countdown, nulls the static
 * instance field of each listed SDK class, grants two permissions, and builds a bare Activity to
 * play the game. Subclasses then call initSdk, which returns only after the init callback, the
 * activate result and an account-memory request have all arrived, and then sdkLogin. After that
 * they follow the screens the SDK opens through the started-activity queue, the latest dialog and
 * the visible texts. The listener set in initSdk fills initCodes, loginCodes and logins, which
 * tests read afterwards.
 */
package com.veldezo.zendanix.sdk.game.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.web.CountdownButton;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.StandInServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in server, clears the SDK's singletons (they outlive a test), starts the SDK
 * from a game activity as a game does, and finds and taps the views of the screens it opens.
 */
public abstract class LoginTestBase extends TestSupport {

    protected Application app;
    protected Activity game;
    /**
     * Filled in call order by the listener from initSdk and never cleared here. Each test still
     * starts with empty lists because JUnit makes a new test instance for each test method.
     */
    protected final List<Integer> initCodes = new ArrayList<>();
    protected final List<Integer> loginCodes = new ArrayList<>();
    protected final List<CallbackInfo> logins = new ArrayList<>();

    /**
     * Each class listed here must declare a field named instance, or the setup throws and the test
     * fails before it runs. Nulling that field makes getInstance build a fresh object instead of
     * reusing one that a previous test in the same JVM left behind.
     */
    private static final String[] SINGLETONS = {
            "com.veldezo.zendanix.sdk.game.ZendaNixSDKManager",
            "com.veldezo.zendanix.sdk.game.GameSdkCore",
            "com.veldezo.zendanix.sdk.game.login.LoginManager",
            "com.veldezo.zendanix.sdk.game.dialog.LoadingDialog",
            "com.veldezo.zendanix.sdk.util.PrefsHelper",
            "com.veldezo.zendanix.sdk.app.stat.UserActionNet",
            "com.veldezo.zendanix.sdk.game.login.dialog.PhoneBindDialog",
            "com.veldezo.zendanix.sdk.game.login.dialog.AuthorizationDialog",
            "com.veldezo.zendanix.sdk.game.login.dialog.ResetPasswordDialog",
            "com.veldezo.zendanix.sdk.game.login.dialog.SafeTipDialog",
            "com.veldezo.zendanix.sdk.game.login.dialog.PhoneLoginConfirmDialog",
    };

    @Before
    public void startServerAndSdk() throws Exception {
        // Sends android.util.Log output to standard output, so the SDK's own logging shows up in
        // the test output.
        ShadowLog.stream = System.out;
        StandInServer.start();
        // The received record is static and survives from test to test. Clearing it makes
        // received(path) count only this test's requests.
        StandInServer.received.clear();
        AccountRoutes.clear();
        // CountdownButton keeps its countdown in static fields, so a countdown started in one test
        // would otherwise still be running in the next.
        CountdownButton.isCounting = false;
        CountdownButton.countdownSeconds = 0;
        // This runs before the game activity is built and before any SDK call, so nothing in this
        // test can reach an instance left over from an earlier one.
        for (String name : SINGLETONS) {
            clearStatic(Class.forName(name), "instance");
        }
        app = RuntimeEnvironment.getApplication();
        // the game's player granted the permissions the SDK asks for
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // SDK gets a live activity as its context.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Uses reflection with setAccessible, so private fields work too. If the field is missing,
     * NoSuchFieldException propagates. If a field of that name is not static, it is silently left
     * as it is.
     */
    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (Modifier.isStatic(field.getModifiers())) {
            field.set(null, null);
        }
    }

    /** sdkInit as the game calls it, until the init callback came. */
    protected void initSdk() throws Exception {
        SDKInitInfo info = new SDKInitInfo();
        info.setContext(game);
        info.setDebug(true);
        info.setIslandspace(false);
        // Only onInit and onLogin record anything. Logout, pay and exit callbacks are ignored by
        // this listener.
        info.setSdkListener(new OnSDKListener() {
            @Override
            public void onInit(int stateCode) {
                initCodes.add(stateCode);
            }

            @Override
            public void onLogin(CallbackInfo callbackInfo, int stateCode) {
                loginCodes.add(stateCode);
                logins.add(callbackInfo);
            }

            @Override
            public void onLogout(int stateCode) {
            }

            @Override
            public void onPay(int stateCode) {
            }

            @Override
            public void onExit(int stateCode) {
            }
        });
        ZendaNixSDKManager.getInstance(game).sdkInit(info);
        // Three conditions in turn: the init callback, then a non-null activate result, then at
        // least one request on either account-memory path. Which of the two paths is used does not
        // matter because the counts are added.
        waitFor(() -> !initCodes.isEmpty());
        waitFor(() -> GameSdkCore.getInstance(game).getActivateResult() != null);
        // init then backs up the device's saved accounts to the server, or restores them from it
        waitFor(() -> received("/rh_center/get_user_mem").size() + received("/rh_center/set_user_mem").size() > 0);
        // Sleeping and then idling gives the reply to the memory request time to come back and
        // then runs what it posted. The second round covers work posted during the first.
        Thread.sleep(200);
        idle();
        Thread.sleep(200);
        idle();
    }

    /** sdkLogin as the game calls it. */
    protected void sdkLogin() {
        SDKLoginInfo info = new SDKLoginInfo();
        info.setActivity(game);
        ZendaNixSDKManager.getInstance(game).sdkLogin(info);
        // idle() runs the work that sdkLogin posted, so the screen it opens is already started
        // when this returns.
        idle();
    }

    /** The activity the SDK started last, created and shown. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue. Each call therefore sees the next
        // start, and null means nothing was started since the last one was taken.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // The activity is built with the SDK's own intent, so it gets the extras the SDK put on
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the stand-in server got a request on the path, and its reply was handled. */
    protected static void waitForRequest(String path) throws Exception {
        // Waits the same way initSdk does after its last request: the request is seen first, then
        // two sleep-and-idle rounds let the reply arrive and its posted work run.
        waitFor(() -> received(path).size() > 0);
        Thread.sleep(100);
        idle();
        Thread.sleep(100);
        idle();
    }

    protected static View root(Dialog dialog) {
        // The decor view is the root of the whole dialog window. texts() and view searches start
        // from it.
        return dialog.getWindow().getDecorView();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under the root, for messages. */
    protected static String texts(View view) {
        // Walks the tree depth first. For example, a visible Button with text OK and no hint adds
        // "[Button OK] ", and an empty EditText with hint phone adds "[EditText  /phone] ".
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Returning before the recursion skips a hidden or gone view together with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText both extend TextView, so they are recorded too, each under its own
        // simple class name.
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            sb.append('[').append(view.getClass().getSimpleName()).append(' ').append(t.getText());
            if (t.getHint() != null) {
                sb.append(" /").append(t.getHint());
            }
            sb.append("] ");
        }
        // A plain TextView is not a ViewGroup, so the walk only goes down into containers.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
