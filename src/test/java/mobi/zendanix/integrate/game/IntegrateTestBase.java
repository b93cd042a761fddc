package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.example.GameActivity;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.IntegrateRoutes;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The manifest's GameApplication starts the integration layer (GameMethod.applicationInit) as the
 * app starts. Its singletons outlive a test, so each test lets that start finish, drops them, and
 * starts the layer again on fresh ones with GameApplication's call, as a fresh process would (a
 * first launch: no device code kept yet). The example game (GameActivity) is the host; what it
 * prints ("[game] ...": every callback it gets) is kept for the tests to read.
 */
// The JDK's own TLS reaches the stand-in server's https port; Robolectric's Conscrypt provider breaks its handshake.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class IntegrateTestBase extends TestSupport {

    /** The integration layer's, the core SDK's and the Unity bridge's singletons. */
    private static final String[] SINGLETONS = {
            "mobi.zendanix.integrate.game.DefaultGameMethod",
            "mobi.zendanix.integrate.stat.NetMethod",
            "mobi.zendanix.integrate.session.EventReporter",
            "mobi.zendanix.integrate.download.DownloadManager2",
            "com.veldezo.zendanix.sdk.game.GameSdkCore",
            "com.veldezo.zendanix.sdk.game.ZendaNixSDKManager",
            "com.veldezo.zendanix.sdk.game.login.LoginManager",
            "com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager",
            "com.veldezo.zendanix.sdk.game.floatview.FloatManager",
            "com.veldezo.zendanix.sdk.game.payment.PayManager",
            "com.veldezo.zendanix.sdk.game.dialog.LoadingDialog",
            "com.veldezo.zendanix.sdk.game.dialog.InitErrorDialog",
            "com.veldezo.zendanix.sdk.app.stat.UserActionNet",
            "com.veldezo.zendanix.sdk.util.PrefsHelper",
            "com.alnenor.sdk.open.QilePlugin",
            "com.alnenor.sdk.game.UserInfoManager",
            "com.alnenor.sdk.game.QileDeviceInfoHelper" };

    protected Application app;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    /** What the example game printed: "[game] ..." lines, without the prefix. */
    protected static final List<String> gameSaid = Collections.synchronizedList(new ArrayList<String>());
    private static PrintStream systemOut;

    /** Before the Application starts, so its first requests reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void startIntegrationLayer() throws Exception {
        drain();
        for (String name : SINGLETONS) {
            clearSingleton(Class.forName(name));
        }
        DefaultGameMethod.deviceInfo = null;
        DefaultGameMethod.loginAccount = "";
        GameSdkCore.cachedUserInfo = null;
        FloatSettings.account = "";
        StandInServer.received.clear();
        IntegrateRoutes.clear();
        UpdateRoutes.clear();
        AccountRoutes.clear();
        gameSaid.clear();
        systemOut = System.out;
        System.setOut(new PrintStream(new GameLines(systemOut), true, "UTF-8"));

        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ZendaNix", Context.MODE_PRIVATE).edit().remove("start_device_id").commit();
        // what GameApplication.onCreate does after the SDK's Application
        GameMethod.getInstance(app).applicationInit(app);
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    /** The player allowed the permissions the SDK asks for. */
    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The example game starts: its activity registers the listeners and calls GameMethod.onCreate. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** The game started and the SDK's init callback came. */
    protected GameActivity startGameAndInit() throws Exception {
        grantPermissions();
        startGame();
        waitFor(() -> gameSaid.contains("init success"));
        return game;
    }

    /** Whether the game printed a line that starts with the text. */
    protected static boolean gameSaidStarting(String text) {
        synchronized (gameSaid) {
            for (String line : gameSaid) {
                if (line.startsWith(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The game's last line that starts with the text. */
    protected static String lastSaid(String text) {
        String found = null;
        synchronized (gameSaid) {
            for (String line : gameSaid) {
                if (line.startsWith(text)) {
                    found = line;
                }
            }
        }
        assertNotNull("the game never said \"" + text + "\": " + gameSaid, found);
        return found;
    }

    /** Keeps the example game's "[game] " lines of standard output, and passes everything on. */
    private static class GameLines extends OutputStream {
        private final PrintStream out;
        private final StringBuilder line = new StringBuilder();
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        GameLines(PrintStream out) {
            this.out = out;
        }

        @Override
        public synchronized void write(int b) {
            out.write(b);
            if (b == '\n') {
                String text = new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                bytes.reset();
                if (text.startsWith("[game] ")) {
                    gameSaid.add(text.substring(7).trim());
                }
            } else {
                bytes.write(b);
            }
        }

        @Override
        public void flush() {
            out.flush();
        }
    }

    static void clearSingleton(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && type.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Lets the requests already started (the app's start, an earlier test's) finish. */
    protected static void drain() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (System.nanoTime() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting; the game said " + gameSaid + "; the server got " + paths());
    }

    /** Runs the main looper for a while, for replies that may or may not come. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
    }

    /** The integration layer's report on the path, the last one, once it arrived. */
    protected static Map<String, String> report(final String path) throws Exception {
        waitFor(() -> !IntegrateRoutes.reports(path).isEmpty());
        List<Map<String, String>> reports = IntegrateRoutes.reports(path);
        return reports.get(reports.size() - 1);
    }

    /** The activity the SDK started last (from the activity), built and shown. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

}
