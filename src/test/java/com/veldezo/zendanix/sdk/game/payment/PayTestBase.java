package com.veldezo.zendanix.sdk.game.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldezo.entity.CallbackInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.listener.OnSDKListener;
import com.veldezo.zendanix.TestSupport;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.PayRoutes;
import com.veldezo.zendanix.stub.StandInServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A game that has started the SDK against the stand-in server and has a logged-in player; each
 * test then pays through the SDK's pay call. The SDK's singletons outlive a test, so each test
 * starts them afresh.
 */
public abstract class PayTestBase extends TestSupport {

    protected Activity game;
    /** The logged-in player's account at the stand-in server. */
    protected AccountRoutes.Account account;
    /** The state codes the game's onPay received, in order. */
    protected final List<Integer> payResults = new ArrayList<Integer>();
    protected final List<Integer> initResults = new ArrayList<Integer>();

    @Before
    public void startSdkAndLogIn() throws Exception {
        StandInServer.start();
        StandInServer.received.clear();
        clear(ZendaNixSDKManager.class, "instance");
        clear(GameSdkCore.class, "instance");
        clear(GameSdkCore.class, "cachedUserInfo");
        clear(PayManager.class, "instance");
        clear(LoadingDialog.class, "instance");
        clear(PrefsHelper.class, "instance");
        clear(UserActionNet.class, "instance");
        ShadowToast.reset();

        // The player allowed the permissions the SDK asks for at init.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitInfo info = new SDKInitInfo();
        info.setContext(game);
        info.setIslandspace(false);
        info.setSdkListener(new OnSDKListener() {
            @Override
            public void onInit(int stateCode) {
                initResults.add(stateCode);
            }

            @Override
            public void onLogin(CallbackInfo callbackInfo, int stateCode) {
            }

            @Override
            public void onLogout(int stateCode) {
            }

            @Override
            public void onPay(int stateCode) {
                payResults.add(stateCode);
            }

            @Override
            public void onExit(int stateCode) {
            }
        });
        ZendaNixSDKManager.getInstance(game).sdkInit(info);
        waitFor(() -> !initResults.isEmpty());
        waitFor(() -> GameSdkCore.getInstance(game).getActivateResult() != null);
        ZendaNixSDKManager.getInstance(game).onSdkResume(game);
        logIn();
    }

    /**
     * The player the login job leaves behind: an account of the stand-in server with a session,
     * a bound phone and 0 coins, as its login reply gives them.
     */
    protected UserInfo2 logIn() {
        AccountRoutes.clear();
        account = AccountRoutes.addAccount("player1", "secret1", "13800000001");
        account.sessionId = "session-player1";
        UserInfo2 user = new UserInfo2();
        user.setCode("0");
        user.setCoreUser(account.coreUser);
        user.setLoginAccount(account.loginAccount);
        user.setSessionId(account.sessionId);
        user.setOpenId(account.openId);
        user.setPhone("138****0001");
        user.setMobile(account.phone);
        GameSdkCore.getInstance(game).saveUserInfo(user);
        return user;
    }

    /**
     * The game pays the amount; the payment screen opens and lists the server's pay ways; the
     * player picks the pay way and confirms. Returns the payment screen.
     */
    protected PayActivity payWith(int amount, String payway) throws Exception {
        pay(amount, "60元宝");
        PayActivity page = startedActivity(game, PayActivity.class);
        final View root = page.getWindow().getDecorView();
        waitFor(() -> shownTexts(root).contains("确认支付"));
        View more = contentDescribed(root, "更多支付方式");
        if (more != null && more.isShown()) {
            more.performClick();
        }
        item(root, payway).performClick();
        contentDescribed(root, "payment-make-sure").performClick();
        return page;
    }

    /** The order the stand-in server made last. */
    protected static PayRoutes.Order lastOrder() {
        synchronized (PayRoutes.orders) {
            PayRoutes.Order last = null;
            for (PayRoutes.Order order : PayRoutes.orders.values()) {
                last = order;
            }
            return last;
        }
    }

    /** Runs the main looper for a while, for replies that may or may not come. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The game's pay call: amount in yuan, the product (game coin) name, the role. */
    protected void pay(int amount, String product) {
        SDKPaymentInfo info = new SDKPaymentInfo();
        info.setCpOrderId("cp-" + System.nanoTime());
        info.setMoney(amount);
        info.setRate(10);
        info.setGameGold(product);
        info.setProductName(product);
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setServerId("3");
        info.setServerName("S3");
        ZendaNixSDKManager.getInstance(game).sdkPay(info);
    }

    /** The activity the SDK started last, built and shown. */
    protected <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Every text shown under the view, in order. */
    protected static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
