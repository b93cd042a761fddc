/*
 * Drives the strong update from the game's sdkInit call. In the first test UpdateRoutes offers
 * version 2 against an installed version 1, so the SDK must start GameUpdateActivity, download the
 * package and hand it to the installer. In the second nothing newer is offered, so init must
 * finish with no update screen and no package request. UpdateTestBase clears the SDK's statics
 * before each test and supplies the waiting and view lookup used here.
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
import com.veldezo.zendanix.sdk.strongupdate.util.StrongUpdateHash;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 10, strong update: from the game's start, with and without a forced update due. */
@RunWith(RobolectricTestRunner.class)
public class StrongUpdateJobsTest extends UpdateTestBase {

    @Test
    public void forcedUpdateShowsTheScreenDownloadsAndHandsThePackageToTheInstaller() throws Exception {
        // Set before initSdk, because init sends the update check; 2 is above the manifest's
        // versionCode of 1.
        UpdateRoutes.forcedVersionCode = 2;
        initSdk();

        Intent screen = startedUpdateIntent();
        assertNotNull("the update screen was not started", screen);
        assertTrue(ZendaNixSDKManager.isStrongUpdate());
        String url = screen.getStringExtra("url");
        // The screen gets the download url as an Intent extra, and the package's file name checked
        // later is derived from it.
        assertEquals("http://api.sdk.example/download/update_package?version=2", url);
        GameUpdateActivity activity = Robolectric.buildActivity(GameUpdateActivity.class, screen).setup().get();
        find(root(activity), "发现新版本");
        assertTrue(texts(root(activity)).contains("[修复了一些问题"));
        find(root(activity), "立即更新").performClick();
        // The download runs on its own thread, so waitForInstallIntent polls until the ACTION_VIEW
        // intent appears.
        Intent install = waitForInstallIntent();

        assertEquals(1, received(UpdateRoutes.PACKAGE_PATH).size());
        File apk = new File(DownloadHelper.getApkPath(activity, url));
        // This url ends in a query rather than a file name, so the package is named by the url's
        // hash plus .apk.
        assertEquals(StrongUpdateHash.hash(url) + ".apk", apk.getName());
        assertArrayEquals(UpdateRoutes.packageBytes(2), Files.readAllBytes(apk.toPath()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content uri under AUTHORITY, not a file path, and the flag checked
        // next lets it read that uri.
        assertEquals("content://" + AUTHORITY + "/download/" + apk.getName(), install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        find(root(activity), "立即安装");
        find(root(activity), "新版本已下载完成");
        // No exit code was reported: the game was never told to quit.
        assertTrue(exitCodes.isEmpty());
    }

    @Test
    public void withNoUpdateDueTheGameGoesOn() throws Exception {
        initSdk();

        assertEquals(StateCodes.INIT_SUCCESS, (int) initCodes.get(0));
        assertNull("an update screen was started", startedUpdateIntent());
        assertFalse(ZendaNixSDKManager.isStrongUpdate());
        assertTrue(received(UpdateRoutes.PACKAGE_PATH).isEmpty());
    }
}
