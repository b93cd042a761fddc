package com.veldezo.zendanix.sdk.net;

/**
 * Turns a response body (already decrypted by the task) into a result object. A null return
 * tells the task that the response could not be used, and its callback's onError runs.
 */
public interface ResponseParser<T> {
	T parse(String response);
}
