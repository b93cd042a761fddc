package com.veldezo.zendanix.sdk.strongupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadHelper;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in server with no update due, clears the SDK's singletons and statics (they
 * outlive a test), and starts the SDK from a game activity as a game does.
 */
public abstract class UpdateTestBase extends TestSupport {

    protected static final String UPDATE_PATH = "/service_api_v2/entry/update/update_app";
    /** The authority UpdateHelper hands the package to the installer under. */
    protected static final String AUTHORITY = "com.veldezo.zendanix.sdk.zendanix.zendanix.fileprovider";

    protected Application app;
    protected Activity game;
    protected final List<Integer> initCodes = new ArrayList<>();
    protected final List<Integer> exitCodes = new ArrayList<>();

    private static final String[] SINGLETONS = {
            "com.veldezo.zendanix.sdk.game.ZendaNixSDKManager",
            "com.veldezo.zendanix.sdk.game.GameSdkCore",
            "com.veldezo.zendanix.sdk.game.login.LoginManager",
            "com.veldezo.zendanix.sdk.game.dialog.LoadingDialog",
            "com.veldezo.zendanix.sdk.util.PrefsHelper",
            "com.veldezo.zendanix.sdk.app.stat.UserActionNet",
            "com.veldezo.zendanix.sdk.app.stat.NetMethod",
    };

    @Before
    public void startServerAndGame() throws Exception {
        StandInServer.start();
        StandInServer.received.clear();
        UpdateRoutes.clear();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider keeps each authority's folders for the process; each test has new ones
        Field providerCache = FileProvider.class.getDeclaredField("sCache");
        providerCache.setAccessible(true);
        ((java.util.Map<?, ?>) providerCache.get(null)).clear();
        ZendaNixSDKManager.setIsStrongUpdate(false);
        DownloadHelper.forceRedownload = false;
        app = RuntimeEnvironment.getApplication();
        // The player granted the permissions sdkInit asks for before (else it asks first).
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** sdkInit as the game calls it, until the init callback came and the update check was answered. */
    protected void initSdk() throws Exception {
        SDKInitInfo info = new SDKInitInfo();
        info.setContext(game);
        info.setDebug(true);
        info.setIslandspace(false);
        info.setSdkListener(new OnSDKListener() {
            @Override
            public void onInit(int stateCode) {
                initCodes.add(stateCode);
            }

            @Override
            public void onLogin(CallbackInfo callbackInfo, int stateCode) {
            }

            @Override
            public void onLogout(int stateCode) {
            }

            @Override
            public void onPay(int stateCode) {
            }

            @Override
            public void onExit(int stateCode) {
                exitCodes.add(stateCode);
            }
        });
        ZendaNixSDKManager.getInstance(game).sdkInit(info);
        waitFor(() -> !initCodes.isEmpty());
        waitForRequest(UPDATE_PATH);
    }

    /** The GameUpdateActivity the SDK started (skipping others it started), or null. */
    protected Intent startedUpdateIntent() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && GameUpdateActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The next ACTION_VIEW intent started, waiting for it (the download runs on its own thread). */
    protected Intent waitForInstallIntent() throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the stand-in server got a request on the path, and its reply was handled. */
    protected static void waitForRequest(String path) throws Exception {
        waitFor(() -> received(path).size() > 0);
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** The shown TextView (button included) under the root with exactly that text. */
    protected static TextView find(View root, String text) {
        return find(root, TextView.class, text);
    }
}
