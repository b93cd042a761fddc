// Stand-in for the TouTiao (今日头条) ad reporting SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.thirdparty;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoReporter {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[TouTiaoReporter] " + report);
    }

    public static void init(Context context, String appId) {
        record("init appId=" + appId);
    }

    public static void setUserUniqueID(String userId) {
        record("setUserUniqueID " + userId);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register method=" + method + " success=" + success);
    }

    public static void onLogin() {
        record("login");
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        record("createRole roleId=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        record("updateLevel level=" + level);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }
}
