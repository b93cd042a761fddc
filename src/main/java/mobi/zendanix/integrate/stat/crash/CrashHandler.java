/*
 * Records an uncaught exception to shared preferences, then hands it on. init installs the
 * singleton as the default handler and remembers the handler that was there before. On a crash,
 * uncaughtException writes the thread name and stack trace, the login account, the network type
 * and the time under the crash_flag_* keys, then calls the earlier handler. The record is a single
 * slot, so a second crash before upload overwrites the first.
 */
package mobi.zendanix.integrate.stat.crash;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DeviceInfoProvider;
import mobi.zendanix.integrate.i.SpUtil;
import mobi.zendanix.integrate.stat.NetMethod;

/**
 * 未捕获异常的记录者。崩溃时把异常堆栈存进 NetMethod 的崩溃记录（crash_flag_*），再交给原来的
 * 处理者；下次启动时 NetMethod.checkCrashFlag 把记录上报，成功后清除。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** 崩溃上报的 key */
    public static final String CRASH_KEY = "crash";

    /**
     * Created lazily by getInstance, under the class lock.
     */
    private static CrashHandler instance;

    private Context context;
    /**
     * Handler that was installed before the first init. When it is null, the crash is recorded and
     * nothing else runs.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复 init 时不把自己当成原来的处理者
        if (current != this) {
            // On a repeated init, the previous value is kept because current is this handler
            // itself, which avoids calling itself in a loop.
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Errors while saving are swallowed so that the earlier handler still runs.
            saveCrash(thread, ex);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrash(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("thread: " + thread.getName());
        ex.printStackTrace(printWriter);
        printWriter.flush();

        String loginAccount = "";
        try {
            // requireInstance throws until NetMethod is set up, and the catch below then leaves
            // the account as empty text.
            String account = NetMethod.requireInstance().getLoginAccount();
            if (account != null) {
                loginAccount = account;
            }
        } catch (Exception e) {
            // NetMethod 还未初始化
        }
        DeviceInfo deviceInfo = DeviceInfoProvider.collectDeviceInfo(context);
        // A null DeviceInfo records network type 0.
        int networkType = deviceInfo == null ? 0 : deviceInfo.getNetworkType();

        SpUtil sp = SpUtil.from(context);
        sp.putString2("crash_flag_key", CRASH_KEY);
        sp.putString2("crash_flag_content", writer.toString());
        sp.putString2("crash_flag_loginaccount", loginAccount);
        sp.putString2("crash_flag_networktype", "" + networkType);
        // The time is stored in whole seconds because integer division drops the milliseconds:
        // 12345678 ms is stored as 12345.
        sp.putString2("crash_flag_time", "" + System.currentTimeMillis() / 1000);
    }
}
