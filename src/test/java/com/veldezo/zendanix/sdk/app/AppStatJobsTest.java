package com.veldezo.zendanix.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Debug;
import android.text.format.Formatter;

import com.veldezo.zendanix.sdk.app.memory.MemoryMonitor;
import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.app.stat.OnlineCallback;
import com.veldezo.zendanix.sdk.app.stat.OnlineHandler;
import com.veldezo.zendanix.sdk.app.stat.StatConstants;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.integrate.i.SpUtil;

/** Job 10, app statistics: start_app and install reports, online time on its timer, user actions, memory. */
@RunWith(RobolectricTestRunner.class)
public class AppStatJobsTest extends AppStatTestBase {

    @Test
    public void startAppIsReportedOnTheFirstStartAndKeepsTheDeviceCode() throws Exception {
        mobi.zendanix.integrate.stat.NetMethod.getInstance(app).applicationInit(app);
        Map<String, String> report = waitForReport(START_APP, 1);
        assertTrue(report.containsKey("game_id"));
        String code = SpUtil.from(app).getString("start_device_id", "");
        assertEquals(32, code.length());

        // not the first start any more: nothing is sent
        mobi.zendanix.integrate.stat.NetMethod.getInstance(app).applicationInit(app);
        Thread.sleep(300);
        idle();
        assertEquals(1, UpdateRoutes.reports(START_APP).size());
    }

    @Test
    public void installIsReportedAndItsDeviceCodeGoesWithTheNextReports() throws Exception {
        NetMethod.getInstance(app).uploadGuideInstall(0, StatConstants.TYPE_TWO, "");
        Map<String, String> first = waitForReport(INSTALL, 1);
        assertEquals("", first.get("device_code"));
        assertEquals("2", first.get("type"));
        String code = PrefsHelper.getInstance(app).getString(StatConstants.KEY_START_DEVICE_ID, "");
        assertEquals(32, code.length());

        NetMethod.getInstance(app).uploadGuideInstall(5, StatConstants.TYPE_ONE, "");
        assertEquals(code, waitForReport(INSTALL, 2).get("device_code"));
    }

    @Test
    public void onlineTimeCountsOnItsTimerAndIsReportedAtLogin() throws Exception {
        final String key = StatConstants.KEY_ONLINE_TIME_PREFIX + "player1";
        final CountDownLatch ticks = new CountDownLatch(2);
        OnlineHandler handler = new OnlineHandler();
        // the game's side: each tick adds its seconds to the account's stored time
        handler.start(new OnlineCallback() {
            @Override
            public void onTick(long seconds) {
                PrefsHelper prefs = PrefsHelper.getInstance(app);
                prefs.putLong(key, prefs.getLong(key, 0) + seconds);
                ticks.countDown();
            }

            @Override
            public void onReport(long seconds) {
            }
        });
        for (int i = 0; i < 40 && ticks.getCount() > 0; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(OnlineHandler.TICK_INTERVAL_MS, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        handler.stop();
        assertEquals(0, ticks.getCount());
        assertEquals(6, PrefsHelper.getInstance(app).getLong(key, 0));

        NetMethod.getInstance(app).onLogin("player1");
        Map<String, String> report = waitForReport(ONLINE, 1);
        assertEquals(StatConstants.KEY_START, report.get("key"));
        assertEquals("6", report.get("long_time"));
        assertEquals("player1", report.get("login_account"));
        assertEquals(6L, (long) UpdateRoutes.onlineSeconds.get("player1"));
        // what was reported is taken off the stored time
        assertEquals(0, PrefsHelper.getInstance(app).getLong(key, -1));
    }

    @Test
    public void userActionAsksTheServerForAnSmsCode() throws Exception {
        final List<VerifyServiceResult> results = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        UserActionNet.requestMobileToken(game, 0, 6, "13800000001", "", "", "13800000001", "",
                new ResultCallback<VerifyServiceResult>() {
                    @Override
                    public void onSuccess(VerifyServiceResult result, String tag) {
                        results.add(result);
                        tags.add(tag);
                    }

                    @Override
                    public void onError(int code, String message, String tag) {
                        tags.add("error " + code + " " + message);
                    }
                }, "sms-login");
        waitFor(() -> !tags.isEmpty());
        assertEquals("sms-login", tags.get(0));
        assertEquals("0", results.get(0).getCode());
        assertEquals(1, results.get(0).getTimes());
        String body = "";
        synchronized (StandInServer.received) {
            for (String line : StandInServer.received) {
                if (line.contains(" /user_api_v2/mobile_token ")) {
                    body = line;
                }
            }
        }
        assertTrue(body, body.contains("\"service\":\"6\""));
        assertTrue(body, body.contains("\"phone\":\"13800000001\""));
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void memoryMonitorStoresTheMemorySummary() {
        MemoryMonitor.getInstance().collectMemoryInfo(app);
        String summary = PrefsHelper.getInstance(app).getString(StatConstants.KEY_CRASH_ACQMEM, "");
        assertTrue(summary, summary.startsWith("系统可用内存："));
        assertTrue(summary, summary.contains("; 当前应用包名: " + app.getPackageName() + "; "));
        // the app's process is found by its name and its dalvik private dirty figure shown
        assertTrue(summary, summary.endsWith("当前应用所占内存: " + Formatter.formatFileSize(app, 2048)));
        assertFalse(summary, summary.contains("系统总内存为: 0 B"));
    }

    /**
     * Robolectric's ActivityManager answers getProcessMemoryInfo with null (no system service
     * behind it); this one answers as a device does, 2048 of dalvik private dirty a process.
     */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = 2048;
            }
            return infos;
        }
    }
}
