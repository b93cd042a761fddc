package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import mobi.zendanix.integrate.download.DownloadManager2;
import mobi.zendanix.integrate.download.DownloadProgress;
import mobi.zendanix.integrate.download.DownloadUtil;
import mobi.zendanix.integrate.download.NetworkBroadcastReceiver;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.i.AppUpdater;

/**
 * 联运层的强制更新界面：显示更新说明，用联运层的下载器（DownloadManager2）下载新版本并交给系统安装。
 * 不能跳过，只能更新或退出游戏；退出经 GameSDKExitListener 通知游戏。
 * Intent 带 url（安装包地址）、content（更新说明，HTML）和 isLandscape。
 * 下载中网络切换时：切到 WIFI 自动续传，切到移动网络先暂停，由玩家决定是否继续。
 */
public class GameUpdateActivity extends Activity {

    /** DownloadTask 的状态码 */
    private static final int CODE_DONE = 1;
    private static final int CODE_DOWNLOADING = 2;
    private static final int CODE_ERROR = 3;
    private static final int CODE_PAUSED = 4;
    private static final int CODE_NETWORK_ERROR = 5;
    private static final int CODE_NOT_APK = 6;
    /** DownloadManager2 的网络切换消息 */
    private static final int MSG_WIFI = 1001;
    private static final int MSG_MOBILE = 1002;

    private static GameSDKExitListener exitListener;

    private String url;
    private ProgressBar progressBar;
    private TextView statusView;
    private Button updateButton;
    private boolean downloading;
    /** 玩家已要求下载且尚未完成：网络恢复到 WIFI 时据此续传 */
    private boolean downloadRequested;
    private NetworkBroadcastReceiver networkReceiver;

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadProgress progress = (DownloadProgress) msg.obj;
            switch (msg.what) {
                case CODE_DOWNLOADING:
                    showProgress(progress.getDownloadSize(), progress.getTotalSize());
                    break;
                case CODE_DONE:
                    onDownloadFinished();
                    break;
                case CODE_PAUSED:
                    break;
                case CODE_ERROR:
                case CODE_NETWORK_ERROR:
                    onDownloadFailed("下载失败，请检查网络后重试");
                    break;
                case CODE_NOT_APK:
                    onDownloadFailed("下载的文件不是安装包");
                    break;
                case MSG_WIFI:
                    if (downloadRequested && DownloadManager2.getInstance().isIdle()) {
                        startDownload();
                    }
                    break;
                case MSG_MOBILE:
                    if (downloading) {
                        DownloadManager2.getInstance().stopTask(url);
                        downloading = false;
                        statusView.setText("当前为移动网络，下载已暂停");
                        updateButton.setEnabled(true);
                        updateButton.setText("继续下载");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        boolean isLandscape = getIntent().getBooleanExtra("isLandscape", false);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(buildView(content));

        // 地址变了就重新下载
        AppUpdater.setDownloadUrlIfChanged(this, url);
        if (isDownloaded()) {
            updateButton.setText("立即安装");
            statusView.setText("新版本已下载完成");
            statusView.setVisibility(View.VISIBLE);
        }

        networkReceiver = new NetworkBroadcastReceiver();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }

    private View buildView(String content) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x99000000);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dip(20);
        panel.setPadding(padding, dip(16), padding, dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dip(8));
        panel.setBackgroundDrawable(background);
        root.addView(panel, new FrameLayout.LayoutParams(dip(300),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView titleView = new TextView(this);
        titleView.setText("发现新版本");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        TextView contentView = new TextView(this);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setTextColor(0xff333333);
        contentView.setText(TextUtils.isEmpty(content) ? "请更新到最新版本后继续游戏。" : Html.fromHtml(content));
        scrollView.addView(contentView);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip(140));
        scrollParams.topMargin = dip(12);
        panel.addView(scrollView, scrollParams);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dip(12);
        panel.addView(progressBar, progressParams);

        statusView = new TextView(this);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        statusView.setTextColor(0xff999999);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(View.GONE);
        panel.addView(statusView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dip(12);
        panel.addView(buttons, buttonsParams);

        Button exitButton = new Button(this);
        exitButton.setText("退出游戏");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        updateButton = new Button(this);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloaded()) {
                    install();
                } else {
                    startDownload();
                }
            }
        });
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return root;
    }

    private boolean isDownloaded() {
        return AppUpdater.getDownloadCode(this) == CODE_DONE
                && new File(DownloadUtil.getFilePath(url)).exists();
    }

    /**
     * 已有部分文件时 DownloadTask 从已下载的长度续传。
     */
    private void startDownload() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        downloading = true;
        downloadRequested = true;
        updateButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("正在下载…");
        statusView.setVisibility(View.VISIBLE);
        DownloadManager2.getInstance().addTask(getApplicationContext(), url, progressHandler);
    }

    private void showProgress(long done, long total) {
        if (total > 0) {
            int percent = (int) (done * 100 / total);
            progressBar.setProgress(percent);
            statusView.setText("已下载 " + percent + "%");
        }
    }

    private void onDownloadFinished() {
        downloading = false;
        downloadRequested = false;
        progressBar.setProgress(100);
        statusView.setText("新版本已下载完成");
        updateButton.setEnabled(true);
        updateButton.setText("立即安装");
        install();
    }

    private void onDownloadFailed(String message) {
        downloading = false;
        statusView.setText(message);
        statusView.setVisibility(View.VISIBLE);
        updateButton.setEnabled(true);
        updateButton.setText("重新下载");
    }

    private void install() {
        AppUpdater.installApk(this, url, new AppUpdater.InstallListener() {
            @Override
            public void onInstallStarted() {
            }

            @Override
            public void onError(int error, String text) {
                // 安装包被删除或已损坏：下次从头下载
                AppUpdater.resetDownload(GameUpdateActivity.this);
                progressBar.setVisibility(View.GONE);
                statusView.setText(text);
                statusView.setVisibility(View.VISIBLE);
                updateButton.setText("重新下载");
            }
        });
    }

    private void exitGame() {
        if (downloading) {
            DownloadManager2.getInstance().stopTask(url);
        }
        finish();
        if (exitListener != null) {
            exitListener.onExit(0, "exit");
        }
    }

    /**
     * 强制更新不能跳过，返回键不关闭界面。
     */
    @Override
    public void onBackPressed() {
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
