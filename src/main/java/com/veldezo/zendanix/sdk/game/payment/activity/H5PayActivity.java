/*
 * Shows a payment web page in a WebView, sends app-scheme pay links out to other apps, and reports
 * the outcome to PayManager before closing. onCreate reads the Intent extras and sets the
 * orientation, then initViews loads the page according to pay_type and wires up the web clients
 * and the buttons. The outcome can come from the page through the JS bridge, from the back and
 * close buttons, from the system back key, or from the server order-status query in
 * checkPayResult2. paySuccess and backCancelable are shared between the page's bridge calls and
 * these UI handlers. notifyFinish and notifyCancelled post their work to the UI thread because
 * some of their callers run elsewhere.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.widget.PayWebView;
import com.veldezo.zendanix.sdk.widget.PullRefreshLayout;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.activity.web.WebPanelLayout;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.payment.model.CheckOrderResult;
import com.veldezo.zendanix.sdk.game.payment.parser.H5PayResultParser;
import com.veldezo.zendanix.sdk.game.payment.PayManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a pull on the refresh layout reloads the current page
 * through onRefresh.
 */
public class H5PayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView titleView;
    private WebPanelLayout webPanel = null;

    private PullRefreshLayout refreshLayout;
    protected ProgressBar progressBar;
    protected PayWebView webView;
    private String payUrl;
    private String payType;
    private String postData;
    private String title;

    /**
     * When false, the system back key is ignored. It is cleared for the two H5 pay types and when
     * the front_notify page loads.
     */
    private boolean backCancelable = true;

    /**
     * Set only by the page through setPayResultType. It decides whether the back button, and the
     * close icon for other pay types, reports success or cancel.
     */
    private boolean paySuccess = false;

    /**
     * Sent as the Referer header, but only on the initial wechat_h5 load.
     */
    private String refererUrl = "http://pay.payvendor.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        payType= intent.getStringExtra("pay_type");
        try {
            // isportrait defaults to false. In that case the orientation follows
            // ZendaNixSDKManager.sdkIslandspace: true gives sensor landscape and false gives
            // sensor portrait.
            boolean isPortrait = intent.getBooleanExtra("isportrait", false);
            if (isPortrait) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if(ZendaNixSDKManager.sdkIslandspace){
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }else{
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        payUrl = intent.getStringExtra("URL");
        // Defaults to true and is passed to WebPanelLayout as its fourth constructor argument.
        boolean no_left = intent.getBooleanExtra("no_left", true);
        postData = intent.getStringExtra("POSTDATA");
        DebugLog.logVerbose("sdk内部网页title " + title + " urlInfo =" + payUrl);

        // The panel must be set as the content view before initViews, which reads every child view
        // from webPanel.
        webPanel = new WebPanelLayout(this, title, "", no_left);
        setContentView(webPanel);
        titleView = webPanel.getTitleView();

        initViews();


    }

    private void initViews() {

        refreshLayout = (PullRefreshLayout) webPanel.getSwipeLayout();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(0xFFF57D27);

        progressBar = webPanel.getProgressBar();
        webView = webPanel.getWebView();
        // Page scripts reach the JSObject methods under the global name sdk_pay_bridge.
        webView.addJavascriptInterface(new JSObject(), "sdk_pay_bridge");

        // Both H5 types hide the back button and disable the back key. The only way out is then
        // the close icon, which asks the server for the result instead of trusting paySuccess.
        if ("wechat_h5".equals(payType) || "now_upmp_alipay_h5".equals(payType)) {
            if ("wechat_h5".equals(payType)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Referer", refererUrl);

                webView.loadUrlWithHeaders(payUrl, map);
            } else if ("now_upmp_alipay_h5".equals(payType)) {
                if (payUrl.startsWith("alipays://")) {
                    try {
                        Uri uri = Uri.parse(payUrl);
                        Intent intentt = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intentt);
                        webView.loadUrlWithPostData("http://pay.payvendor.example/phone/sdk_pay_h5/index.html?type=result", postData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(this, "跳转支付宝失败，请检查是否安装APP", Toast.LENGTH_SHORT).show();
                        notifyCancelled();
                    }
                } else {
                    webView.loadUrlWithPostData(payUrl, postData);
                }
            }
            webPanel.getBackButton().setVisibility(View.INVISIBLE);
            backCancelable = false;
        } else {
            // All other pay types simply POST postData to payUrl.
            webView.loadUrlWithPostData(payUrl, postData);
        }

        refreshLayout.setWebView(webView);

        webView.setWebViewClient(new WebViewClient() {


            // Returning true keeps the WebView from loading the URL itself; returning false lets
            // it load normally. Only three URL prefixes are intercepted.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                DebugLog.logVerbose("webView url " + url);

                if (url.startsWith("alipays://")) {//如果是alipays:开头的scheme则需要直接进行该支付了
                    try {

                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        // Only now_upmp_alipay_h5 switches to the result page here, and it does so
                        // with a plain GET, unlike the POST used in initViews.
                        if ("now_upmp_alipay_h5".equals(payType)) {
                            webView.loadUrl("http://pay.payvendor.example/phone/sdk_pay_h5/index.html?type=result");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(H5PayActivity.this, "跳转支付宝失败，请检查是否安装APP", Toast.LENGTH_SHORT).show();
                        notifyCancelled();
                        // Returning false hands the URL back to the WebView even though
                        // notifyCancelled has already queued finish().
                        return false;
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {//处理微信支付加载的页面
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // Only wechat_h5 moves the WebView to the result page after launching the
                        // other app.
                        if ("wechat_h5".equals(payType)) {
                            webView.loadUrl("http://pay.payvendor.example/phone/sdk_pay_h5/index.html?type=result");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(H5PayActivity.this, "跳转微信失败，请检查是否安装APP", Toast.LENGTH_SHORT).show();
                        notifyCancelled();
                        return false;
                    }
                    return true;
                } else if (url.startsWith("http://pay.payvendor.example/recharge_api/front_notify")) {
                    //支付结果通知页面：隐藏标题栏并禁止返回
                    webPanel.getTitleBar().setVisibility(View.INVISIBLE);
                    // The alpha byte 0x11 makes the white background almost transparent. Together
                    // with the hidden title bar and the disabled back key, this leaves the user on
                    // the notify page.
                    webView.setBackgroundColor(0x11FFFFFF);
                    backCancelable = false;
                    // The URL is loaded explicitly and true is returned so the view changes above
                    // are in place before the page loads.
                    webView.loadUrl(url);
                    return true;

                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebView v = view;
                // The page's own title replaces the TITLE extra that was shown when the panel was
                // created.
                titleView.setText(v.getTitle());

                // Stops the pull-to-refresh spinner that onRefresh started.
                refreshLayout.setRefreshing(false);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setMax(100);
                // For example, 40 makes the bar visible at 40 of 100, and 100 or more hides it
                // until the next load.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webPanel.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the H5 pay types this button is invisible, so in practice this branch serves
                // the other types.
                if (paySuccess) {
                    notifyFinish();
                } else {
                    notifyCancelled();
                }
            }
        });

        webPanel.getCloseIcon().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the two H5 types the result is decided by the server query; other types rely
                // on the flag the page set.
                if ("wechat_h5".equals(payType) || "now_upmp_alipay_h5".equals(payType)) {
                    checkPayResult2();
                } else {
                    if (paySuccess) {
                        notifyFinish();
                    } else {
                        notifyCancelled();
                    }
                }
            }
        });
    }

    /**
     * 支付结果查询
     */
    private void checkPayResult2() {

        // The order_id extra is read on every call. If it is missing or empty, the payment is
        // cancelled at once and no request is sent.
        String orderId = getIntent().getStringExtra("order_id");

        DebugLog.logDebug("requestCheckPayResult " + " orderId = " + orderId);

        if (!TextUtils.isEmpty(orderId)) {

            PostTask<CheckOrderResult> request = new PostTask<CheckOrderResult>(this, new H5PayResultParser(),
                    new ResultCallback<CheckOrderResult>() {

                        @Override
                        public void onSuccess(CheckOrderResult result, String passthrough) {

                            // Only code "0" counts as paid. Any other code, and any network error,
                            // reports cancel with no retry.
                            if ("0".equals(result.getCode())) {
                                notifyFinish();
                            } else {
                                notifyCancelled();
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage, String passthrough) {
                            notifyCancelled();
                        }
                    });

            // Hiding the cancel button keeps the user from aborting the query. Passing the dialog
            // to the task ties the dialog to the request's progress.
            LoadingDialog dialog = LoadingDialog.getInstance(this);
            dialog.setContent("支付结果查询中...");
            dialog.setTask(request);
            dialog.setShowCancel(false);

            request.setProgressView(dialog);

            // The body is the common SDK request JSON plus order_id. If put fails, the error is
            // only logged and the request still goes out without it.
            JSONObject json = GameSdkCore.buildRequestJson(this);
            try {
                json.put("order_id", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The two strings are the endpoint URL and the JSON body.
            request.execute(new String[]{"http://pay.payvendor.example/recharge_api_v2/check_order_status", json.toString()});

        } else {
            notifyCancelled();
        }
    }

    public class JSObject {

        @JavascriptInterface
        public void paymentNotify(String type) {

            DebugLog.logDebug("paymentNotify" + " type " + type);
            // Only the string "1" reports success. Any other value, including null, reports
            // cancel.
            if ("1".equals(type)) {
                notifyFinish();

            } else {
                notifyCancelled();
            }


        }

        @JavascriptInterface
        public String getUrl() {


            DebugLog.logDebug("getUrl" + " urlInfo " + payUrl);
            // Never returns null to the page; a missing URL becomes an empty string.
            return payUrl == null ? "" : payUrl;
        }

        @JavascriptInterface
        public void setPayResultType(boolean isPaySuccess) {
            DebugLog.logDebug("setPayType" + " isPaySuccess " + isPaySuccess);
            // Only records the flag. Nothing is reported until the back button or close icon is
            // pressed.
            paySuccess = isPaySuccess;
        }

        @JavascriptInterface
        public void checkPayResult() {
            DebugLog.logDebug("checkPayResult");
            checkPayResult2();
        }

        @JavascriptInterface
        public boolean is_landscape() {

            // The page gets GameSdkCore's landscape setting, which is read separately from the
            // orientation chosen in onCreate from the isportrait extra.
            boolean isSdkLandscape = GameSdkCore.getInstance(H5PayActivity.this).isSdkLandscape();

            DebugLog.logDebug("is_landscape" + " = " + isSdkLandscape);

            return isSdkLandscape;
        }

    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the superclass runs its own destroy steps.
        releaseWebView();


        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // When the flag is cleared, the back key does nothing. Otherwise it always reports cancel,
        // even if the page set paySuccess.
        if (backCancelable) {
            notifyCancelled();
        }
    }

    private void notifyFinish() {

        // Posted to the UI thread because bridge methods and network callbacks can call this.
        // PayManager is notified before the activity finishes.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                DebugLog.logDebug("notifyFinish" + " = ");

                PayManager.getInstance(H5PayActivity.this).notifyPaySuccess();
                finish();
            }
        });


    }

    private void notifyCancelled() {

        // Same threading as notifyFinish, but reports a cancelled payment instead.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                DebugLog.logDebug("notifyCancelled" + " = ");

                PayManager.getInstance(H5PayActivity.this)
                        .notifyPayCancelled();
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {

        // In debug builds the cache is cleared first, so the reload fetches the page again instead
        // of using the cache.
        if (DebugLog.debugEnabled) {
            clear();
        }
        webView.reload();
    }

    public void releaseWebView() {
        webView.removeAllViews();
        if (webView != null) {
            webView.clearCache(true);
            // Loading about:blank before destroy() stops the current page.
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    public void clear() {
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

}
