/*
 * Serializable snapshot of a server time string and an elapsed countdown time in milliseconds,
 * cached per user between sessions.
 */
package com.veldezo.zendanix.sdk.game.login.timer;

import java.io.Serializable;

public class CountDownInfo implements Serializable {
    public String serverTime; //服务器时间
    public long differTime; //客户端连续在线时间

    @Override
    public String toString() {
        return "CountDownInfo{" +
                "serverTime='" + serverTime + '\'' +
                ", differTime=" + differTime +
                '}';
    }
}
