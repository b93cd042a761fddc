/*
 * Takes one snapshot of device and app memory and stores it as a single text line in shared
 * preferences under "crash_acqmem". collectMemoryInfo must be called first, because it creates the
 * ActivityManager that getAvailMemory and collectProcessInfo use. It then reads this app's figure
 * from per-process memory, available memory from ActivityManager and total memory from the first
 * line of /proc/meminfo. Results pass between the methods through the totalMemory, availMemory and
 * appMemory fields, so the order of the calls in collectMemoryInfo decides which values are ready.
 */
package com.veldezo.zendanix.sdk.app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.veldezo.zendanix.sdk.app.model.ProcessInfo;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemoryMonitor {
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    public static volatile MemoryMonitor instance = null;
    private Context context;
    private ActivityManager activityManager = null;
    private long totalMemory;
    private long availMemory;
    private long appMemory;

    private MemoryMonitor() {
    }

    public static MemoryMonitor getInstance() {
        if (instance == null) {
            synchronized (MemoryMonitor.class) {
                if (instance == null) {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }

    public void collectMemoryInfo(Context context) {
        // 创建ActivityManager对象
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 收集APP进程信息
        collectProcessInfo(context);
        String availString = getAvailMemory(context);
        String totalString = getTotalMemory(context);
        // Used memory is derived from fields set by the two calls just above, e.g. 4,000,000,000
        // total minus 1,500,000,000 available gives 2,500,000,000 bytes before formatting. Moving
        // this line above those calls would subtract stale or zero values.
        String usedString = android.text.format.Formatter.formatFileSize(context, totalMemory - availMemory);
        // For example, 20480 becomes 20,971,520 bytes before formatting.
        String appString = android.text.format.Formatter.formatFileSize(context, appMemory * 1024); // dalvikPrivateDirty is in kB
        final String tip = "系统可用内存：" + availString + "; 系统已用内存: " + usedString + "; 系统总内存为: " + totalString + "; 当前应用包名: " + context.getPackageName() + "; 当前应用所占内存: " + appString;
        final String s = "系统可用内存：" + availString + "; 系统已用内存: " + usedString + "; 系统总内存为: " + totalString + "; 当前应用包名: " + context.getPackageName() + "; 当前应用所占内存: " + appString;
        // The key matches StatConstants.KEY_CRASH_ACQMEM. Each call overwrites the previous
        // snapshot.
        PrefsHelper.getInstance(context).putString("crash_acqmem", tip);
    }

    public String getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Also kept in availMemory so that collectMemoryInfo can compute used memory.
        availMemory = mi.availMem;
        return formatSize(availMemory, context);
    }

    public String formatSize(long size, Context context) {
        return android.text.format.Formatter.formatFileSize(context, size);
    }

    public String getTotalMemory(Context context) {
        String FILE_PATH = "/proc/meminfo";
        String str2 = null;
        long initial_memory = 0;
        try {
            FileReader fr = new FileReader(FILE_PATH);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            // Only the first line is read. In /proc/meminfo that line is "MemTotal:" followed by a
            // number and "kB", so after the whitespace split index 1 holds the number.
            str2 = localBufferedReader.readLine();
            String[] arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }

            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            totalMemory = initial_memory;
            localBufferedReader.close();

        } catch (IOException e) {
        }

        // If the read throws IOException, the result formats 0 bytes and totalMemory keeps
        // whatever value it had before.
        return android.text.format.Formatter.formatFileSize(context, initial_memory);
    }

    public void collectProcessInfo(Context context) {
        // 创建进程信息的集合对象
        List<ProcessInfo> plist = new ArrayList<ProcessInfo>();
        // 获得系统进程信息
        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            int pid = appInfo.pid; // 进程ID
            int uid = appInfo.uid; // 用户ID
            // 进程名，默认是包名或者由属性android：process指定
            String processName = appInfo.processName;
            int[] myMempid = new int[]{pid};
            // Only one pid is passed, so memInfo[0] always belongs to this process.
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(myMempid);
            int memSize = memInfo[0].dalvikPrivateDirty;
            // 构造一个ProcessInfo对象，并赋值
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.setPid(pid);
            processInfo.setUid(uid);
            processInfo.setMemSize(memSize);
            processInfo.setProcessName(processName);
            plist.add(processInfo); // 把每个进程的信息放入到集合对象中
            // 获得每个进程里运行的应用程序（包），即每个应用程序或者服务都运行于一个进程。
            String[] packageNameList = appInfo.pkgList;
            // The whole collected list is rescanned after each process is added. appMemory ends up
            // with the last entry whose process name equals this package name. If none matches, it
            // keeps its earlier value, 0 at first.
            for (int i = 0; i < plist.size(); i++) {
                String name = plist.get(i).getProcessName();
                String packagename = context.getPackageName();
                if (packagename.equals(name)) {
                    appMemory = plist.get(i).getMemSize();
                }
            }
        }
    }
}
