/*
 * Single-method callback that delivers the one boolean answer to sdkPreventAddiction.
 */
package com.veldezo.listener;

/**
 * 防沉迷查询结果：true 表示当前用户需要开启防沉迷。
 */
public interface OnPreventAddictionListener {

	void onResult(boolean result);
}
