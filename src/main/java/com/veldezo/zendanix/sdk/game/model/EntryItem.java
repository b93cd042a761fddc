package com.veldezo.zendanix.sdk.game.model;

/**
 * 用户中心的一个入口项。
 */
public class EntryItem {
}
