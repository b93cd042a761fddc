/*
 * Drives the tj SDK through its entry points, TjEventReporter and ZendaNixTjSdk, and checks what
 * reached the server. Request bodies come from received(path), zipped uploads from
 * lastUploadRecords, and records still waiting in the log file from logRecords. Each test starts a
 * fresh SDK with startSdkAndWait, which waits for init and queued uploads. Log writes and uploads
 * run in order on ThreadPool, so each test calls flushUploads before reading them. Timers are
 * driven by idling the main looper's clock, and the third-party reporters are read through their
 * static REPORTS lists.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.stub.TjRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.zendanix.tj.platform.PageTracker;
import mobi.zendanix.tj.report.EventReporter;
import mobi.zendanix.tj.report.OnlineTimer;
import mobi.zendanix.tj.thirdparty.KuaishouReporter;
import mobi.zendanix.tj.thirdparty.RyReporter;
import mobi.zendanix.tj.util.PreferenceHelper;

/** The tj jobs, each from the entries the program calls, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TjJobsTest extends TjTestBase {

    @Test
    public void initFetchesParamsKeepsKeysAndReportsStart() throws Exception {
        // REPORTS is static, so clearing it first stops a record from an earlier test or the app's
        // own start from passing the contains check below.
        RyReporter.REPORTS.clear();
        startSdkAndWait();

        // The SDK's params request is parsed back as JSON to check the game id, SDK version and
        // device key it sent.
        JSONObject param = new JSONObject(received("/api/data_center/get_param").get(0));
        assertEquals(1, param.getInt("_game_id"));
        assertEquals("3.4.5.1", param.getString("_sdk_version"));
        String deviceKey = param.getString("_device_key");
        // The check key is the first 16 characters of md5 over the device key joined to the game
        // id 1 by a colon; for a device key K that is md5("K:1") cut to 16.
        assertEquals(EventReporter.md5(deviceKey + ":1").substring(0, 16), EventReporter.requireInstance().getCheckKey());
        assertTrue(TjManager.getInstance().isEventAllowed("login"));
        assertTrue(RyReporter.REPORTS.contains("init appKey=ry-1 channelId=0"));
        // start_app went out at once as a zip and is marked done
        assertEquals("start_app", lastUploadRecords().get(0).getString("key"));
        assertEquals("1", PreferenceHelper.getInstance(app).getString("start_device_id"));
    }

    @Test
    public void activationIsReportedOnceAndActivatesThePromotionChannels() throws Exception {
        startSdkAndWait();
        TjEventReporter.reportActivate(app, null);
        final PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        // Polls until huichuan, baidu_info and inmobi each hold 200; each reads 0 while unset.
        waitFor(() -> prefs.getInt("huichuan", 0) == 200 && prefs.getInt("baidu_info", 0) == 200
                && prefs.getInt("inmobi", 0) == 200);
        // The activation record is written to the log on ThreadPool, so the queue is flushed
        // before the last upload is read.
        flushUploads();
        JSONObject sent = lastUploadRecords().get(0);
        assertEquals("activate", sent.getString("key"));
        // ext_info is a JSON string nested in data, so the imei pair is matched as text rather
        // than parsed.
        assertTrue(sent.getJSONObject("data").getString("ext_info").contains("\"imei\":\"000000000000000\""));
        assertEquals(2, received("/api/web/ad_callback").size());
        assertEquals("1", prefs.getString("device_id"));

        // A second activation must not report again: /api/web/ad still has one request and nothing
        // waits in the log.
        TjEventReporter.reportActivate(app, null);
        flushUploads();
        assertEquals(1, received("/api/web/ad").size());
        assertTrue(logRecords().isEmpty());
    }

    @Test
    public void accountEventsCarryTheUser() throws Exception {
        startSdkAndWait();
        // Counted before the reports, so the later check sees only the zips these calls add.
        int uploads = TjRoutes.uploads.size();
        TjEventReporter.reportRegister(app, "u1", "core-u1", "open-u1");
        TjEventReporter.reportLogin(app, "u1", "core-u1", "open-u1");
        TjEventReporter.reportRoleEvent(app, "open-u1", "core-u1", "r9", "Hero", "2", "12", "s1", "Server 1",
                0L, 0L, 0L, "", "role_login");
        TjEventReporter.reportThirdPay(app, 600);
        flushUploads();

        // Four report calls raise the upload count by three; the pay call is checked only through
        // KuaishouReporter.REPORTS.
        assertEquals(uploads + 3, TjRoutes.uploads.size());
        JSONObject role = lastUploadRecords().get(0);
        assertEquals("role_login", role.getString("key"));
        JSONObject data = role.getJSONObject("data");
        // reportRoleEvent is not given "u1", so _login_name must come from the account that the
        // earlier login stored.
        assertEquals("u1", data.getString("_login_name"));
        assertEquals("core-u1", data.getString("_core_account"));
        assertEquals("r9", data.getString("_role_id"));
        assertEquals("12", data.getString("_role_rank"));
        assertEquals(EventReporter.requireInstance().getDeviceCode(), data.getString("device_code"));
        assertTrue(KuaishouReporter.REPORTS.contains("pay money=600"));
    }

    @Test
    public void logIsKeptUntilDueThenShippedAsAZip() throws Exception {
        startSdkAndWait();
        // A logout is written to the log without going out: after the flush it is the one waiting
        // record.
        TjEventReporter.reportLogout(app, "u2", "core-u2");
        flushUploads();
        assertEquals(1, logRecords().size());
        int uploads = TjRoutes.uploads.size();

        // The login ships the waiting log. The file empties, and one zip goes out holding logout
        // then login, in the order they were written.
        TjEventReporter.reportLogin(app, "u2", "core-u2", "open-u2");
        flushUploads();
        assertTrue(logRecords().isEmpty());
        assertEquals(uploads + 1, TjRoutes.uploads.size());
        List<JSONObject> sent = lastUploadRecords();
        assertEquals(2, sent.size());
        assertEquals("logout", sent.get(0).getString("key"));
        assertEquals("login", sent.get(1).getString("key"));
    }

    @Test
    public void onlineTimeIsCountedOnTheTimerAndSentEveryFiveMinutes() throws Exception {
        startSdkAndWait();
        // as the core SDK's login success calls it
        TjEventReporter.reportOnline(app, "d1", "u3", "core-u3");
        // Advances the main looper's clock by REPORT_SECONDS so the online timer fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(OnlineTimer.REPORT_SECONDS));
        flushUploads();

        // Keeps the last online record. If none was sent, online stays null and the getString
        // below throws.
        JSONObject online = null;
        for (JSONObject record : lastUploadRecords()) {
            if ("online".equals(record.getString("key"))) {
                online = record.getJSONObject("data");
            }
        }
        assertEquals("run", online.getString("ext_key"));
        // _count_time is the whole period as text; if REPORT_SECONDS were 300 it would read "300".
        assertEquals(String.valueOf(OnlineTimer.REPORT_SECONDS), online.getString("_count_time"));
        assertEquals("u3", online.getString("_login_name"));
        assertEquals("core-u3", online.getString("_core_account"));
    }

    @Test
    public void activityTimeIsTrackedFromResumeToPauseAndReported() throws Exception {
        startSdkAndWait();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        // The SDK's own onResume is called besides the controller's resume, as a game activity
        // would call it.
        ZendaNixTjSdk.onResume(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        ZendaNixTjSdk.onPause(controller.get());
        // After the pause, a further 60 seconds pass and the queue is flushed. Only then is the
        // activity_time record looked for among the records waiting in the log file, not in an
        // upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        flushUploads();

        JSONObject data = null;
        for (JSONObject record : logRecords()) {
            if ("activity_time".equals(record.getJSONObject("data").optString("ext_key"))) {
                data = record.getJSONObject("data");
            }
        }
        // one slice "activity:millis:start|", its whole seconds in _count_time
        Matcher slice = Pattern.compile("android\\.app\\.Activity:(\\d+):\\d+\\|").matcher(data.getString("ext_content"));
        assertTrue(slice.matches());
        // group(1) is the slice's milliseconds, and _count_time is that value divided by 1000 with
        // integer division; both 5000 and 5999 give "5".
        assertEquals(String.valueOf(Long.parseLong(slice.group(1)) / 1000), data.getString("_count_time"));
        assertTrue(PageTracker.REPORTS.contains("pause android.app.Activity"));
    }

    @Test
    public void oaidIsAskedForAndReportsGoOnWithoutOne() throws Exception {
        startSdkAndWait();

        // The OAID lookup counts as finished even though the identifier library reports no
        // support. The OAID stays "" and the params request still goes out with an empty msa_oaid.
        assertTrue(EventReporter.requireInstance().isOaidFinished());
        assertEquals("", ZendaNixTjSdk.getOAID());
        assertEquals("", new JSONObject(received("/api/data_center/get_param").get(0)).getString("msa_oaid"));
    }
}
