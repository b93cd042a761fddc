/*
 * Asks the player whether to quit the game, with a return button and an exit button built from
 * buttonSpecs. Return dismisses the dialog and reports code 201 to the SDK listener from initInfo.
 * Exit first stops the download service and reports the exit events. It then clears the SDK's exit
 * image, the certification dialog and the online-time countdown, and only then reports 0. Helper
 * methods also wipe the WebView cache files from the app's storage.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog2.CertificationDialog;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.io.File;

public class LandscapeExitDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private LinearLayout returnButton;
    private LinearLayout exitButton;
    /**
     * Supplies the SDK listener the click handlers call; only the two-argument constructor sets
     * it.
     */
    private SDKInitInfo initInfo;
    private TextView tipText;
    private static LandscapeExitDialog instance;

    /**
     * Each row is an image name, a label and two colours passed to createStrokedBackground. Rows
     * are built in order, so index 0 becomes returnButton and index 1 becomes exitButton. The
     * theme colour is read from AppConfig when the object is constructed.
     */
    Object[][] buttonSpecs={
            {
                "icon_gift.png",
                "返回",
                AppConfig.getInstance().getThemeColor(),
                AppConfig.getInstance().getThemeColor(),

            },
            {
                "icon_game.png",
                "退出",
                Color.WHITE,
                0xffdfdfdf,
            },
    };


    public LandscapeExitDialog(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * This is the constructor that makes the buttons work, since the clicks read the listener from
     * initInfo.
     */
    public LandscapeExitDialog(Context context, SDKInitInfo sdkInitInfo) {
        super(context);
        this.initInfo=sdkInitInfo;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes before the views because requestFeature must run before
        // setContentView.
        initDialogWindow();
        initViews();
    }

    private void initViews(){
        int lMargin= DisplayUtil.getDip(getContext(), 15);
        int margin=DisplayUtil.getDip(getContext(),5);


        //背景。
        LinearLayout backgroudLayout=new LinearLayout(getContext());
        backgroudLayout.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), Color.WHITE, 8));
        // A 330x180dp white rounded card with 5dp padding holds the 320x170dp white body, so the
        // rounded edge shows as a 5dp frame.
        LinearLayout.LayoutParams backgroudParams=new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),330), DisplayUtil.getDip(getContext(),180));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setPadding(margin,margin,margin,margin);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        this.setContentView(backgroudLayout);
        //主体。
        LinearLayout mainLayout=new LinearLayout(getContext());
        LinearLayout.LayoutParams mainParams=new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),320), DisplayUtil.getDip(getContext(),170));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(margin*2, margin*2, margin*2, margin*2);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setLayoutParams(mainParams);
        backgroudLayout.addView(mainLayout);

        //标题布局（未添加到界面）
        RelativeLayout titleLayout=new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(),26));
        tlParams.setMargins(0, 0, 0, 0);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setLayoutParams(tlParams);
        //logo（未添加到界面）。
        ImageView logoView=new ImageView(getContext());
        logoView.setImageDrawable(ResourceLoader.createDrawableFromResource("logo_login_201606.png"));
        RelativeLayout.LayoutParams logoViewParams=new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(),130), RelativeLayout.LayoutParams.MATCH_PARENT);
        logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoView.setVisibility(View.INVISIBLE);
        logoView.setLayoutParams(logoViewParams);
        //关闭按钮（未添加到界面）。
        ImageView closeButton=new ImageView(getContext());
        android.widget.RelativeLayout.LayoutParams lpClosebutton=new android.widget.RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(),24), DisplayUtil.getDip(getContext(),24));
        closeButton.setPadding(DisplayUtil.getDip(context, 6),DisplayUtil.getDip(context, 4),DisplayUtil.getDip(context, 2),DisplayUtil.getDip(context, 4));
        lpClosebutton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(lpClosebutton);
        closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("icon_close_black1.png"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandscapeExitDialog.this.dismiss();
                initInfo.getSdkListener().onExit(201);
            }
        });

        tipText = new TextView(getContext());
        // The 100dp prompt, the 34dp button row and its 10dp bottom margin add up to 144dp, which
        // fits in the 150dp left inside the body's 10dp padding.
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,100));
        tipText.setGravity(Gravity.CENTER);
        tipText.setLayoutParams(tipTextParams);
        tipText.setText("是否退出游戏？");
        tipText.setTextColor(Color.BLACK);
        tipText.setTextSize(20);
        mainLayout.addView(tipText);

        LinearLayout buttonLayout=new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(),34));
        buttonLayoutParams.setMargins(0,0,0,margin*2);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        mainLayout.addView(buttonLayout);

        int padding= DisplayUtil.getDip(getContext(),5);

        for(int i=0;i<buttonSpecs.length;i++){

            Object[] obj=buttonSpecs[i];
            LinearLayout linearLayout=new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Zero width with weight 1 splits the row equally between the buttons, whatever their
            // labels.
            LinearLayout.LayoutParams giftParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

            // Every button except the last gets a 10dp right margin as a gap; with two buttons
            // only index 0 has it.
            if(buttonSpecs.length>(i+1)){
                giftParams.setMargins(0,0,margin*2,0);
            }
            giftParams.gravity=Gravity.CENTER;
            linearLayout.setPadding(padding,padding,padding,padding);
            linearLayout.setOnClickListener(this);
            linearLayout.setLayoutParams(giftParams);
            // obj[2] and obj[3] are cast to Integer, so every spec row must hold Integer colours
            // in those slots or the cast throws.
            linearLayout.setBackgroundDrawable(DrawableFactory.createStrokedBackground(getContext(), (Integer) obj[2], 4, (Integer) obj[3], 1));
            linearLayout.setGravity(Gravity.CENTER);
            buttonLayout.addView(linearLayout);

            //添加文字
            TextView giftView=new TextView(getContext());
            LinearLayout.LayoutParams giftViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            giftView.setLayoutParams(giftViewParams);
            giftView.setText((String) obj[1]);
            giftView.setGravity(Gravity.CENTER);
            giftView.setTextSize(16);
            giftView.setBackgroundColor(Color.TRANSPARENT);
            // The return button sits on the theme colour, so its label is white; the exit button
            // uses AppConfig's text colour on its light background.
            if("返回".equals((String) obj[1])){
                giftView.setTextColor(Color.WHITE);
            }else{
                giftView.setTextColor(AppConfig.getInstance().getTextColor());
            }
            linearLayout.addView(giftView);
            // Both buttons share one listener, so onClick tells them apart by these references.
            if(i==0){
                returnButton=linearLayout;
            }else if(i==1){
                exitButton=linearLayout;
            }
        }
    }

    private void initDialogWindow(){
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // A tap outside cancels the dialog without going through onClick, so no onExit call comes
        // from here in that case.
        setCanceledOnTouchOutside(true);
    }



    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Both branches dismiss before calling the listener, so the host reacts only after the
        // dialog is gone.
        if (v == returnButton) {
            this.dismiss();
            if (initInfo != null) {
                initInfo.getSdkListener().onExit(201);
            }
        } else if (v == exitButton) {
            // Stops DownloadService so that it is not left running once the host exits.
            Intent intent = new Intent(getContext(), DownloadService.class);
            getContext().stopService(intent);

            this.dismiss();

            TjEventReporter.reportDestroyOnline(getContext());
            TjEventReporter.exitApp(getContext());
            GameSdkCore gameSdkCore = GameSdkCore.getInstance(context);
            // Clearing the field releases the SDK core's reference to that bitmap.
            gameSdkCore.exitBitmapCache = null;

            //关闭认证框
            CertificationDialog.release();
            //关闭在线时长
            OnlineDurationManager.getInstance().clearCountDown(getContext());

            // 0 is reported only after every cleanup step, so the host can end at once without any
            // step being skipped.
            if (initInfo != null) {
                initInfo.getSdkListener().onExit(0);
            }

        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Deletes the two WebView databases and prints any failure, then recursively removes
     * files/webcache and cache/webviewCache if they exist.
     */
    public void clearWebViewCache(){

        try{
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");
        }catch(Exception e){
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir =new File(getContext().getFilesDir().getAbsolutePath()+"/webcache");
        File webviewCacheDir =new File(getContext().getCacheDir().getAbsolutePath()+"/webviewCache");

        //删除webview 缓存目录
        if(webviewCacheDir.exists()){
            deleteFileOrDirectory(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if(appCacheDir.exists()){
            deleteFileOrDirectory(appCacheDir);
        }
    }

    /**
     * Deletes depth-first: children go before their directory, because File.delete fails on a
     * directory that is not empty. A missing path is only logged.
     */
    public void deleteFileOrDirectory(File file){
        DebugLog.logDebug("delete file path="+file.getAbsolutePath());
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i=0;i<files.length;i++){
                    this.deleteFileOrDirectory(files[i]);
                }
            }
            file.delete();
        }else{
            DebugLog.logDebug("delete file no exists "+file.getAbsolutePath());
        }
    }
}
