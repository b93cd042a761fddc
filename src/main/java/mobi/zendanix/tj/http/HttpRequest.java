/*
 * Runs one HTTP exchange on an AsyncTask worker thread and reports back on the main thread.
 * doInBackground opens the connection, sends the optional JSON body, reads the whole reply as
 * UTF-8 and passes it to the parser. Any failure sets errorCode and errorMessage and returns null.
 * onPostExecute then calls onSuccess or onFailure depending on whether the result is null, so a
 * parser that returns null leads to onFailure.
 */
package mobi.zendanix.tj.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.tj.util.TjLog;

/**
 * 统计网络请求。execute(url) 发 GET 请求，execute(url, json) 把 json 作为请求体发 POST 请求。
 * 返回内容交给 parser 解析，结果在主线程回调 callback。
 */
public class HttpRequest<T> extends AsyncTask<String, Integer, T> {

    /**
     * 15000 ms, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 1000 * 15;

    private Context context;
    private ResponseParser<T> parser;
    /**
     * May be null, in which case the result is dropped.
     */
    private RequestCallback<T> callback;

    /**
     * Written on the worker thread and read in onPostExecute. AsyncTask makes the writes visible
     * there, so no lock is used.
     */
    private int errorCode;
    private String errorMessage;

    public HttpRequest(Context context, ResponseParser<T> parser, RequestCallback<T> callback) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        if (params == null || params.length == 0) {
            // -1 marks failures raised on this side, as opposed to an HTTP status code.
            errorCode = -1;
            errorMessage = "no url";
            return null;
        }
        String url = params[0];
        // A second param, even empty text, makes the request a POST. Without one it is a GET.
        String body = params.length > 1 ? params[1] : null;
        TjLog.logDebug("request url:" + url + ",body:" + body);
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(TIMEOUT);
            http.setReadTimeout(TIMEOUT);
            http.setRequestProperty("Accept", "*/*");
            http.setRequestProperty("Accept-Charset", "UTF-8");
            http.setRequestProperty("User-Agent", "Android-vendor-tj");
            if (body != null) {
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = http.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                // The body stream is closed before getResponseCode so the whole body is sent
                // first.
                out.close();
            } else {
                http.setRequestMethod("GET");
            }

            int status = http.getResponseCode();
            // Only 200 counts as success. Other 2xx codes such as 204 also fail, with the status
            // as errorCode.
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = status;
                errorMessage = "http status " + status;
                return null;
            }
            String response = readAll(http.getInputStream());
            TjLog.logDebug("response:" + response);
            // parse runs on the worker thread, not the main thread.
            T result = parser.parse(response);
            // A null parse result is given errorCode -1 and "bad response", and the null returned
            // below leads to onFailure.
            if (result == null) {
                errorCode = -1;
                errorMessage = "bad response";
            }
            return result;
        } catch (Exception e) {
            TjLog.logException(e);
            errorCode = -1;
            errorMessage = e.toString();
            return null;
        } finally {
            if (http != null) {
                // disconnect runs on every path, including the early returns above.
                http.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // A cancelled task does not reach onPostExecute, so no callback runs in that case either.
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(errorCode, errorMessage);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Reads to the end of the stream with no size limit, so the whole reply is held in memory.
        in.close();
        // Decodes as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
