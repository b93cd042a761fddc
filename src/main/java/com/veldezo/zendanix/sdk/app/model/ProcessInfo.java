/*
 * Bean for one process entry. pid and uid can only be written here, while the memory size and the
 * process name can be read back.
 */
package com.veldezo.zendanix.sdk.app.model;

/**
 * 一个运行中进程的信息：进程ID、用户ID、进程名和所占内存（KB）。
 */
public class ProcessInfo {

    private int pid;
    private int uid;
    private int memSize;
    private String processName;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMemSize() {
        return memSize;
    }

    public void setMemSize(int memSize) {
        this.memSize = memSize;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
