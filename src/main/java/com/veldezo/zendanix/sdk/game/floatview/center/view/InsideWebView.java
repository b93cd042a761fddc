/*
 * Builds a centred floating panel with a title bar and a body that shows either a web page or an
 * empty-content view, and exposes a JavaScript bridge to that page. The four-argument constructor
 * stores url, title and the refresh option, then calls init. init sizes the panel by SDK
 * orientation and adds the background, title, footer and body in that order. The close icon and
 * the page's go_back call both end in the host's OnFinishListener, so the host must set it before
 * either can fire. The host also drives onBackPressed, onRefresh and destroyWebView.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.CustomWebView;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.BrowserUtils;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 内嵌WebView页面
 */
public class InsideWebView extends BaseLayout implements View.OnClickListener {

    /**
     * Centred panel holding the title bar and body; its size depends on the SDK orientation.
     */
    private RelativeLayout contentLayout;

    private ImageView closeButton;
    private ImageView backButton;
    private ImageView refreshButton;
    private TextView titleView;
    private OrangePressButton officialSiteButton;

    /**
     * Page to load; null or empty gives the empty-content view instead of a WebView.
     */
    private String url;
    private String titleText;
    /**
     * When true, initTitle adds a refresh icon; otherwise refreshButton stays null.
     */
    private boolean showRefreshButton;
    /**
     * Stays null when url is empty, which is why every method that uses it checks for null first.
     */
    private CustomWebView webView;
    /**
     * Activity used for the WebView, toasts, the clipboard, the browser and activity launches;
     * only the four-argument constructor sets it.
     */
    private Activity mContext;

    private OnFinishListener finishListener;

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Leaves url, title, mContext and the refresh option unset, and does not call init itself.
     */
    public InsideWebView(Activity context) {
        super(context);
    }

    /**
     * Fields are assigned before init because initTitle reads showRefreshButton and titleText, and
     * initBody reads url.
     */
    public InsideWebView(Activity context, String url, boolean showRefreshButton, String titleText) {
        super(context);
        this.mContext = context;
        this.url = url;
        this.showRefreshButton = showRefreshButton;
        this.titleText = titleText;
        init(context);
    }

    public CustomWebView getWebView() {
        return webView;
    }

    @Override
    protected void init(Context context) {
        // Full-size translucent layer added first, so the panel added next draws on top of it.
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(0x22000000);
        addView(backgroundLayout, backgroundLayoutParams);

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams;
        // Panel is 490 x 270 dp in landscape and 320 x 470 dp in portrait, centred in this layout.
        if (GameSdkCore.getInstance(context).isSdkLandscape()) { // 横屏
            // 设置中央view的宽高
            mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 490),
                    DisplayUtil.getDip(context, 270));
        } else { // 竖屏
            mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320),
                    DisplayUtil.getDip(context, 470));
        }
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout, mianLayoutParams);


        LinearLayout backGroudLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The background image starts 20 dp below the panel's top. The 38 dp title bar starts at
        // the top edge, so it overlaps the background by 18 dp.
        backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
        if (GameSdkCore.getInstance(context).isSdkLandscape()) { // 横屏
            backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                    "float_big_bg.9.png"));
        } else { // 竖屏
            backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                    "portrait_float_big_bg.9.png"));
        }
        // Added before initTitle and initBody run, so the title bar and the body draw over this
        // background.
        contentLayout.addView(backGroudLayout, backGroudLayoutParams);

        // 初始化标题
        initTitle(context);
        // 初始化尾部
        initFooter(context);
        // 初始化内容部分
        initBody(context);
    }

    @Override
    protected void initTitle(Context context) {
        // Title bar spans the panel width at 38 dp tall, with an orientation-dependent background
        // like the panel's.
        RelativeLayout tittleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (GameSdkCore.getInstance(context).isSdkLandscape()) { // 横屏
            tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                    "title_orange_bg.9.png"));
        } else { // 竖屏
            tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
                    "portrait_title_bg.9.png"));
        }
        contentLayout.addView(tittleLayout, tittleLayoutParams);


        // Close icon: a 30 dp square with 8 dp padding, aligned right with a 10 dp margin.
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
        closeButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        closeButton.setOnClickListener(this);
        tittleLayout.addView(closeButton, closeViewParams);

        // Back icon: aligned left with a 6 dp margin, so it covers 6 to 36 dp from the left edge.
        backButton = new ImageView(context);
        backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
        backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        backButton.setOnClickListener(this);
        tittleLayout.addView(backButton, backViewParams);

        // Refresh icon is placed 50 dp from the left, just right of the back icon's 6 to 36 dp
        // span.
        if (showRefreshButton) {
            refreshButton = new ImageView(context);
            refreshButton.setImageDrawable(ResourceLoader.createDrawableFromResource("refresh.png"));
            RelativeLayout.LayoutParams refreshViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30),
                    DisplayUtil.getDip(context, 30));
            refreshViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            refreshViewParams.setMargins(DisplayUtil.getDip(context, 50), 0, 0, 0);
            refreshButton.setPadding(DisplayUtil.getDip(context, 6), DisplayUtil.getDip(context, 6),
                    DisplayUtil.getDip(context, 6), DisplayUtil.getDip(context, 6));
            refreshButton.setOnClickListener(this);
            tittleLayout.addView(refreshButton, refreshViewParams);
        }

        // Title text is added only when it is non-empty; 100 dp margins on both sides keep it
        // clear of the icons at each end.
        if (!StringUtil2.isEmpty(titleText)) {
            titleView = new TextView(context);
            LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleViewParams.setMargins(DisplayUtil.getDip(context, 100), 0,
                    DisplayUtil.getDip(context, 100), 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(titleText);
            titleView.setTextSize(18);
            titleView.setTextColor(0xffffffff);
            tittleLayout.addView(titleView, titleViewParams);
        }
    }

    @Override
    protected void initBody(Context context) {
        RelativeLayout bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Body starts 38 dp down, directly under the title bar, and keeps 10 dp of bottom padding.
        bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        bodyLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(bodyLayout, bodyLayoutParams);

        // With no URL, no WebView is created and webView stays null.
        if (StringUtil2.isEmpty(url)) {
            // 空内容显示View
            addEmptyView(context, bodyLayout);
        } else {
            // 正常显示
            webView = new CustomWebView(mContext);
            LinearLayout.LayoutParams normalWebViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.loadUrl(url);
            // Returning false makes this WebView load every link itself rather than pass it to
            // another app; each URL is only logged.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DebugLog.logVerbose("webView url " + url);
                    return false;
                }
            });
            // Registers JSObject under the name game_sdk_bridge, so page script calls its
            // annotated methods as game_sdk_bridge.method(...). JavaScript is enabled on the next
            // call.
            webView.addJavascriptInterface(new JSObject(), "game_sdk_bridge");
            webView.getSettings().setJavaScriptEnabled(true);
            bodyLayout.addView(webView, normalWebViewParams);
        }
    }

    /**
     * Empty-content view: a 128 dp image near the top, a message 74 dp above the bottom, and a
     * button 20 dp above the bottom that opens the portal site through onClick.
     */
    private void addEmptyView(Context context, RelativeLayout bodyLayout) {
        officialSiteButton = new OrangePressButton(context);
        RelativeLayout.LayoutParams officialWebsiteButtonParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
        officialWebsiteButtonParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 20));
        officialWebsiteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        officialWebsiteButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        officialSiteButton.setText("去官网看看");
        officialSiteButton.setTextSize(12);
        officialSiteButton.setTextColor(Color.WHITE);
        officialSiteButton.setOnClickListener(this);
        bodyLayout.addView(officialSiteButton, officialWebsiteButtonParams);

        TextView tipsView = new TextView(context);
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 74));
        tipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipsViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsView.setGravity(android.view.Gravity.CENTER);
        tipsView.setText("非常抱歉，暂时没有任何内容");
        tipsView.setTextColor(0xff999999);
        tipsView.setTextSize(12);
        tipsView.setOnClickListener(this);
        bodyLayout.addView(tipsView, tipsViewParams);

        ImageView nothingView = new ImageView(context);
        RelativeLayout.LayoutParams nothingViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 128),
                DisplayUtil.getDip(context, 128));
        nothingViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
        nothingViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Drawable drawable = ResourceLoader.createDrawableFromResource("nothing.png");
        nothingView.setBackgroundDrawable(drawable);
        bodyLayout.addView(nothingView, nothingViewParams);
    }

    /**
     * No footer is built; init still calls this method between initTitle and initBody.
     */
    @Override
    protected void initFooter(Context context) {
    }

    /**
     * Steps back through the WebView's own history. On the first page, or with no WebView, it does
     * nothing.
     */
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Tear-down sequence: removes child views, clears the cache including disk files, loads
     * about:blank, then destroys the WebView. Call it only once the panel is finished, because a
     * destroyed WebView must not be used again.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            //销毁Webview
            webView.destroy();
        }
    }

    /**
     * Reloads the current page; without a WebView it does nothing.
     */
    public void onRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * The title-bar back icon asks the page to go back by running its win_back() function, whereas
     * onBackPressed uses WebView history. The close icon hands control to the finish listener.
     * Views with no branch here, such as the tips text, do nothing when clicked.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // 空内容页面没有WebView
            if (webView != null) {
                webView.loadUrl("javascript:win_back()");
            }
        } else if (v == closeButton) {
            finishListener.onFinish();
        } else if (v == refreshButton) {
            onRefresh();
        } else if (v == officialSiteButton) {
            BrowserUtils.openUrl(mContext, "http://www.game-portal.example/");
        }
    }

    public class JSObject {

        /**
         * Returns the logged-in user's core_user and session_id as a JSON string. If a put throws,
         * the string holds only the fields added before it.
         */
        @JavascriptInterface
        public String getUserInfo() {
            JSONObject object = new JSONObject();
            try {
                object.put("core_user",
                        GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
                object.put("session_id",
                        GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Returns the same common request fields that GameSdkCore.buildRequestJson supplies for
         * the rating request in ScoreDialog.
         */
        @JavascriptInterface
        public String getSDKInfo() {
            JSONObject object = GameSdkCore.buildRequestJson(mContext);
            return object.toString();
        }

        /**
         * The "core_user" key here holds the login account, not the core-user value that
         * getUserInfo returns. The object also carries the session id and game id, with
         * voucher_types fixed to "1" and amount to 0.
         */
        @JavascriptInterface
        public String vouchers_init() {
            JSONObject object = new JSONObject();
            try {
                object.put("core_user",
                        GameSdkCore.getInstance(mContext).getUserInfo().getLoginAccount());
                object.put("session_id",
                        GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
                object.put("game_id", GameSdkCore.getInstance(mContext).getGameId());
                object.put("voucher_types", "1");
                object.put("amount", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Shows the page-supplied text as a short toast.
         */
        @JavascriptInterface
        public void show_tips(String value) {
            Toast.makeText(mContext, value, Toast.LENGTH_SHORT).show();//进行toast
        }

        /**
         * Below API 11 the legacy android.text.ClipboardManager takes the text. From API 11 on,
         * the text goes in as plain-text ClipData labelled "text".
         */
        @JavascriptInterface
        public void copy(String value) {
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clip = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(value);// 复制
            } else {
                android.content.ClipboardManager myClipboard =
                        (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将内容放入粘贴管理器
                ClipData myClip = ClipData.newPlainText("text", value);
                myClipboard.setPrimaryClip(myClip);
            }
        }

        /**
         * Only true closes the panel through the finish listener; false is ignored.
         */
        @JavascriptInterface
        public void go_back(boolean back) {
            if (back) {
                finishListener.onFinish();
            }
        }

        /**
         * Starts OtherActivity with the type "inside_webview" plus the page's url, title and
         * is_show flag as extras; this panel itself is left as it is.
         */
        @JavascriptInterface
        public void show_new_view(String url, String title, boolean is_show) {
            Intent intent = new Intent(mContext, OtherActivity.class);
            intent.putExtra("type", "inside_webview");
            intent.putExtra("url", url);
            intent.putExtra("is_show", is_show);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }

        /**
         * Opens whatever URL the page passes, unlike the empty-view button, which always opens the
         * fixed portal address.
         */
        @JavascriptInterface
        public void go_to_the_official_website(String url) {
            BrowserUtils.openUrl(mContext, url);// 跳转到官网url
        }
    }
}
