package com.veldezo.zendanix.sdk.app;

import android.app.Activity;
import android.app.Application;

import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Starts the stand-in server with no reports yet and clears the SDK's singletons (they outlive a test). */
public abstract class AppStatTestBase extends TestSupport {

    /**
     * Server paths under which UpdateRoutes records the reports.
     */
    protected static final String INSTALL = "/api/guide/install";
    protected static final String ONLINE = "/stat/online";
    protected static final String START_APP = "/api/start_app";

    protected Application app;
    protected Activity game;

    /**
     * Each named class must declare a static field called instance, or setup throws and every test
     * in the subclass fails.
     */
    private static final String[] SINGLETONS = {
            "com.veldezo.zendanix.sdk.game.ZendaNixSDKManager",
            "com.veldezo.zendanix.sdk.game.GameSdkCore",
            "com.veldezo.zendanix.sdk.game.dialog.LoadingDialog",
            "com.veldezo.zendanix.sdk.util.PrefsHelper",
            "com.veldezo.zendanix.sdk.app.stat.UserActionNet",
            "com.veldezo.zendanix.sdk.app.stat.NetMethod",
            "com.veldezo.zendanix.sdk.app.memory.MemoryMonitor",
            "mobi.zendanix.sdk.ZendaNixSDK",
            "mobi.zendanix.integrate.stat.NetMethod",
    };

    @Before
    public void startServerAndGame() throws Exception {
        StandInServer.start();
        // The request log and the recorded reports persist across tests, so both are emptied.
        StandInServer.received.clear();
        UpdateRoutes.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // A null instance makes the next getInstance build a fresh object.
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // setup() runs the activity through its start lifecycle, so it can host dialogs.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits until the stand-in server recorded n reports on the path, and the last reply was handled. */
    protected static Map<String, String> waitForReport(String path, int n) throws Exception {
        waitFor(() -> UpdateRoutes.reports(path).size() >= n);
        // Three rounds of sleeping and idling give the reply thread time to post its result and
        // the main looper time to run it.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            idle();
        }
        List<Map<String, String>> reports = UpdateRoutes.reports(path);
        // n counts from 1, so report n sits at index n - 1.
        return reports.get(n - 1);
    }
}
