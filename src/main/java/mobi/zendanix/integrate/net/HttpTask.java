/*
 * Performs one GET or POST on a background thread and hands the outcome to an HttpCallback on the
 * UI thread. onPreExecute shows the optional ProgressView, and doInBackground fetches through
 * HttpUtil and parses the body. onPostExecute hides the view and calls onSuccess for a non-null
 * result, or onFailure otherwise. The error fields are written on the worker thread and read in
 * onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package mobi.zendanix.integrate.net;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import mobi.zendanix.integrate.i.Logger;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import mobi.zendanix.integrate.ui.progress.ProgressView;

/**
 * 异步HTTP请求任务
 *
 * @param <T> 响应解析后的类型
 */
public class HttpTask<T> extends AsyncTask<String, Integer, T> {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private int method;
    private ProgressView progressView;
    private Context context;
    private ResponseParser<T> responseParser;
    private HttpCallback<T> callback;

    private int errorCode;
    private String errorMessage;

    /**
     * Constructors that take no method default to POST, and those without a parser deliver the raw
     * body.
     */
    public HttpTask(Context context, HttpCallback<T> callback) {
        this(context, METHOD_POST, callback);
    }

    public HttpTask(Context context, int method, HttpCallback<T> callback) {
        this(context, method, null, null, callback);
    }

    public HttpTask(Context context, ResponseParser<T> responseParser, HttpCallback<T> callback) {
        this(context, METHOD_POST, null, responseParser, callback);
    }

    public HttpTask(Context context, ProgressView progressView, ResponseParser<T> responseParser, HttpCallback<T> callback) {
        this(context, METHOD_POST, progressView, responseParser, callback);
    }

    public HttpTask(Context context, int method, ResponseParser<T> responseParser, HttpCallback<T> callback) {
        this(context, method, null, responseParser, callback);
    }


    public HttpTask(Context context, int method, ProgressView progressView, ResponseParser<T> responseParser, HttpCallback<T> callback) {
        this.context = context;
        this.method = method;
        this.progressView = progressView;
        this.responseParser = responseParser;
        this.callback = callback;
    }

    protected void onPreExecute() {
        if (this.progressView != null) {
            this.progressView.startSpinner();
        }
    }

    @SuppressWarnings("unchecked")
    protected T doInBackground(String... params) {
        T result = null;
        // execute() with no arguments fails with code -1 and makes no request.
        if (params.length == 0) {
            this.errorCode = -1;
            this.errorMessage = "参数错误！";
        } else {
            try {
                String url = params[0];
                String post = "";
                // params[0] is the URL. params[1] is sent as the POST body only when exactly two
                // arguments are given; otherwise the body is empty.
                if (params.length == 2) {
                    post = params[1];
                }
                Logger.debug("url = " + url + "\npost = " + post);
                String content = "";
                if (method == METHOD_GET) {
                    content = HttpUtil.get(url);
                } else if (method == METHOD_POST) {
                    content = HttpUtil.post(url, post);
                }
                Logger.debug("content:" + content);
                // An empty body, a method other than GET or POST, or a parser returning null all
                // leave result null. errorCode and errorMessage stay unset, so onFailure receives
                // 0 and null.
                if (!StringUtil2.isEmpty(content)) {
                    // Without a parser, the unchecked cast passes the body String through as T.
                    if (this.responseParser != null) {
                        result = this.responseParser.parse(content);
                    } else {
                        // 没有解析器时直接返回原始内容
                        result = (T) content;
                    }
                }
            } catch (Exception e) {
                // Parser and network exceptions alike become code -1 with the network-error
                // message.
                e.printStackTrace();
                this.errorCode = -1;
                this.errorMessage = "网络错误，网络不给力";
            }
        }
        return result;
    }

    protected void onPostExecute(T result) {
        if (this.progressView != null) {
            this.progressView.hide();
        }

        if (result != null) {
            this.callback.onSuccess(result);
        } else {
            this.callback.onFailure(this.errorCode, this.errorMessage);
            Logger.debug("errorCode:" + this.errorCode + ",errorMessage:" + this.errorMessage);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.debug("onCancelled");
        if (this.progressView != null) {
            this.progressView.hide();
        }
    }
}
