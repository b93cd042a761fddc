/*
 * Static entry points that apps call to start the statistics module, report events and pass
 * lifecycle signals. Every method forwards to TjFacade inside a try/catch, prints any Exception
 * and does not rethrow it, so callers never see a failure. create, initTj and tjEvent first reject
 * a null Context or event with a debug log, and tjEvent also requires an event key. The lifecycle
 * calls and the two getters skip those null checks.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.util.TjLog;

/**
 * 统计SDK客户端入口
 */
public class ZendaNixTjSdk {

    public static void setDebug(boolean debug) {
    }

    /**
     * Returns quietly after a log line on null input; any Exception from TjFacade.create is
     * printed and swallowed.
     */
    public static void create(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        if (context == null) {
            TjLog.logDebug("error:create(), the  Context is null");
            return;
        }

        if (zendaNixTjEventInfo == null) {
            TjLog.logDebug("error:create(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            TjFacade.create(context, zendaNixTjEventInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same guards as create, then TjFacade.initTj; the event object is passed through unchanged.
     */
    public static void initTj(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        if (context == null) {
            TjLog.logDebug("error:initTj(), the  Context is null");
            return;
        }

        if (zendaNixTjEventInfo == null) {
            TjLog.logDebug("error:initTj(), the ZendaNixTjEventInfo is null");
            return;
        }

        try {
            TjFacade.initTj(context, zendaNixTjEventInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void tjEvent(Context context, ZendaNixTjEventInfo zendaNixTjEventInfo) {
        if (context == null) {
            TjLog.logDebug("error:tjEvent(), the Context is null");
            return;
        }

        if (zendaNixTjEventInfo == null) {
            TjLog.logDebug("error:tjEvent(), the ZendaNixTjEventInfo is null");
            return;
        }

        String key = zendaNixTjEventInfo.getEventKey();

        // TextUtils.isEmpty treats both null and "" as empty, while a key of " " passes and is
        // forwarded.
        if (TextUtils.isEmpty(key)) {
            TjLog.logDebug("error:tjEvent(), the event key in ZendaNixTjEventInfo is empty");
            return;
        }

        try {
            TjFacade.tjEvent(context, zendaNixTjEventInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * No null check on context here; whatever TjFacade.onResume does with null decides the
     * outcome, and an Exception is only printed.
     */
    public static void onResume(Context context) {
        try {
            TjFacade.onResume(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            TjFacade.onPause(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void retain(Context context) {
        try {
            TjFacade.retain(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Takes no Context and forwards straight to TjFacade.onExitApp.
     */
    public static void onExitApp() {
        try {
            TjFacade.onExitApp();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns "" only when an exception is caught; otherwise it returns TjFacade's value as-is,
     * which this method does not check.
     */
    public static String getOAID() {
        String oaid = "";
        try {
            oaid = TjFacade.getOAID();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return oaid;
    }

    /**
     * Same pattern as getOAID: "" when an Exception is caught, otherwise TjFacade's value
     * unchanged.
     */
    public static String getDeviceKey(Context context) {
        String deviceKey = "";
        try {
            deviceKey = TjFacade.getDeviceKey(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return deviceKey;
    }

    public static void clearCache(Context context) {

    }
}
