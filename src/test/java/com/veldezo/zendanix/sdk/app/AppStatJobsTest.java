package com.veldezo.zendanix.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldezo.zendanix.sdk.app.memory.MemoryMonitor;
import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.app.stat.StatConstants;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Job 10, app statistics: the install report and the memory summary. (start_app, crash and the
 * layer's online report: IntegrateJobsTest; the mobile-token user action: LoginJobsTest; online time
 * on its timer: TjJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatJobsTest extends AppStatTestBase {

    @Test
    public void giftWithoutTheStoreAppReportsTheGuideAndTheDownloadTap() throws Exception {
        NetMethod.getInstance(app); // as the app's start makes it (TjEventReporter.createSdk)
        WjyJumper.jumpToMainGift(game);
        Map<String, String> first = waitForReport(INSTALL, 1);
        assertEquals("1", first.get("type"));
        assertEquals("10", first.get("view_id"));
        assertEquals("", first.get("device_code"));
        String code = PrefsHelper.getInstance(app).getString(StatConstants.KEY_START_DEVICE_ID, "");
        assertEquals(32, code.length());

        // the download dialog it showed: its button reports the tap with the device code kept
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        Map<String, String> second = waitForReport(INSTALL, 2);
        assertEquals("2", second.get("type"));
        assertEquals(code, second.get("device_code"));
    }

    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void memoryMonitorStoresTheMemorySummary() {
        MemoryMonitor.getInstance().collectMemoryInfo(app);
        String summary = PrefsHelper.getInstance(app).getString(StatConstants.KEY_CRASH_ACQMEM, "");
        assertTrue(summary, summary.startsWith("系统可用内存："));
        assertTrue(summary, summary.contains("; 当前应用包名: " + app.getPackageName() + "; "));
        // the app's process is found by its name and its dalvik private dirty figure (kB) shown
        assertTrue(summary, summary.endsWith("当前应用所占内存: " + Formatter.formatFileSize(app, 2048 * 1024)));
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
