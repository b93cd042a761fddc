// Stand-in for the GDT (广点通) user-action reporting SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.thirdparty;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GdtReporter {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[GdtReporter] " + report);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init userActionSetId=" + userActionSetId);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String platform) {
        record("init " + platform + " userActionSetId=" + userActionSetId);
    }

    public static void onRegister(Context context) {
        record("register");
    }

    public static void onLogin() {
        record("login");
    }

    public static void onPay(Context context, int money) {
        record("pay money=" + money);
    }

    public static void reportResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void retain(Context context) {
        record("retain");
    }
}
