/*
 * Builds request bodies for account verification and payment calls. requestMobileToken extends the
 * common JSON from GameSdkCore.buildRequestJson with service-dependent fields. It attaches a
 * loading dialog without a cancel button to the PostTask and posts it. buildPayParams returns a
 * payment JSON with the current role details nested under other_ext. Both are static and do not go
 * through the singleton, which only keeps the first Context it receives until release clears it.
 */
package com.veldezo.zendanix.sdk.app.stat;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.parser.MobileTokenRequest;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionNet {
    private static UserActionNet instance;
    public String textOne;
    public String textTwo;
    public String textThree;
    public String textFour;
    public String textFive = "";
    public String textSix = "";
    private Context context;
    private DeviceInfo gameInfo;
    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;
    public static boolean flagFour = false;
    public static boolean flagFive = false;
    public static boolean flagSix = false;
    public static boolean flagSeven = false;
    public static boolean flagEight = false;
    public static boolean flagNine = false;
    public static String pendingText = "";
    public static String sessionId = "";

    private UserActionNet(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept, until release sets the instance to null.
     */
    public static UserActionNet getInstance(Context context) {
        if (instance == null) {
            synchronized (UserActionNet.class) {
                if (instance == null) {
                    instance = new UserActionNet(context);
                }
            }
        }
        return instance;
    }

    public static UserActionNet requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize UserActionNet.");
        }
        return instance;
    }

    /**
     * After release, the next getInstance call builds a new instance with the Context it is given.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public static void requestMobileToken(Context context, int is_dl, int service, String loginAccount, String core_user, String session_id,
            String phone, String imageCode, ResultCallback<VerifyServiceResult> callback, String tag) {
        PostTask<VerifyServiceResult> request = new PostTask<>(context, new MobileTokenRequest(), callback);
        LoadingDialog dialog = LoadingDialog.getInstance(context);
        dialog.setContent("请求中...");
        // The dialog and the task are linked both ways, and the cancel button is hidden, so the
        // request cannot be cancelled from this dialog while it runs.
        dialog.setTask(request);
        dialog.setShowCancel(false);
        request.setProgressView(dialog);
        request.setTag(tag);
        JSONObject params = GameSdkCore.buildRequestJson(context);
        try {
            params.put("is_dl", "" + is_dl);
            params.put("service", "" + service);
            // Service 3 omits session_id and core_user. Every other service sends both, even when
            // they are null.
            if (service != 3) {
                params.put("session_id", session_id);
                params.put("core_user", core_user);
            }
            // For example, service 2 with a nonempty phone sends it, while services 1, 3 and 4
            // never send a phone.
            if (service != 1 && service != 3
                    && service != 4 && !StringUtil2.isEmpty(phone)) {
                params.put("phone", phone);
            }
            params.put("login_account", loginAccount);
            // The image code is added only when one has been entered.
            if (!StringUtil2.isEmpty(imageCode)) {
                params.put("verify_image_code", imageCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api = "https://passport.gamesdk.example/user_api_v2/mobile_token";
        request.execute(new String[]{api, params.toString()});
    }

    public static JSONObject buildPayParams(final Context context, String core_user, String py_id, String py_version,
            String cp_open_id, String amount, String co_order_id, String role_server_id) {
        JSONObject params = GameSdkCore.buildRequestJson(context);
        DebugLog.logDebug("Constants.CURRENT_SUBJECT_ID = " + SdkConstants.payWay);
        try {
            params.put("py_id", py_id);
            params.put("py_version", py_version);
            params.put("amount", amount);
            // When payWay is empty, coinPassword is used as subject_id.
            params.put("subject_id", StringUtil2.isEmpty(SdkConstants.payWay) ? SdkConstants.coinPassword : SdkConstants.payWay);
            params.put("cp_open_id", cp_open_id);
            params.put("core_user", core_user);
            params.put("role_server_id", role_server_id);
            params.put("co_order_id", co_order_id);
            // The role fields are read from GameSdkCore's static state at call time, so they
            // reflect the last role data set there.
            JSONObject otherjson = new JSONObject();
            otherjson.put("role_id", GameSdkCore.roleId);
            otherjson.put("role_name", GameSdkCore.roleName);
            otherjson.put("role_rank", GameSdkCore.roleLevel);
            otherjson.put("role_vip", GameSdkCore.vipLevel);
            params.put("other_ext", otherjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
