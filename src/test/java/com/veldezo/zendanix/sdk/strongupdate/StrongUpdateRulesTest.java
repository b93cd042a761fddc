/*
 * Checks the strong update's parts one at a time. These are UpdateChecker's compare against the
 * installed versionCode, StrongUpdateParser's reading of the check reply, and DownloadHelper's
 * file naming and download. They also cover UpdateHelper's saved url, download code and install
 * checks, and GameUpdateActivity's back and exit handling. Several tests use the one package path
 * derived from URL, so the file a download writes is the file installApk and a reopened screen
 * look at. UpdateTestBase resets the server and the SDK's statics before each test, so no test
 * sees another's state.
 */
package com.veldezo.zendanix.sdk.strongupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldezo.zendanix.sdk.game.StateCodes;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadHelper;
import com.veldezo.zendanix.sdk.strongupdate.entity.UpdateResult;
import com.veldezo.zendanix.sdk.strongupdate.parser.StrongUpdateParser;
import com.veldezo.zendanix.sdk.strongupdate.util.StrongUpdateHash;
import com.veldezo.zendanix.sdk.strongupdate.util.UpdateChecker;
import com.veldezo.zendanix.sdk.strongupdate.util.UpdateHelper;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The strong update's rules: version compare, the parser, the package's name and check, resume, exit. */
@RunWith(RobolectricTestRunner.class)
public class StrongUpdateRulesTest extends UpdateTestBase {

    /**
     * Ends in a query, not a file name, so its package file is named by its hash; version=2 asks
     * UpdateRoutes for the version-2 package.
     */
    private static final String URL = "http://api.sdk.example/download/update_package?version=2";

    @Test
    public void onlyANewerVersionThanTheInstalledOneIsAnUpdate() throws Exception {
        assertEquals(1, UpdateChecker.getLocalVersionCode(app)); // the manifest's versionCode
        // Equal to the installed code, so no update: only a strictly greater code starts the
        // screen.
        UpdateRoutes.forcedVersionCode = 1;
        initSdk();
        assertNull("the same version started the update screen", startedUpdateIntent());

        UpdateRoutes.forcedVersionCode = 2;
        // checkUpdate is called directly rather than through init; waiting for two requests on
        // UPDATE_PATH keeps init's earlier reply from satisfying the wait.
        UpdateChecker.checkUpdate(game, 1, "sm", 0, true, null);
        waitFor(() -> received(UPDATE_PATH).size() == 2);
        waitForRequest(UPDATE_PATH);
        Intent screen = startedUpdateIntent();
        assertNotNull(screen);
        assertTrue(screen.getBooleanExtra("isLandscape", false));
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void parserReadsTheVersionAndTreatsNoDataAsNoUpdate() {
        StrongUpdateParser parser = new StrongUpdateParser();
        UpdateResult result = parser.parseResult("{\"code\":\"0\",\"message\":\"m\",\"data\":{\"game_id\":3,"
                + "\"version_code\":7,\"version_name\":\"7.0\",\"update_url\":\"http://h/p.apk\",\"content\":\"c\"}}");
        assertEquals(7, result.getVersionCode());
        assertEquals("http://h/p.apk", result.getUrl());
        assertEquals("c", result.getContent());
        // A code 0 reply without data gives version code 0, which is never above an installed
        // version, so it means no update.
        assertEquals(0, parser.parseResult("{\"code\":\"0\",\"message\":\"已是最新版本\"}").getVersionCode());
        // data without a version code is unreadable: no update
        assertEquals(0, parser.parseResult("{\"code\":\"0\",\"data\":{\"update_url\":\"u\"}}").getVersionCode());
    }

    @Test
    public void packageIsNamedByTheUrlOrItsMd5() {
        // Pins StrongUpdateHash to the lowercase hexadecimal MD5 form, the same form the local md5
        // helper writes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StrongUpdateHash.hash("abc"));
        // A url whose path ends in a file name keeps that name for the package file.
        assertEquals("game.apk", new File(DownloadHelper.getApkPath(app, "http://h/x/game.apk")).getName());
        assertEquals(StrongUpdateHash.hash(URL) + ".apk", new File(DownloadHelper.getApkPath(app, URL)).getName());
    }

    @Test
    public void downloadIsTheServersPackageByteForByte() throws Exception {
        File apk = new File(DownloadHelper.getApkPath(app, URL));
        // a partial file from an earlier try: the server sends the whole package, which replaces it
        Files.write(apk.toPath(), "partial".getBytes(StandardCharsets.UTF_8));
        final List<String> events = new ArrayList<>();
        // The events are read as soon as download returns, so here the transfer runs on the
        // calling thread. Its last event must be finish with the file's absolute path.
        DownloadHelper.download(app, URL, listener(events));
        assertEquals("finish " + apk.getAbsolutePath(), events.get(events.size() - 1));
        assertEquals(UpdateRoutes.packageMd5(2), md5(Files.readAllBytes(apk.toPath())));

        // a changed url resets the state and the next download starts from nothing
        assertTrue(UpdateHelper.checkAndSaveDownloadUrl(app, URL));
        // The true above means the url differed from the saved one (none was saved yet). That
        // reset the download code to -1 and set forceRedownload.
        assertEquals(-1, UpdateHelper.loadDownloadCode(app));
        assertTrue(DownloadHelper.forceRedownload);
        // The same url again returns false and leaves the state as it is.
        assertFalse(UpdateHelper.checkAndSaveDownloadUrl(app, URL));
        DownloadHelper.download(app, URL, listener(events));
        // The download clears forceRedownload once it has started over, and the file again holds
        // the server's bytes exactly.
        assertFalse(DownloadHelper.forceRedownload);
        assertArrayEquals(UpdateRoutes.packageBytes(2), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void installerGetsOnlyAValidPackage() throws Exception {
        final List<String> events = new ArrayList<>();
        UpdateHelper.InstallListener listener = new UpdateHelper.InstallListener() {
            @Override
            public void onSuccess() {
                events.add("ok");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                events.add(errorCode + " " + errorMessage);
            }
        };
        File apk = new File(DownloadHelper.getApkPath(app, URL));
        // Nothing has been written to the package path yet, so the first install reports
        // ERROR_FILE_DELETED with its re-download prompt.
        UpdateHelper.installApk(app, URL, listener);
        assertEquals(UpdateHelper.ERROR_FILE_DELETED + " 安装包已被删除，是否重新下载？", events.get(0));

        Files.write(apk.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        // Bytes that are not a package are reported as ERROR_INVALID_PACKAGE, and the file is
        // deleted so a later try downloads afresh.
        UpdateHelper.installApk(app, URL, listener);
        assertEquals(UpdateHelper.ERROR_INVALID_PACKAGE + " 安装包错误，是否重新下载？", events.get(1));
        assertFalse("a broken package is deleted", apk.exists());

        Files.write(apk.toPath(), UpdateRoutes.packageBytes(2));
        // With the real version-2 bytes the listener gets onSuccess and an ACTION_VIEW intent
        // follows. It carries NEW_TASK, which Android needs when an activity is started from the
        // application context passed here.
        UpdateHelper.installApk(app, URL, listener);
        assertEquals("ok", events.get(2));
        Intent install = waitForInstallIntent();
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void updateScreenCannotBeSkippedOnlyLeftByExitingTheGame() throws Exception {
        initSdk();
        // Gives the screen the SDK's init info, whose listener is the one that adds to exitCodes.
        GameUpdateActivity.setInitInfo(ZendaNixSDKManager.getInstance(game).getSdkInitInfo());
        Intent intent = new Intent(app, GameUpdateActivity.class).putExtra("url", URL);
        ActivityController<GameUpdateActivity> controller = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup();
        GameUpdateActivity activity = controller.get();
        // Back is swallowed: the screen stays and the update cannot be skipped.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // 退出游戏 is the way out: it finishes the screen and reports EXIT_SUCCESS through the game's
        // onExit.
        find(root(activity), "退出游戏").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(StateCodes.EXIT_SUCCESS, (int) exitCodes.get(0));
    }

    @Test
    public void aDownloadedPackageIsOfferedForInstallWhenTheScreenOpensAgain() throws Exception {
        // Lays down a finished download and saves its url and download code 1, so the new screen
        // opens on the downloaded state with its install button.
        DownloadHelper.download(app, URL, listener(new ArrayList<String>()));
        UpdateHelper.checkAndSaveDownloadUrl(app, URL);
        UpdateHelper.saveDownloadCode(app, 1);
        Intent intent = new Intent(app, GameUpdateActivity.class).putExtra("url", URL);
        GameUpdateActivity activity = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
        find(root(activity), "新版本已下载完成");
        find(root(activity), "立即安装").performClick();
        assertNotNull(waitForInstallIntent());
        // Only the setup download reached the server; installing from the reopened screen fetched
        // nothing more.
        assertTrue(received(UpdateRoutes.PACKAGE_PATH).size() == 1);
    }

    /**
     * Records each callback as a line of text, so tests can check the order and the last event.
     */
    private static DownloadHelper.DownloadListener listener(final List<String> events) {
        return new DownloadHelper.DownloadListener() {
            @Override
            public void onProgress(long done, long total) {
                events.add("progress " + done + "/" + total);
            }

            @Override
            public void onFinish(String path) {
                events.add("finish " + path);
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }
        };
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // %02x writes each byte as two lowercase hex digits, so a byte of 0x0a stays 0a and the
        // 16-byte digest becomes 32 characters.
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
