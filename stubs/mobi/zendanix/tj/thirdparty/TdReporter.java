// Stand-in for the TalkingData game analytics SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.thirdparty;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TdReporter {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[TdReporter] " + report);
    }

    public static void init(Context context, String appId, String channelId) {
        record("init appId=" + appId + " channelId=" + channelId);
    }

    public static void onRegister(String accountId) {
        record("register account=" + accountId);
    }

    public static void onLogin(String accountId) {
        record("login account=" + accountId);
    }
}
