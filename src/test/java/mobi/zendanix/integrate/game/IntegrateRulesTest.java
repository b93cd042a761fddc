package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldezo.zendanix.stub.IntegrateRoutes;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.integrate.download.DownloadManager2;
import mobi.zendanix.integrate.download.DownloadProgress;
import mobi.zendanix.integrate.download.DownloadUtil;
import mobi.zendanix.integrate.model.ApiResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.Notice;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.parser.ApiResultParser;
import mobi.zendanix.integrate.model.parser.DeviceIdParser;
import mobi.zendanix.integrate.model.parser.LoginResultParser;
import mobi.zendanix.integrate.model.parser.NoticeParser;
import mobi.zendanix.integrate.model.parser.OrderInfoParser;
import mobi.zendanix.integrate.model.parser.StrongUpdateParser;
import mobi.zendanix.integrate.net.result.parser.CrashParser;
import mobi.zendanix.integrate.net.result.parser.EventParser;
import mobi.zendanix.integrate.net.result.parser.StartAppParser;
import mobi.zendanix.integrate.i.SpUtil;
import mobi.zendanix.integrate.stat.NetMethod;

/** The rules the integration layer's jobs rest on: its parsers' codes, the download, the crash record. */
@RunWith(RobolectricTestRunner.class)
public class IntegrateRulesTest extends IntegrateTestBase {

    @Test
    public void parsersTakeOnlyTheCodesThatMeanSuccess() {
        assertEquals("d1", new DeviceIdParser().parseDeviceId("{\"device_id\":\"d1\"}").getDeviceId());
        // A reply with a device_id and no result field is accepted, but result 0 gives null.
        assertNull(new DeviceIdParser().parseDeviceId("{\"result\":0,\"message\":\"游戏不存在\"}"));

        LoginResult login = new LoginResultParser().parseLoginResult(
                "{\"result\":1,\"device_id\":\"d2\",\"login_account\":\"zendanix_o1\",\"session_id\":\"s1\",\"open_id\":\"o1\"}");
        assertEquals("zendanix_o1", login.getLoginAccount());
        assertEquals("s1", login.getSessionId());
        // is_new is absent from the reply and reads as 0.
        assertEquals(0, login.getIsNew());
        // a refused login still replaces the device id
        assertNull(new LoginResultParser().parseLoginResult("{\"result\":0,\"device_id\":\"d3\"}"));
        assertEquals("d3", Constants.DEVICE_ID);

        Notice notice = new NoticeParser().parseNotice("{\"result\":1,\"title\":\"公告\",\"content\":\"正文\"}");
        assertEquals("公告", notice.getTitle());
        assertNull(new NoticeParser().parseNotice("{\"result\":0}"));
        // A reply with no result field is refused, so a missing result does not count as success
        // here.
        assertNull(new NoticeParser().parseNotice("{\"title\":\"公告\"}"));

        OrderInfo order = new OrderInfoParser().parseOrderInfo("{\"result\":1,\"order_id\":\"LY1\"}");
        assertEquals("LY1", order.getOrderId());
        // An absent sign reads as an empty string, not null.
        assertEquals("", order.getSign());
        assertNull(new OrderInfoParser().parseOrderInfo("{\"result\":0,\"order_id\":\"LY1\"}"));

        assertEquals(2, new StrongUpdateParser().parseStrongUpdate("{\"data\":{\"VERSION_CODE\":2}}").getVersionCode());
        // Here a numeric code of 0 is refused, while a reply that has data but no code is
        // accepted.
        assertNull(new StrongUpdateParser().parseStrongUpdate("{\"code\":0,\"data\":{\"VERSION_NAME\":\"2.0\"}}"));

        // the stat replies: a failure code is still a result, a missing one reads -1
        ApiResult refused = new ApiResultParser().parseApiResult("{\"code\":1,\"message\":\"参数错误\"}");
        assertEquals(1, refused.getCode());
        assertEquals(-1, new ApiResultParser().parseApiResult("{}").getCode());
        // Text that is not JSON gives null, unlike a missing code, which still gives a result.
        assertNull(new ApiResultParser().parseApiResult("not json"));

        // These parsers take the string code "0" as success, so "1" gives null.
        assertEquals("dc", new StartAppParser().parse("{\"code\":\"0\",\"data\":\"dc\"}").getDeviceId());
        assertNull(new StartAppParser().parse("{\"code\":\"1\",\"data\":\"dc\"}"));
        assertEquals("dc", new EventParser().parse("{\"code\":\"0\",\"data\":\"dc\"}").getDeviceId());
        // A numeric code of 1 is refused as well, even with no data present.
        assertNull(new EventParser().parse("{\"code\":1}"));
        // A success with no data still gives a non-null result.
        assertNotNull(new CrashParser().parse("{\"code\":\"0\"}"));
        assertNull(new CrashParser().parse("{\"code\":\"1\",\"message\":\"缺少 content\"}"));
    }

    @Test
    public void downloadGoesOnFromThePartAlreadySavedAndReportsProgress() throws Exception {
        // Marks external storage as mounted before the download path is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] whole = UpdateRoutes.packageBytes(4);
        String url = "http://www.sdk-api.example" + IntegrateRoutes.DOWNLOAD_PATH + "?version=4";
        File file = new File(DownloadUtil.getFilePath(url));
        // For a 3000-byte package, part is 1000, so the request asks for "bytes=1000-" and the
        // remaining 2000 bytes are added to the file.
        int part = whole.length / 3;
        FileOutputStream out = new FileOutputStream(file);
        out.write(whole, 0, part);
        out.close();

        List<Integer> codes = download(url);
        // Exactly one request reached the route, and its range starts at the length already saved.
        assertEquals(Arrays.asList("bytes=" + part + "-"), IntegrateRoutes.downloadRanges);
        assertTrue(codes.toString(), codes.contains(2));
        assertEquals(Integer.valueOf(1), codes.get(codes.size() - 1));
        // The last message's progress object reports the full length for both the downloaded and
        // the total size.
        assertEquals(whole.length, lastProgress.getDownloadSize());
        assertEquals(whole.length, lastProgress.getTotalSize());
        // A matching digest shows that the fetched bytes joined the saved part with no gap or
        // overlap.
        assertEquals(UpdateRoutes.packageMd5(4), IntegrateJobsTest.md5(file));

        // a file already whole is not fetched again: the server has nothing past its end
        IntegrateRoutes.downloadRanges.clear();
        codes = download(url);
        assertEquals(Arrays.asList("bytes=" + whole.length + "-"), IntegrateRoutes.downloadRanges);
        // No progress code arrives, only the end code 1.
        assertEquals(Arrays.asList(1), codes);
        assertEquals(whole.length, file.length());
    }

    @Test
    public void aDownloadThatIsNoPackageStops() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This route answers with something other than a package, so 6 is the only code, and
        // AppUpdater keeps 6 as the app's download code.
        List<Integer> codes = download("http://www.sdk-api.example/api/lyzh/get_message");
        assertEquals(Arrays.asList(6), codes);
        assertEquals(6, mobi.zendanix.integrate.i.AppUpdater.getDownloadCode(app));
    }

    @Test
    public void crashOfflineIsKeptThenSentAndForgottenOnceTheServerTookIt() throws Exception {
        // With the network down, the report cannot be sent and has to stay in SpUtil.
        network(false);
        NetMethod.requireInstance().reportCrash("crash", "java.lang.IllegalStateException: offline", "");
        settle();
        assertTrue(IntegrateRoutes.reports("/stat/crash").isEmpty());
        assertEquals("crash", SpUtil.from(app).getString("crash_flag_key", "0"));
        // The network type is stored with the flag and is sent later as network_type.
        assertEquals("0", SpUtil.from(app).getString("crash_flag_networktype", "x"));

        network(true);
        // Once connected, checkCrashFlag sends the stored record, and its content is the saved
        // stack.
        NetMethod.requireInstance().checkCrashFlag();
        assertEquals("java.lang.IllegalStateException: offline", report("/stat/crash").get("content"));
        assertEquals("0", report("/stat/crash").get("network_type"));
        // The flag resets to "0" only after the server's reply comes back, so the test waits for
        // it instead of asserting right away.
        waitFor(() -> "0".equals(SpUtil.from(app).getString("crash_flag_key", "")));
        assertEquals("0", SpUtil.from(app).getString("crash_flag_content", ""));
    }

    @Test
    public void crashTheServerRefusesIsKeptForTheNextStart() throws Exception {
        // a record whose stack was lost: the server refuses it
        SpUtil.from(app).putString2("crash_flag_key", "crash");
        NetMethod.requireInstance().checkCrashFlag();
        // Only the key was stored, so the content sent reads as "0".
        assertEquals("0", report("/stat/crash").get("content"));
        // The refusal may come late, so settle runs the looper for about a second before the flag
        // is checked.
        settle();
        assertEquals("crash", SpUtil.from(app).getString("crash_flag_key", "0"));
    }

    // ------------------------------------------------------------------------------------

    private DownloadProgress lastProgress;

    /** Runs a download through DownloadManager2; returns the status codes it reported, in order. */
    private List<Integer> download(String url) throws Exception {
        // The handler adds codes while waitFor reads the list between runs of the looper.
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        // Bound to the main looper, so messages arrive only when waitFor or idle runs that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
                // Keeps the object of the latest message, whatever its code, so the last message
                // seen decides what lastProgress holds.
                lastProgress = (DownloadProgress) msg.obj;
            }
        };
        DownloadManager2.getInstance().addTask(app, url, handler);
        // Stops once the manager is idle and the last code is not the progress code 2; if that
        // never happens within 20 seconds, waitFor fails the test.
        waitFor(() -> DownloadManager2.getInstance().isIdle() && !codes.isEmpty() && codes.get(codes.size() - 1) != 2);
        return codes;
    }

    private void network(boolean connected) {
        // Replaces the shadowed active network with a Wi-Fi one that is either connected or
        // disconnected, so the state the layer reads matches the flag.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
