/*
 * Shows one info page of the SDK center. With a non-empty URL it hosts a CustomWebView that runs
 * JavaScript and exposes a JSObject bridge named "demo_sdk_bridge". With an empty URL it builds a
 * static "no forum info" layout whose button opens the official site in a browser. Page scripts
 * call the bridge to read user, SDK, role and contact data as JSON strings, keep temporary login
 * info in preferences, open OtherActivity screens, copy text, dial, report events and save images.
 * Image saving runs downloadImage, then saveBitmap, then onImageSaved or showSaveFailure, and the
 * last two post their toast and community_page report to the UI thread.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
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

import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.CustomWebView;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.floatview.ProblemNumChecker;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.BrowserUtils;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单的 WebView，包含中心的各种说明页面的显示（用途单一）
 */
public class SimpleWebView extends RelativeLayout implements View.OnClickListener {

    /**
     * Null while the empty-view layout is shown, or when the one-argument constructor was used;
     * goBack checks for that, loadUrl does not.
     */
    private CustomWebView webView;
    private String url;
    /**
     * The activity passed to the two-argument constructor; most bridge methods use it as their
     * Context for toasts, intents, preferences and SDK lookups.
     */
    private Activity activity;

    /**
     * Set only in the empty-view layout; onClick compares the clicked view against it by identity.
     */
    private OrangePressButton officialWebsiteButton;

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * Leaves activity, url and webView unset and adds no child views, because init is not called.
     */
    public SimpleWebView(Activity ctx) {
        super(ctx);
    }

    /**
     * Stores the activity and URL before init, since init reads both fields to choose and build
     * the content.
     */
    public SimpleWebView(Activity ctx, String url) {
        super(ctx);
        this.activity = ctx;
        this.url = url;
        init(ctx);
    }

    /**
     * Chooses the content once, at construction: a web page when url has text, the empty-view
     * layout otherwise.
     */
    @SuppressLint("AddJavascriptInterface")
    private void init(Context ctx) {
        // url为空显示无消息页面，不为空则正常显示
        if (StringUtil2.isEmpty(url)) {
            initEmptyView(ctx);
        } else {
            // The WebView gets MATCH_PARENT in both directions. Loading starts before the client
            // and bridge are attached, with all of these set in the same call on this thread.
            webView = new CustomWebView(activity);
            LinearLayout.LayoutParams normalWebViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.loadUrl(url);
            // Returning false keeps every clicked link inside this WebView rather than handing it
            // to another app; each navigation is only logged.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DebugLog.logVerbose("webView url " + url);
                    return false;
                }
            });
            // 添加js接口
            webView.addJavascriptInterface(new JSObject(), "demo_sdk_bridge");
            // JavaScript must be on for the page to call the bridge or for goBack's javascript:
            // URL to run.
            webView.getSettings().setJavaScriptEnabled(true);
            addView(webView, normalWebViewParams);
        }
    }

    /**
     * js 返回
     */
    public void goBack() {
        DebugLog.logDebug("goback（）");
        if (webView != null) {
            // Runs a function named goback defined by the loaded page, so the page decides what
            // "back" means; nothing happens natively if the page does not define it.
            webView.loadUrl("javascript:goback()");
        }
    }

    /**
     * 下载图片
     *
     * @param picUrl 图片地址
     */
    private void downloadImage(final String picUrl) {

        // Runs on the calling thread, which is the WebView's bridge thread when reached through
        // saveImage, so the network read and file write happen there and only the user feedback is
        // posted to the UI thread.
        try {
            URL url = new URL(picUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;
            // getContentLength gives -1 when the server sends no length. A known length of, for
            // example, 20480 bytes sizes the buffer to the whole body.
            int length = http.getContentLength();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            // 长度未知时使用默认缓冲大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(inputStream, length)
                    : new BufferedInputStream(inputStream);
            // decodeStream returns null for data it cannot decode as an image; then nothing is
            // saved and no toast or report is produced, since only an exception reaches
            // showSaveFailure.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
            if (bitmap != null) {
                saveBitmap(picUrl, bitmap);
            }

        } catch (Exception e) {
            // Any exception lands here: a malformed URL, a non-HTTP URL failing the cast, or an
            // I/O error. The reason text goes only into the event report.
            showSaveFailure("下载失败");
            e.printStackTrace();
        }
    }

    /**
     * 将图片以 JPEG 格式保存到外部存储
     *
     * @param picUrl 图片地址，最后一段作为文件名
     * @param bitmap 图片
     */
    private void saveBitmap(final String picUrl, Bitmap bitmap) {
        // Images go into a "demo" folder at the root of external storage; mkdir creates only that
        // last folder level.
        File dir = new File(Environment.getExternalStorageDirectory(), "demo");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is everything after the last "/": a URL ending in "/img/pic.jpg" saves as
        // "pic.jpg", and a query string stays in the name. Saving the same name again overwrites
        // the earlier file.
        String[] stringArr = picUrl.split("/");
        String filename = stringArr[stringArr.length - 1];
        File file = new File(dir, filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // The data is always written as JPEG at quality 100, whatever extension the file name
            // carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Called only after the stream is flushed and closed, so the scanner sees the complete
            // file.
            onImageSaved(file);
        } catch (IOException e) {
            showSaveFailure("保存过程失败");
            e.printStackTrace();
        }
    }

    /**
     * 保存图片后通知媒体库并提示
     *
     * @param file 保存的文件
     */
    private void onImageSaved(final File file) {
        // Posted to the UI thread because this is reached from the download thread and shows a
        // Toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The media scanner broadcast asks the system to index the new file so gallery
                // apps list it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(file)));
                Toast.makeText(activity, "已成功保存到：" + file.getAbsolutePath(),
                        Toast.LENGTH_SHORT).show();
                // Event 66 on the community page marks a save result; showSaveFailure reports the
                // same id with false.
                reportCommunityAction(66, true, "保存成功");
            }
        });
    }

    /**
     * The user always sees the same generic failure toast; reasion tells download failures from
     * write failures only in the report.
     */
    private void showSaveFailure(final String reasion) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                reportCommunityAction(66, false, reasion);
            }
        });
    }

    public class JSObject {

        /**
         * 获取用户信息
         *
         * @return
         */
        @JavascriptInterface
        public String getUserInfo() {
            JSONObject object = new JSONObject();
            try {
                // An empty core user counts as logged out; then the data saved by
                // save_emporary_user_info is used, but only within 24 hours of its save_time.
                if (TextUtils.isEmpty(GameSdkCore.getInstance(activity).getUserInfo().getCoreUser())) {
                    String saveString = PrefsHelper.getInstance(activity).getString("emporary_user_info");
                    DebugLog.logDebug("saveString empty = " + TextUtils.isEmpty(saveString));
                    if (!TextUtils.isEmpty(saveString)) {
                        JSONObject saveObject = new JSONObject(saveString);
                        DebugLog.logDebug("saveObject.optLong(\"save_time\") = "
                                + saveObject.optLong("save_time"));
                        // A missing or zero save_time fails this test, so the method returns "{}".
                        if (saveObject.optLong("save_time") > 0) {
                            // Example: saved 23 hours ago gives 82,800,000 ms, below 86,400,000,
                            // so the three fields are returned; at 25 hours the result is "{}".
                            long time = System.currentTimeMillis() - saveObject.optLong("save_time");
                            DebugLog.logDebug("time = " + time);
                            if (time < 24 * 60 * 60 * 1000) { // 小于24小时
                                object.put("game_account", saveObject.optString("game_account"));
                                object.put("core_user", saveObject.optString("core_user"));
                                object.put("session_id", saveObject.optString("session_id"));
                            }
                        }
                    }
                } else {
                    // When logged in, the live session values are returned and any temporary copy
                    // is ignored.
                    object.put("game_account", GameSdkCore.getInstance(activity).getUserInfo()
                            .getLoginAccount());
                    object.put("core_user", GameSdkCore.getInstance(activity).getUserInfo()
                            .getCoreUser());
                    object.put("session_id", GameSdkCore.getInstance(activity).getUserInfo().getSessionId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * 临时存储用户信息
         *
         * @param account
         * @param coreuser
         * @param sessionId
         */
        @JavascriptInterface
        public void save_emporary_user_info(String account, String coreuser, String sessionId) {
            // The four keys match what getUserInfo reads back. With org.json, a null argument
            // removes its key, so getUserInfo's optString then yields "".
            JSONObject object = new JSONObject();
            try {
                object.put("game_account", account);
                object.put("core_user", coreuser);
                object.put("session_id", sessionId);
                // The timestamp starts the 24-hour window that getUserInfo checks.
                object.put("save_time", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A single preferences entry; each call replaces the previous temporary login.
            PrefsHelper.getInstance(activity).putString("emporary_user_info", object.toString());

        }

        /**
         * 获取 SDK 基本信息
         *
         * @return
         */
        @JavascriptInterface
        public String getSDKInfo() {
            JSONObject object;
            // Returns the SDK's common request JSON unchanged, serialized to a string for the
            // page.
            object = GameSdkCore.buildRequestJson(activity);
            return object.toString();
        }

        /**
         * 显示 tips
         *
         * @param tips
         */
        @JavascriptInterface
        public void show_tips(String tips) {
            // Shows the page's text as a short Toast with no filtering.
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        }

        /**
         * 显示新页面
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void show_new_view(String url, String title, boolean showRefreshBtn) {
            // OtherActivity picks its screen from the "type" extra; this one sends
            // "inside_webview" with url, title and the refresh-button flag stored as "is_show".
            Intent intent = new Intent(activity, OtherActivity.class);
            intent.putExtra("type", "inside_webview");
            intent.putExtra("url", url);
            intent.putExtra("is_show", showRefreshBtn);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }

        /**
         * 拷贝内容到剪切板
         *
         * @param data
         */
        @JavascriptInterface
        public void copy(String data) {
            // Below API 11 only the older text ClipboardManager exists; newer versions get a
            // plain-text ClipData labelled "text". Both paths end with the same toast.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clip = (android.text.ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(data);
            } else {
                android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", data);
                myClipboard.setPrimaryClip(myClip);
            }
            Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }

        /**
         * 去官网看看
         *
         * @param url
         */
        @JavascriptInterface
        public void go_to_the_official_website(String url) {
            BrowserUtils.openUrl(activity, url);
        }

        /**
         * 跳转到问题详情
         *
         * @param id
         */
        @JavascriptInterface
        public void jump_to_problem_detail_view(String id) {
            // Opens the "problem_detail" screen, passing the page's id string through unchanged.
            Intent intent = new Intent(activity, OtherActivity.class);
            intent.putExtra("type", "problem_detail");
            intent.putExtra("id", id);
            activity.startActivity(intent);
        }

        /**
         * 跳转到在线客服中心
         *
         * @param url
         * @param title
         */
        @JavascriptInterface
        public void jump_to_online_service_center(String url, String title) {
            // Opens the "customer_service_center" screen with the given title and URL.
            Intent intent = new Intent(activity, OtherActivity.class);
            intent.putExtra("type", "customer_service_center");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }

        /**
         * 获取用户游戏角色信息
         *
         * @return
         */
        @JavascriptInterface
        public String get_game_role_info() {
            JSONObject object = new JSONObject();
            try {
                // TextUtils.isEmpty treats null as empty, so each of the four keys is always
                // present as a string, "" when the value is null or empty; server and role names
                // come from static fields on GameSdkCore.
                object.put(
                        "game_account",
                        TextUtils.isEmpty(GameSdkCore.getInstance(activity).getUserInfo()
                                .getLoginAccount()) ? "" : GameSdkCore.getInstance(activity)
                                .getUserInfo().getLoginAccount());
                object.put(
                        "game_name",
                        TextUtils.isEmpty(GameSdkCore.getInstance(activity).getGameName()) ? ""
                                : GameSdkCore.getInstance(activity).getGameName());
                object.put("game_server_name", TextUtils.isEmpty(GameSdkCore.serverName) ? ""
                        : GameSdkCore.serverName);
                object.put("game_role_name",
                        TextUtils.isEmpty(GameSdkCore.roleName) ? "" : GameSdkCore.roleName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * 判断当前是横屏还是竖屏
         *
         * @return
         */
        @JavascriptInterface
        public boolean is_landscape() {
            // Returns the SDK's own orientation setting, the same flag initEmptyView uses for its
            // height.
            return GameSdkCore.getInstance(activity).isSdkLandscape();
        }

        /**
         * 通知 native 页面关闭当前 activity
         */
        @JavascriptInterface
        public void close_current_activity() {
            // Finishes the hosting activity, which also removes this view.
            activity.finish();
        }

        /**
         * 获取客服联系方式
         *
         * @return
         */
        @JavascriptInterface
        public String get_service_contact_information() {
            JSONObject object = new JSONObject();
            try {
                // The values are put as they are, so with org.json any null contact field is left
                // out of the result.
                object.put("service_phone", GameSdkCore.servicePhone); // 客服电话
                object.put("service_qq", GameSdkCore.serviceQq); // 客服qq
                object.put("service_wechat", GameSdkCore.serviceWechat); // 客服微信
                object.put("service_email", GameSdkCore.serviceEmail); // 客服邮箱
                object.put("service_time", GameSdkCore.serviceTime); // 客服时间
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * 打电话
         *
         * @param number
         */
        @JavascriptInterface
        public void start_phone(String number) {
            // The number is passed unchanged to BrowserUtil.callPhone.
            BrowserUtil.callPhone(activity, number);
        }

        /**
         * 用户行为事件上报
         *
         * @param event_id
         */
        @JavascriptInterface
        public void tj_user_action(int event_id) {
            // Reports with success true and an empty message; see reportCustomerServiceAction for
            // routing.
            reportCustomerServiceAction(event_id, true, "");
        }

        /**
         * 判断红点是否显示
         *
         * @return
         */
        @JavascriptInterface
        public boolean showErdPoint() {
            // Reads the static flag on ProblemNumChecker at call time; nothing here sets it.
            return ProblemNumChecker.redDotShown;
        }

        /**
         * 用户行为事件上报，带上结果参数
         *
         * @param event_id
         * @param isSuccess
         * @param stringMessage
         */
        @JavascriptInterface
        public void tj_user_action_and_result(int event_id, boolean isSuccess, String stringMessage) {
            reportCustomerServiceAction(event_id, isSuccess, stringMessage);
        }

        /**
         * 获取缓存的手机号
         *
         * @return
         */
        @JavascriptInterface
        public String get_cache_phone() {
            // Account info is read per device id. A missing phone, or the stored marker "none",
            // both come back as "".
            String phone_cache = (String) AccountStore.readAccountInfo(activity, GameSdkCore
                    .getInstance(activity).getDeviceId()).get("phone");
            if (TextUtils.isEmpty(phone_cache) || "none".equals(phone_cache)) {
                phone_cache = "";
            }
            return phone_cache;
        }

        @JavascriptInterface
        public void joinQQGroup(String key) {
            DebugLog.logDebug("joinQQGroup key = " + key);
            Intent intent = new Intent();
            // Builds a custom-scheme URI with the page's key appended to its encoded query; an app
            // registered for that scheme handles it.
            intent.setData(Uri
                    .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                            + key));
            // startActivity throws when no installed app handles the URI, and the catch turns that
            // into a toast instead of a crash.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
                Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 保存图片到本地
         *
         * @param url 图片地址
         */
        @JavascriptInterface
        public void saveImage(String url) {
            DebugLog.logDebug("saveImage picUrl = " + url);
            // The call is synchronous, so the script's call returns only after the download and
            // save have finished or failed.
            downloadImage(url);
        }
    }

    /**
     * Shared by tj_user_action and tj_user_action_and_result. Id 65 goes to the community page;
     * every other id is reported under "customer_service_page" with the current time in
     * milliseconds as text and the next sequence count from TjEventReporter.
     */
    private void reportCustomerServiceAction(int event_id, boolean isSuccess, String stringMessage) {
        // id 65 单独按社区页面上报
        if (event_id == 65) {
            reportCommunityAction(event_id, isSuccess, stringMessage);
        } else {
            TjEventReporter.reportUserActionEvent(activity, "customer_service_page", event_id,
                    String.valueOf(System.currentTimeMillis()),
                    TjEventReporter.nextCount(activity), isSuccess, stringMessage);
        }
    }

    /**
     * Used for id 65 and for image-save results (id 66), all under "community_page".
     */
    private void reportCommunityAction(int event_id, boolean isSuccess, String stringMessage) {
        TjEventReporter.reportUserActionEvent(activity, "community_page", event_id,
                String.valueOf(System.currentTimeMillis()),
                TjEventReporter.nextCount(activity), isSuccess, stringMessage);
    }

    /**
     * 论坛页面无数据填充
     *
     * @param ctx
     */
    private void initEmptyView(Context ctx) {
        RelativeLayout nothingLayout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams nothingLayoutParams;
        // Landscape fills the parent. Portrait gets a fixed height of 232dp, scaled by
        // DisplayUtil.getDip for the screen density.
        if (GameSdkCore.getInstance(ctx).isSdkLandscape()) {
            nothingLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            nothingLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(ctx, 232));
        }
        addView(nothingLayout, nothingLayoutParams);

        // A 240x26dp button centred 20dp above the bottom of the layout; its clicks go to onClick.
        officialWebsiteButton = new OrangePressButton(ctx);
        RelativeLayout.LayoutParams officialWebsiteButtonParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(ctx, 240),
                DisplayUtil.getDip(ctx, 26)
        );
        officialWebsiteButtonParams.setMargins(0, 0, 0, DisplayUtil.getDip(ctx, 20));
        officialWebsiteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        officialWebsiteButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        officialWebsiteButton.setText("去官网看看");
        officialWebsiteButton.setTextSize(12);
        officialWebsiteButton.setTextColor(Color.WHITE);
        officialWebsiteButton.setOnClickListener(this);
        nothingLayout.addView(officialWebsiteButton, officialWebsiteButtonParams);

        TextView tipsView = new TextView(ctx);
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The bottom margin of 74dp puts the tip text above the button, whose top edge is 20 + 26
        // = 46dp from the bottom, leaving a 28dp gap.
        tipsViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(ctx, 74));
        tipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipsViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setText("非常抱歉，暂时没有论坛信息");
        tipsView.setTextColor(0xFF999999);
        tipsView.setTextSize(12);
        nothingLayout.addView(tipsView, tipsViewParams);

        ImageView nothingView = new ImageView(ctx);
        RelativeLayout.LayoutParams nothingViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(ctx, 128), DisplayUtil.getDip(ctx, 128));
        // A 128dp square image centred horizontally 10dp below the top; the drawable is loaded by
        // file name through ResourceLoader.
        nothingViewParams.setMargins(0, DisplayUtil.getDip(ctx, 10), 0, 0);
        nothingViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Drawable drawable = ResourceLoader.createDrawableFromResource("no_bbs_news.png");
        nothingView.setBackgroundDrawable(drawable);
        nothingLayout.addView(nothingView, nothingViewParams);
    }

    /**
     * Delegates to the WebView, which exists only when the view was built with a non-empty URL.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the empty-view button is handled; any other view that uses this listener is
        // ignored.
        if (v == officialWebsiteButton) {
            // 去往官方网址
            BrowserUtils.openUrl(activity, "http://www.sdk-portal.example/");
        }
    }
}
