package mobi.zendanix.tj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.TjRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.tj.report.EventReporter;
import mobi.zendanix.tj.util.CacheUtils;
import mobi.zendanix.tj.util.ThreadPool;

/**
 * Starts the stand-in server and gives each test a fresh tj SDK. The manifest's GameApplication
 * creates the tj SDK as the app starts; each test lets that start finish, then starts a fresh SDK
 * itself with the same calls (GameApplication's, then the core SDK's init), so its counts and
 * singletons are its own.
 */
public abstract class TjTestBase extends TestSupport {

    protected Application app;

    /** Before the Application starts, so the app's own start of the SDK reaches the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void startServerAndResetSdk() throws Exception {
        StandInServer.start();
        // the app's own start of the SDK (GameApplication) reaches the server and finishes first
        waitFor(() -> TjManager.getInstance().isInitialized());
        // requests an earlier test or the app's start left running report to their singletons, not these
        drain();
        StandInServer.received.clear();
        resetSdk();
        app = RuntimeEnvironment.getApplication();
    }

    /** Drops the tj SDK's singletons, which would otherwise keep an earlier test's Application. */
    private static void resetSdk() throws Exception {
        clear(TjManager.class, "instance");
        clear(EventReporter.class, "instance");
        clear(CacheUtils.class, "cacheManager");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void finishUploadsAndResetSdk() throws Exception {
        flushUploads();
        resetSdk();
    }

    /** The tj SDK started as the program starts it: GameApplication, then the core SDK's init. */
    protected void startSdk() {
        TjEventReporter.createSdk(app);
        TjEventReporter.initTracking(app);
    }

    protected void startSdkAndWait() throws Exception {
        startSdk();
        waitFor(() -> TjManager.getInstance().isInitialized());
        flushUploads();
    }

    /** Lets the requests and uploads already started finish and deliver their results. */
    private static void drain() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        flushUploads();
    }

    /** Waits until the log records and uploads queued so far are done (one thread, in order). */
    protected static void flushUploads() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        ThreadPool.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    /** The records in the last zip the server took, which must be the tj log's zip. */
    protected static List<JSONObject> lastUploadRecords() throws Exception {
        String last = TjRoutes.uploads.get(TjRoutes.uploads.size() - 1);
        String prefix = "VendorTjLog.zip VendorTjLog.txt ";
        assertTrue(last, last.startsWith(prefix));
        return records(last.substring(prefix.length()));
    }

    /** The records waiting in the tj log file. */
    protected List<JSONObject> logRecords() throws Exception {
        File file = new File(app.getFilesDir(), "VendorTjLog.txt");
        return records(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "");
    }

    /** A log's records, one JSON object a line. */
    private static List<JSONObject> records(String log) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (String line : log.split("\r\n")) {
            if (!line.isEmpty()) {
                records.add(new JSONObject(line));
            }
        }
        return records;
    }
}
