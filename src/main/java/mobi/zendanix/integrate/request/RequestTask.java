/*
 * Runs one HTTP request off the UI thread and reports the outcome to a RequestCallback on the UI
 * thread. It is started with execute(url) or execute(url, body). doInBackground hands off to
 * doRequest, which picks GET or POST from the method field and parses the response text with the
 * optional ResponseParser. onPostExecute then hides the optional spinner and calls onSuccess for a
 * non-null result, or onFailure with the error fields doRequest set.
 */
package mobi.zendanix.integrate.request;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.net.ResponseParser;

import mobi.zendanix.integrate.i.Logger;
import mobi.zendanix.integrate.net.HttpUtil;
import mobi.zendanix.integrate.ui.progress.ProgressView;
import mobi.zendanix.sdk.util.StringUtil;

public class RequestTask<T> extends AsyncTask<String, Integer, T> {
    /**
     * These are the only method values doRequest acts on; any other value leaves the response
     * empty and ends in onFailure.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private Context context;
    private int method;
    private ProgressView progressView;
    private ResponseParser<T> responseParser;
    private RequestCallback<T> callBack;
    /**
     * Both are written by doRequest on the background thread and read in onPostExecute; after an
     * empty response they keep their initial 0 and null.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * Uses POST with no spinner and no parser, so the raw response string is the result.
     */
    public RequestTask(Context context, RequestCallback<T> callBack) {
        this(context, METHOD_POST, callBack);
    }

    public RequestTask(Context context, int method, RequestCallback<T> callBack) {
        this(context, method, null, null, callBack);
    }

    public RequestTask(Context context, ResponseParser<T> responseParser,
            RequestCallback<T> callBack) {
        this(context, METHOD_POST, null, responseParser, callBack);
    }

    public RequestTask(Context context, ProgressView progressView,
            ResponseParser<T> responseParser, RequestCallback<T> callBack) {
        this(context, METHOD_POST, progressView, responseParser, callBack);
    }

    public RequestTask(Context context, int method,
            ResponseParser<T> responseParser, RequestCallback<T> callBack) {
        this(context, method, null, responseParser, callBack);
    }

    /**
     * All other constructors end here; progressView and responseParser may be null and are checked
     * before use.
     */
    public RequestTask(Context context, int method,
            ProgressView progressView, ResponseParser<T> responseParser,
            RequestCallback<T> callBack) {
        this.context = context;
        this.method = method;
        this.progressView = progressView;
        this.responseParser = responseParser;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) {
            progressView.startSpinner();
        }
    }

    @Override
    protected T doInBackground(String... params) {

        return doRequest(params);
    }

    /**
     * Runs on the UI thread after doInBackground, so callbacks may touch views; a null result,
     * whether from a failure or an empty response, goes to onFailure.
     */
    @Override
    protected void onPostExecute(T result) {
        if (progressView != null) {
            progressView.hide();
        }

        if (result != null) {
            callBack.onSuccess(result);
        } else {
            callBack.onFailure(errorCode, errorMessage);
            Logger.debug("errorCode:" + errorCode + ",errorMessage:"
                    + errorMessage);
        }
    }

    /**
     * After cancel onPostExecute is not called, so neither callback runs; only the spinner is
     * hidden.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.debug("onCancelled");
        if (progressView != null) {
            progressView.hide();
        }
    }

    @SuppressWarnings("unchecked")
    protected T doRequest(String... params) {
        T t = null;
        // Calling execute() with no arguments fails here without any network call.
        if (params.length == 0) {
            errorCode = -1;
            errorMessage = "参数错误！";
        } else {
            try {
                String url = params[0];
                String post = "";
                // A body is read only when exactly two arguments are given; with three or more the
                // extra ones are ignored and the body stays empty.
                if (params.length == 2) {
                    post = params[1];
                }
                Logger.debug("url = " + url + "\n" + "post = " + post);

                String ret = "";

                if (method == METHOD_GET) {
                    ret = HttpUtil.get(url);
                } else if (method == METHOD_POST) {
                    ret = HttpUtil.post(url, post);
                }
                Logger.debug("content:" + ret);
                // An empty or null response leaves t null, so onPostExecute reports a failure
                // without a parser call.
                if (!StringUtil.isEmpty(ret)) {
                    if (responseParser != null) {
                        t = responseParser.parse(ret);
                    } else {
                        // without a parser the raw response text is handed back
                        t = (T) ret;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from the HTTP call or from parsing, becomes the same network
                // error with code -1.
                errorCode = -1;
                errorMessage = "网络错误，网络不给力";
                t = null;
            }
        }
        return t;
    }
}
