package com.veldezo.zendanix.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.app.stat.OnlineCallback;
import com.veldezo.zendanix.sdk.app.stat.OnlineHandler;
import com.veldezo.zendanix.sdk.app.stat.StatConstants;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.StandInServer;
import com.veldezo.zendanix.stub.UpdateRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.sdk.util.MetaDataUtil;

/** The report payloads and the rules behind them: view id, device code, online time, package id, SMS and pay params. */
@RunWith(RobolectricTestRunner.class)
public class AppStatRulesTest extends AppStatTestBase {

    @Test
    public void installReportCarriesTheGameAndTheLastViewId() throws Exception {
        // The singleton was cleared in setup, so this instance has no login account and no
        // remembered view id yet.
        NetMethod net = NetMethod.getInstance(app);
        // A type-one upload with a valid view id is what sets the remembered view id to 5 here.
        net.uploadGuideInstall(5, StatConstants.TYPE_ONE, "");
        Map<String, String> first = waitForReport(INSTALL, 1);
        assertEquals("5", first.get("view_id"));
        assertEquals("1", first.get("type"));
        // With no account set the field holds the text "null", not an empty string or a missing
        // key.
        assertEquals("null", first.get("login_account")); // no account set yet
        // The expected game id is read from manifest meta-data, with 1 as the default when the key
        // is absent.
        assertEquals("" + MetaDataUtil.getInt(app, "ZENDANIX_GAME_ID", 1), first.get("game_id"));
        // Compares against the same resolver the report uses, so this checks that the report takes
        // its package id from there.
        assertEquals("" + net.resolvePackageId(app, false), first.get("package_id"));
        assertEquals(GameSdkCore.subjectType, first.get("channel_label"));
        assertEquals(GameSdkCore.platformId, first.get("platform"));
        assertEquals("3.4.5.1", first.get("sdk_version"));

        // another type, or view id -1, keeps the last view id; so does the login account set
        net.setLoginAccount("player1");
        // Worked trace: the id is 5 after the first upload; type two with 9 still sends 5, and
        // type one with the invalid id still sends 5.
        net.uploadGuideInstall(9, StatConstants.TYPE_TWO, "");
        assertEquals("5", waitForReport(INSTALL, 2).get("view_id"));
        net.uploadGuideInstall(StatConstants.INVALID_VIEW_ID, StatConstants.TYPE_ONE, "");
        Map<String, String> third = waitForReport(INSTALL, 3);
        assertEquals("5", third.get("view_id"));
        assertEquals("player1", third.get("login_account"));
        // setViewId replaces the remembered id directly, so the type-two upload with 0 sends 7
        // rather than 0.
        net.setViewId(7);
        net.uploadGuideInstall(0, StatConstants.TYPE_TWO, "");
        assertEquals("7", waitForReport(INSTALL, 4).get("view_id"));
    }

    @Test
    public void onlineReportKeepsOnlyTheTimeCountedWhileItWasOnTheWay() throws Exception {
        // Online seconds are stored per account, under the prefix followed by the account name.
        String key = StatConstants.KEY_ONLINE_TIME_PREFIX + "player2";
        PrefsHelper.getInstance(app).putLong(key, 600);
        // The 600 seconds stored for this account are what the login's online report is expected
        // to send.
        NetMethod.getInstance(app).onLogin("player2");
        // the server has it; the reply waits on the main looper while the game counts on
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        // Polls without idling the main looper, so the server's reply stays queued while the
        // stored value is changed.
        while (UpdateRoutes.reports(ONLINE).isEmpty() && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        // The report carries the value read when it was sent: 600.
        assertEquals("600", UpdateRoutes.reports(ONLINE).get(0).get("long_time"));
        // Stands for 12 more seconds counted while the request was on its way.
        PrefsHelper.getInstance(app).putLong(key, 612);
        // waitForReport idles the main looper, and that is when the queued reply is handled.
        waitForReport(ONLINE, 1);
        // The reply subtracts only what was reported: 612 - 600 leaves 12, so the seconds counted
        // in flight are kept.
        assertEquals(12, PrefsHelper.getInstance(app).getLong(key, -1));
        // The online report on login also records the account as the login account.
        assertEquals("player2", NetMethod.getInstance(app).getLoginAccount());
    }

    @Test
    public void timerTicksEveryThreeSecondsAndReportsEveryTenMinutes() throws Exception {
        // The callbacks run on the timer's thread, so semaphores hand each tick and report to the
        // test thread.
        final Semaphore ticks = new Semaphore(0);
        final List<Long> reported = new ArrayList<>();
        final Semaphore reports = new Semaphore(0);
        // A one-slot array lets the anonymous callback add to a total the test reads afterwards.
        final long[] counted = new long[1];
        OnlineHandler handler = new OnlineHandler();
        handler.start(new OnlineCallback() {
            @Override
            public void onTick(long seconds) {
                counted[0] += seconds;
                ticks.release();
            }

            @Override
            public void onReport(long seconds) {
                reported.add(seconds);
                reports.release();
            }
        });
        // The clock moves one interval at a time, and the loop waits for that tick before it moves
        // again, so no two ticks merge.
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(OnlineHandler.TICK_INTERVAL_MS, TimeUnit.MILLISECONDS);
            // The tick index in the message shows which step stalled if a tick never comes.
            assertTrue("tick " + i, ticks.tryAcquire(5, TimeUnit.SECONDS));
        }
        // 200 ticks giving 600 seconds means each tick passes 3 seconds.
        assertEquals(600, counted[0]);
        // the report follows the 200th tick on the timer's thread
        assertTrue(reports.tryAcquire(5, TimeUnit.SECONDS));
        // Exactly one report after 200 ticks, holding the whole 600 seconds.
        assertEquals(1, reported.size());
        assertEquals(600L, (long) reported.get(0));

        handler.stop();
        // Three more intervals after stop must give no tick within 300 ms.
        ShadowSystemClock.advanceBy(OnlineHandler.TICK_INTERVAL_MS * 3, TimeUnit.MILLISECONDS);
        assertFalse("ticked after stop", ticks.tryAcquire(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void packageIdComesFromTheManifestUnlessItIsAZeroOrUpdatePackage() {
        NetMethod net = NetMethod.getInstance(app);
        // no id anywhere: 0, with a warning
        assertEquals(0, net.resolvePackageId(app, false));
        assertEquals("警告！清单文件没有配置包号", ShadowToast.getTextOfLatestToast());
        // A saved id is used when the manifest gives none.
        BrowserUtil.savePackageId(app, "12");
        assertEquals(12, net.resolvePackageId(app, false));

        setManifestPackageId(10900); // an update package: the saved id wins
        assertEquals(12, net.resolvePackageId(app, false));
        setManifestPackageId(345); // an ordinary package: its id wins and is saved
        assertEquals(345, net.resolvePackageId(app, false));
        // The manifest id is saved as text, so a later run without it still finds 345.
        assertEquals("345", BrowserUtil.getPackageId(app));

        // The saved id is emptied so the next two cases start with nothing saved.
        BrowserUtil.savePackageId(app, "");
        setManifestPackageId(50000); // a zero package with nothing saved: used, never saved
        assertEquals(50000, net.resolvePackageId(app, false));
        assertEquals("", BrowserUtil.getPackageId(app));
        setManifestPackageId(10900); // an update package with nothing saved: used and saved
        assertEquals(10900, net.resolvePackageId(app, false));
        assertEquals("10900", BrowserUtil.getPackageId(app));
    }

    @Test
    public void smsRequestSendsSessionAndPhoneOnlyForTheServicesThatTakeThem() throws Exception {
        // Service 3 sends the login account only: no session, core user or phone.
        JSONObject findPassword = mobileToken(3, "13800000002");
        assertFalse(findPassword.has("session_id"));
        assertFalse(findPassword.has("core_user"));
        assertFalse(findPassword.has("phone"));
        assertEquals("acct", findPassword.getString("login_account"));

        // Service 1 adds the session and the core user, but still no phone.
        JSONObject service1 = mobileToken(1, "13800000002");
        assertEquals("sess", service1.getString("session_id"));
        assertEquals("core", service1.getString("core_user"));
        assertFalse(service1.has("phone"));

        // Service 0 with a phone sends the phone, the service number, is_dl "0" and the image
        // code.
        JSONObject bind = mobileToken(0, "13800000002");
        assertEquals("13800000002", bind.getString("phone"));
        assertEquals("0", bind.getString("service"));
        assertEquals("0", bind.getString("is_dl"));
        assertEquals("img", bind.getString("verify_image_code"));
        // An empty phone is left out of the body rather than sent empty.
        assertFalse(mobileToken(0, "").has("phone"));
    }

    @Test
    public void payParamsNestTheRoleAndFallBackOnTheCoinPassword() throws Exception {
        // The pay params read the role from static GameSdkCore fields and the subject from
        // SdkConstants, so these are set before the build.
        GameSdkCore.roleId = "r1";
        GameSdkCore.roleName = "hero";
        GameSdkCore.roleLevel = "30";
        GameSdkCore.vipLevel = "2";
        SdkConstants.payWay = "";
        SdkConstants.coinPassword = "coin-subject";
        // With payWay empty, subject_id falls back to coinPassword.
        JSONObject params = UserActionNet.buildPayParams(game, "core", "py1", "v2", "open1", "600", "co-1", "s1");
        assertEquals("coin-subject", params.getString("subject_id"));
        assertEquals("600", params.getString("amount"));
        assertEquals("co-1", params.getString("co_order_id"));
        assertEquals("s1", params.getString("role_server_id"));
        // The role details are nested under other_ext; the level goes out as role_rank and the VIP
        // level as role_vip.
        JSONObject role = params.getJSONObject("other_ext");
        assertEquals("r1", role.getString("role_id"));
        assertEquals("hero", role.getString("role_name"));
        assertEquals("30", role.getString("role_rank"));
        assertEquals("2", role.getString("role_vip"));

        // A non-empty payWay takes precedence over coinPassword.
        SdkConstants.payWay = "wxpay";
        assertEquals("wxpay", UserActionNet.buildPayParams(game, "core", "py1", "v2", "open1", "600", "co-1", "s1")
                .getString("subject_id"));
        // These statics are not among the singleton fields cleared in setup, so the test resets
        // them itself.
        SdkConstants.payWay = "";
        SdkConstants.coinPassword = "";
    }

    /** The body the server got for one mobile_token request with the service and phone. */
    private JSONObject mobileToken(int service, String phone) throws Exception {
        // Either callback ends the wait, because only the body the server got is checked, not the
        // reply.
        final List<String> done = new ArrayList<>();
        // Each test calls this several times, so the size before the call gives the index of this
        // request's line.
        int before = StandInServer.received.size();
        // As the asserts show, "acct", "core", "sess", the phone and "img" come out as
        // login_account, core_user, session_id, phone and verify_image_code.
        UserActionNet.requestMobileToken(game, 0, service, "acct", "core", "sess", phone, "img",
                new ResultCallback<VerifyServiceResult>() {
                    @Override
                    public void onSuccess(VerifyServiceResult result, String tag) {
                        done.add(tag);
                    }

                    @Override
                    public void onError(int code, String message, String tag) {
                        done.add(tag);
                    }
                }, "t");
        waitFor(() -> !done.isEmpty());
        String line = StandInServer.received.get(before);
        assertTrue(line, line.contains(" /user_api_v2/mobile_token "));
        // The body starts at the first space followed by a brace; the +1 skips that space before
        // the JSON is parsed.
        return new JSONObject(line.substring(line.indexOf(" {") + 1));
    }

    /**
     * Replaces the whole meta-data bundle, so ZENDANIX_PACKET_ID is the only key left, and the
     * next resolve reads it.
     */
    private void setManifestPackageId(int id) {
        Bundle metaData = new Bundle();
        metaData.putInt("ZENDANIX_PACKET_ID", id);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }
}
