/*
 * Callback interface through which PermissionHelper.notifyResult delivers a request's grant
 * results.
 */
package com.veldezo.zendanix.sdk.permission;

/**
 * 权限申请结束后的回调；grantResults 与申请的权限一一对应（PackageManager.PERMISSION_GRANTED 或
 * PERMISSION_DENIED）。
 */
public interface PermissionListener {

	void onPermissionResult(int[] grantResults);
}
