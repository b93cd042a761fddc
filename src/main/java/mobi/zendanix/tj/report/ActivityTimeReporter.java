/*
 * Forwards ReportListener callbacks as user_action events through TjFacade.tjEvent, putting a key,
 * the callback's time in whole seconds and a content string into the event's extension info.
 */
package mobi.zendanix.tj.report;

import android.content.Context;

import com.elsavia.service.detect.ReportListener;

import mobi.zendanix.tj.TjFacade;
import mobi.zendanix.tj.ZendaNixTjEventInfo;

/**
 * 把 ActivityTimeTracker 的活动时长和会话开始报告作为 user_action 事件交给统计：
 * 扩展 key 为 activity_time（前台秒数，content 为各段记录）或 activity_start（content 为 "电话权限,是否前台"）。
 */
public class ActivityTimeReporter implements ReportListener {

    private final Context context;

    public ActivityTimeReporter(Context context) {
        // Keeps the application context, so the Context passed in, such as an Activity, is not
        // held by this reporter.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onForegroundTime(long totalTime, long startTime, String records) {
        report("activity_time", totalTime, records);
    }

    @Override
    public void onReport(long interval, boolean hasPhonePermission, boolean hasTop) {
        report("activity_start", interval, (hasPhonePermission ? "1" : "0") + "," + (hasTop ? "1" : "0"));
    }

    private void report(String key, long millis, String content) {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setEventKey("user_action");
        info.getExtInfo().setKey(key);
        // Integer division truncates: 1999 ms reports "1", and anything under 1000 ms reports "0".
        info.getExtInfo().setOnlineTime(String.valueOf(millis / 1000));
        info.getExtInfo().setContent(content);
        TjFacade.tjEvent(context, info);
    }
}
