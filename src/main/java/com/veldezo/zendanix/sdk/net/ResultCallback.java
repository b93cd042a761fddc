/*
 * Receives a task's outcome, either success or error, together with the caller's tag.
 */
package com.veldezo.zendanix.sdk.net;

public abstract interface ResultCallback<T> {
	public abstract void onSuccess(T result, String tag);

	public abstract void onError(int errorCode, String errorMessage, String tag);
}
