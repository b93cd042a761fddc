// Stand-in for the Kuaishou ad reporting SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.thirdparty;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KuaishouReporter {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[KuaishouReporter] " + report);
    }

    public static void init(Context context, String appId, String appName) {
        record("init appId=" + appId + " appName=" + appName);
    }

    public static void onRegister() {
        record("register");
    }

    public static void onPay(int money) {
        record("pay money=" + money);
    }
}
