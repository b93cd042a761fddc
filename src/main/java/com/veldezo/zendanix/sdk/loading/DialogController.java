package com.veldezo.zendanix.sdk.loading;

/**
 * A progress display a network task shows before its request and closes when the reply is in or
 * the task is cancelled.
 */
public interface DialogController {
	void show();

	void close();
}
