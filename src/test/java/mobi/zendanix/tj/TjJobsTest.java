package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
import mobi.zendanix.tj.thirdparty.KuaishouReporter;
import mobi.zendanix.tj.thirdparty.RyReporter;
import mobi.zendanix.tj.util.PreferenceHelper;

/** The tj jobs, each from the SDK's entry as the game's SDK calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TjJobsTest extends TjTestBase {

    @Test
    public void initFetchesParamsKeepsKeysAndReportsStart() throws Exception {
        RyReporter.REPORTS.clear();
        startSdkAndWait();

        JSONObject param = new JSONObject(received("/api/data_center/get_param").get(0));
        assertEquals(1, param.getInt("_game_id"));
        assertEquals(7, param.getInt("_package_id"));
        assertEquals("zendanix", param.getString("_sdk_id"));
        String deviceKey = param.getString("_device_key");
        assertEquals(EventReporter.md5(deviceKey + ":1").substring(0, 16), EventReporter.requireInstance().getCheckKey());
        assertTrue(TjManager.getInstance().isEventAllowed("login"));
        assertTrue(RyReporter.REPORTS.contains("init appKey=ry-1 channelId=0"));
        // start_app went out at once as a zip and is marked done
        assertEquals("VendorTjLog.zip VendorTjLog.txt", lastUpload());
        assertEquals("1", PreferenceHelper.getInstance(app).getString("start_device_id"));
    }

    @Test
    public void activationIsReportedOnceAndActivatesThePromotionChannels() throws Exception {
        startSdkAndWait();
        ZendaNixTjEventInfo activate = new ZendaNixTjEventInfo();
        activate.setEventKey("activate");
        activate.getExtInfo().setKey("today_head");
        ZendaNixTjSdk.tjEvent(app, activate);
        final PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        waitFor(() -> prefs.getInt("huichuan", 0) == 200 && prefs.getInt("baidu_info", 0) == 200
                && prefs.getInt("inmobi", 0) == 200);
        flushUploads();
        assertEquals(2, received("/api/web/ad_callback").size());
        assertEquals("1", prefs.getString("device_id"));

        ZendaNixTjSdk.tjEvent(app, activate);
        flushUploads();
        assertEquals(1, received("/api/web/ad").size());
        assertTrue(logRecords().isEmpty());
    }

    @Test
    public void accountEventsCarryTheUserAndPayWaitsInTheLog() throws Exception {
        startSdkAndWait();
        int uploads = TjRoutes.uploads.size();
        event("register", "u1");
        event("login", "u1");
        ZendaNixTjEventInfo role = new ZendaNixTjEventInfo();
        role.setEventKey("role_login");
        role.getExtInfo().setRoleId("r9");
        ZendaNixTjSdk.tjEvent(app, role);
        ZendaNixTjEventInfo pay = new ZendaNixTjEventInfo();
        pay.setEventKey("pay");
        ZendaNixTjSdk.tjEvent(app, pay);
        ZendaNixTjEventInfo thirdPay = new ZendaNixTjEventInfo();
        thirdPay.setEventKey("third_pay");
        thirdPay.getExtInfo().setMoney(600);
        ZendaNixTjSdk.tjEvent(app, thirdPay);
        flushUploads();

        assertEquals(uploads + 3, TjRoutes.uploads.size());
        List<JSONObject> waiting = logRecords();
        assertEquals(1, waiting.size());
        assertEquals("pay", waiting.get(0).getString("key"));
        JSONObject data = waiting.get(0).getJSONObject("data");
        assertEquals("u1", data.getString("_login_name"));
        assertEquals("core-u1", data.getString("_core_account"));
        assertEquals(EventReporter.requireInstance().getDeviceCode(), data.getString("device_code"));
        assertTrue(KuaishouReporter.REPORTS.contains("pay money=600"));
    }

    @Test
    public void logIsKeptUntilDueThenShippedAsAZip() throws Exception {
        startSdkAndWait();
        event("pay", "u2");
        flushUploads();
        assertEquals(1, logRecords().size());
        int uploads = TjRoutes.uploads.size();

        event("login", "u2");
        flushUploads();
        assertTrue(logRecords().isEmpty());
        assertEquals(uploads + 1, TjRoutes.uploads.size());
        assertEquals("VendorTjLog.zip VendorTjLog.txt", lastUpload());
    }

    @Test
    public void activityTimeIsTrackedFromResumeToPauseAndReported() throws Exception {
        startSdkAndWait();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        ZendaNixTjSdk.onResume(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        ZendaNixTjSdk.onPause(controller.get());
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
        assertEquals(String.valueOf(Long.parseLong(slice.group(1)) / 1000), data.getString("_count_time"));
        assertTrue(PageTracker.REPORTS.contains("pause android.app.Activity"));
    }

    @Test
    public void oaidIsAskedForAndReportsGoOnWithoutOne() throws Exception {
        startSdkAndWait();

        assertTrue(EventReporter.requireInstance().isOaidFinished());
        assertEquals("", ZendaNixTjSdk.getOAID());
        assertEquals("", new JSONObject(received("/api/data_center/get_param").get(0)).getString("msa_oaid"));
        assertEquals("VendorTjLog.zip VendorTjLog.txt", lastUpload());
    }
}
