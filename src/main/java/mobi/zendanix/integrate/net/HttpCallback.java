package mobi.zendanix.integrate.net;

/**
 * HttpTask 的结果回调，在主线程调用。解析结果为 null 时走 onFailure。
 *
 * @param <T> 响应解析后的类型
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
