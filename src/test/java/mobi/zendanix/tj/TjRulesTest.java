/*
 * Checks the rules under the tj jobs. The params request is retried after a refusal, and init then
 * falls back to allowing every key. Events sent before init are replayed after it.
 * TjDataFileUtils.recordAndUpload keeps a record or ships the whole log as a zip, and keeps the
 * log when an upload fails. TjFacade.buildRequest fills a role_login payload. TjRoutes.uploads
 * shows what the server took.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.stub.TjRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import mobi.zendanix.tj.report.EventReporter;
import mobi.zendanix.tj.util.TjDataFileUtils;
import mobi.zendanix.tj.util.UploadListeners;

/** The rules the tj jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TjRulesTest extends TjTestBase {

    /**
     * The upload path; the failure test posts to upload_gone instead, a path it expects to fail.
     */
    private static final String UPLOAD_URL = "https://stats.example/api/data_center/upload_file";

    @Test
    public void refusedParamsAreAskedThreeTimesThenEveryKeyIsAllowed() throws Exception {
        // Game id 0 has its params refused, which drives the retry and fallback path.
        ZendaNixTjEventInfo unknownGame = new ZendaNixTjEventInfo();
        unknownGame.setGameId(0);
        ZendaNixTjSdk.create(app, unknownGame);
        waitFor(() -> TjManager.getInstance().isInitialized());

        // The refused request is tried three times in all. Init then finishes with every event
        // allowed and no check key.
        assertEquals(3, received("/api/data_center/get_param").size());
        assertTrue(TjManager.getInstance().isEventAllowed("pay"));
        assertNull(EventReporter.requireInstance().getCheckKey());
    }

    @Test
    public void eventsBeforeTheServerAnswersAreReplayedAfterInit() throws Exception {
        // Started without waiting, so the register call below comes before the params reply.
        startSdk();
        TjEventReporter.reportRegister(app, "u3", "core-u3", "open-u3");
        assertFalse(TjManager.getInstance().isInitialized());

        waitFor(() -> TjManager.getInstance().isInitialized());
        // The account from the early register shows up after init, so the event was held and
        // replayed.
        assertEquals("u3", EventReporter.requireInstance().getLoginAccount());
    }

    @Test
    public void logWaitsUntilDueOrTooLargeThenGoesAsAZip() throws Exception {
        // With the upload flag false, a small record is only appended to rule.txt.
        assertEquals("record success", TjDataFileUtils.recordAndUpload(app, "rule.txt", "rule.zip",
                "{\"key\":\"pay\"}\r\n", false, UPLOAD_URL, null));
        // 512 × 1024 = 524,288 characters make the file large enough that it ships even with the
        // flag false.
        char[] big = new char[512 * 1024];
        Arrays.fill(big, 'x');
        assertEquals("upload success", TjDataFileUtils.recordAndUpload(app, "rule.txt", "rule.zip",
                new String(big), false, UPLOAD_URL, null));
        assertFalse(new File(app.getFilesDir(), "rule.txt").exists());
        // The upload text is the zip name, the entry name, then the contents. The earlier pay line
        // comes before the x's, so the whole file went out and was then deleted.
        assertTrue(TjRoutes.uploads.get(TjRoutes.uploads.size() - 1).startsWith("rule.zip rule.txt {\"key\":\"pay\"}\r\nxxx"));
    }

    @Test
    public void failedUploadKeepsTheLogForTheNextTry() throws Exception {
        // A one-element array, so the anonymous callback can set it.
        final boolean[] failed = { false };
        String result = TjDataFileUtils.recordAndUpload(app, "keep.txt", "keep.zip", "{\"key\":\"login\"}\r\n", true,
                "https://stats.example/api/data_center/upload_gone", new UploadListeners.UploadCallback() {
                    @Override
                    public void onUploadSuccess() {
                    }

                    @Override
                    public void onUploadFail() {
                        failed[0] = true;
                    }
                });

        // With the flag true the upload is tried at once. On failure the call returns "upload
        // fail", onUploadFail runs and keep.txt keeps the record.
        assertEquals("upload fail", result);
        assertTrue(failed[0]);
        assertTrue(new File(app.getFilesDir(), "keep.txt").length() > 0);
    }

    @Test
    public void roleLoginPayloadFallsBackToTheAccountIdsAndCarriesTheRole() throws Exception {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setEventKey("role_login");
        info.setOpenId("open-1");
        info.setCoreUser("core-1");
        info.getExtInfo().setRoleId("r1");
        info.getExtInfo().setLevel("12");

        JSONObject request = new JSONObject(TjFacade.buildRequest(info));
        JSONObject data = request.getJSONObject("data");
        assertEquals("role_login", request.getString("key"));
        // No login name is set, so _game_number falls back to the open id, while _core_account
        // takes the core user.
        assertEquals("open-1", data.getString("_game_number"));
        assertEquals("core-1", data.getString("_core_account"));
        assertEquals("r1", data.getString("_role_id"));
        assertEquals("12", data.getString("_role_rank"));
    }
}
