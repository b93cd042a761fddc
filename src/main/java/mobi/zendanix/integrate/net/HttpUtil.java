/*
 * Opens each connection with shared 15-second timeouts and headers, sends a GET or a POST, and
 * returns the body read by HttpHelper, or null on any status other than 200. Network failures
 * surface as IOException.
 */
package mobi.zendanix.integrate.net;

import com.veldezo.zendanix.sdk.net.HttpHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 联运层的同步 HTTP 请求，返回回复正文；HTTP 状态不是 200 时返回 null。
 * 只在后台线程（HttpTask、RequestTask）调用。
 */
public class HttpUtil {

    private static final int TIMEOUT_MS = 15000;

    public static String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        // getResponseCode sends the request; any status other than 200 disconnects and returns
        // null, not the error body.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return null;
        }
        return HttpHelper.readResponse(connection);
    }

    /**
     * 正文以 { 或 [ 开头时按 JSON 发送，否则按表单（a=1&b=2）发送。
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A null body sends an empty form POST.
        String text = body == null ? "" : body;
        String trimmed = text.trim();
        // The check uses the trimmed text but the original is sent, so " {\"a\":1}" goes out as
        // JSON with its leading space.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        byte[] bytes = text.getBytes("UTF-8");
        // The length is the UTF-8 byte count, not the char count; for example, "金额=1" is 4 chars
        // but 8 bytes.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            // The stream is closed even if the write throws.
            out.close();
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return null;
        }
        return HttpHelper.readResponse(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Because this header is set by hand, HttpURLConnection leaves a compressed body for
        // HttpHelper.readResponse to handle.
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setRequestProperty("User-Agent", "Android zendanix rh");
        return connection;
    }
}
