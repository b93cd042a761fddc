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

    public HttpTask(Context paramContext, HttpCallback<T> paramHttpCallback) {
        this(paramContext, METHOD_POST, paramHttpCallback);
    }

    public HttpTask(Context paramContext, int method, HttpCallback<T> paramHttpCallback) {
        this(paramContext, method, null, null, paramHttpCallback);
    }

    public HttpTask(Context paramContext, ResponseParser<T> paramResponseParser, HttpCallback<T> paramHttpCallback) {
        this(paramContext, METHOD_POST, null, paramResponseParser, paramHttpCallback);
    }

    public HttpTask(Context paramContext, ProgressView paramProgressView, ResponseParser<T> paramResponseParser, HttpCallback<T> paramHttpCallback) {
        this(paramContext, METHOD_POST, paramProgressView, paramResponseParser, paramHttpCallback);
    }

    public HttpTask(Context paramContext, int method, ResponseParser<T> paramResponseParser, HttpCallback<T> paramHttpCallback) {
        this(paramContext, method, null, paramResponseParser, paramHttpCallback);
    }


    public HttpTask(Context paramContext, int method, ProgressView paramProgressView, ResponseParser<T> paramResponseParser, HttpCallback<T> paramHttpCallback) {
        this.context = paramContext;
        this.method = method;
        this.progressView = paramProgressView;
        this.responseParser = paramResponseParser;
        this.callback = paramHttpCallback;
    }

    protected void onPreExecute() {
        if (this.progressView != null) {
            this.progressView.startSpinner();
        }
    }

    @SuppressWarnings("unchecked")
    protected T doInBackground(String... paramArrayOfString) {
        T result = null;
        if (paramArrayOfString.length == 0) {
            this.errorCode = -1;
            this.errorMessage = "参数错误！";
        } else {
            try {
                String url = paramArrayOfString[0];
                String post = "";
                if (paramArrayOfString.length == 2) {
                    post = paramArrayOfString[1];
                }
                Logger.debug("url = " + url + "\npost = " + post);
                String content = "";
                if (method == METHOD_GET) {
                    content = HttpUtil.get(url);
                } else if (method == METHOD_POST) {
                    content = HttpUtil.post(url, post);
                }
                Logger.debug("content:" + content);
                if (!StringUtil2.isEmpty(content)) {
                    if (this.responseParser != null) {
                        result = this.responseParser.parse(content);
                    } else {
                        // 没有解析器时直接返回原始内容
                        result = (T) content;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.errorCode = -1;
                this.errorMessage = "网络错误，网络不给力";
            }
        }
        return result;
    }

    protected void onPostExecute(T paramT) {
        if (this.progressView != null) {
            this.progressView.hide();
        }

        if (paramT != null) {
            this.callback.onSuccess(paramT);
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
