// Stand-in for the Reyun tracking SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.thirdparty;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RyReporter {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[RyReporter] " + report);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("init appKey=" + appKey + " channelId=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register account=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login account=" + accountId);
    }
}
