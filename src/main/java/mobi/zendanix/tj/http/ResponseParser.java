package mobi.zendanix.tj.http;

/**
 * 把服务器返回的文本解析为结果对象；返回 null 表示结果不可用，HttpRequest 随后回调 onFailure
 */
public interface ResponseParser<T> {

    T parse(String response);
}
