/*
 * HttpRequest calls at most one of these per request, choosing by whether the parsed result is
 * null.
 */
package mobi.zendanix.tj.http;

/**
 * HttpRequest 的结果回调，在主线程调用
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
