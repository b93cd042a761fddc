// Stand-in for an ad platform's page (activity) tracking SDK, called by the tj statistics code. It takes each report,
// keeps it in REPORTS and prints it; nothing is sent anywhere.
package mobi.zendanix.tj.platform;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PageTracker {

    public static final List<String> REPORTS = new ArrayList<>();

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
        System.out.println("[PageTracker] " + report);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }
}
