/*
 * Shows the exit prompt, a fixed-size card built in code when the dialog is first created: a logo
 * and close icon, an ad image, two coloured shortcut tiles and an exit button. onCreate must
 * configure the window before building the layout. The close icon and the exit button both dismiss
 * the dialog and notify the listener from sdkInitInfo, with 201 and 0 respectively. The exit path
 * first stops the download service, reports the exit and tears down shared SDK state. Taps on the
 * tiles and the ad image go to onClick, which picks a destination from ad settings held on the
 * GameSdkCore singleton.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.button.FrameButton;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.dialog2.CertificationDialog;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.BrowserUtils;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadService;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.io.File;
import java.util.regex.Pattern;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    private static ExitDialog instance;
    private Context context;
    private ImageView adImage;
    private LinearLayout giftLayoutLeft, giftLayoutRight;

    /**
     * Each row holds an icon file name, a label and an ARGB tile colour. buildLayout reads only
     * the label (index 1) and the colour (index 2). Rows 0 and 1 become the left and right tiles
     * that onClick compares against.
     */
    Object[][] giftItems = {
            {"icon_gift.png", "礼包中心", 0xfffc8602},
            {"icon_game.png", "免费兑换", 0xff9bbb2c}
    };
    public ExitDialog(Context context) {
        super(context);

    }

    private SDKInitInfo sdkInitInfo;

    /**
     * Only this constructor sets sdkInitInfo and context, which the close handler, the exit
     * handler and openExitLink all use.
     */
    public ExitDialog(Context context, SDKInitInfo sdkInitInfo) {
        super(context);
        this.sdkInitInfo = sdkInitInfo;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupWindow calls requestFeature, which Android accepts only before setContentView.
        // buildLayout calls setContentView, so this order must stay.
        setupWindow();
        buildLayout();
    }

    private void buildLayout() {
        DisplayUtil.getDip(getContext(), 15);
        int margin = DisplayUtil.getDip(getContext(), 5);

        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(0x44efefef);
        // The outer layout is 330x280dp with 5dp padding on each side, leaving exactly 320x270dp,
        // the size of the white main card. The translucent background therefore shows as a 5dp
        // frame.
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 330),
                DisplayUtil.getDip(getContext(), 280));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setPadding(margin, margin, margin, margin);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        this.setContentView(backgroudLayout);

        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 320),
                DisplayUtil.getDip(getContext(), 270));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        mainLayout.setBackgroundColor(0xffffffff);
        mainLayout.setLayoutParams(mainParams);

        backgroudLayout.addView(mainLayout);

        RelativeLayout titleLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 26));
        tlParams.setMargins(0, 0, 0, margin * 2);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setLayoutParams(tlParams);
        mainLayout.addView(titleLayout);
        ImageView logoView = new ImageView(getContext());
        logoView.setImageDrawable(ResourceLoader.createDrawableFromResource("logo_login_201606.png"));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 130),LayoutParams.MATCH_PARENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoView.setLayoutParams(logoParams);
        titleLayout.addView(logoView);

        ImageView closeView = new ImageView(getContext());

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 24), DisplayUtil.getDip(getContext(), 24));
        closeView.setPadding(DisplayUtil.getDip(context, 6), DisplayUtil.getDip(context, 4), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 4));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeParams);
        closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("icon_close_black1.png"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses before notifying, so the dialog is gone when the host handles the
                // callback. Passing 201 here and 0 from the exit button lets the listener tell the
                // two paths apart.
                sdkInitInfo.getSdkListener().onExit(201);
            }
        });
        closeView.setContentDescription("image-close");
        titleLayout.addView(closeView,closeParams);

        adImage = new ImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 120));
        imageParams.setMargins(0, 0, 0, margin * 2);
        // Uses the preloaded exit bitmap from the SDK core when there is one, otherwise the
        // bundled default image.
        if (GameSdkCore.getInstance(getContext()).exitBitmapCache != null) {
            adImage.setImageBitmap(GameSdkCore.getInstance(getContext()).exitBitmapCache);
        } else {
            adImage.setImageDrawable(ResourceLoader.createDrawableFromResource("exit_default.jpg"));
        }
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setLayoutParams(imageParams);
        adImage.setOnClickListener(this);
        mainLayout.addView(adImage);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 0, margin * 2);
        buttonLayout.setLayoutParams(buttonParams);
        mainLayout.addView(buttonLayout);

        int padding = DisplayUtil.getDip(getContext(), 5);
        for (int i = 0; i < giftItems.length; i++) {
            Object[] obj = giftItems[i];
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Width 0 with weight 1 splits the row evenly among the tiles. Every tile except the
            // last gets a 10dp right margin, so with two tiles only the left one has the gap.
            LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1);
            if (giftItems.length > i + 1) {
                giftParams.setMargins(0, 0, margin * 2, 0);
            }
            giftParams.gravity=Gravity.CENTER;
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.setOnClickListener(this);
            linearLayout.setLayoutParams(giftParams);
            // Rounded background in the row's colour, with 4 as the radius argument. The colour is
            // stored as an Integer inside the Object array, hence the cast.
            linearLayout.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(), (Integer) obj[2], 4));
            linearLayout.setGravity(Gravity.CENTER);
            buttonLayout.addView(linearLayout);

            TextView giftView = new TextView(getContext());
            LinearLayout.LayoutParams giftViewParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            giftView.setLayoutParams(giftViewParams);
            giftView.setText((String) obj[1]);
            giftView.setTextSize(16);
            giftView.setBackgroundColor(Color.TRANSPARENT);
            giftView.setTextColor(Color.WHITE);
            linearLayout.addView(giftView);
            // Keeps references to the first two tiles so onClick can tell them apart by identity.
            // A tile past index 1 would get no reference and do nothing in onClick.
            if (i == 0) {
                giftLayoutLeft = linearLayout;
            } else if (i == 1) {
                giftLayoutRight = linearLayout;
            }
        }

        Button exitButton = new FrameButton(getContext());
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 34));
        exitButton.setLayoutParams(exitParams);
        exitButton.setTextColor(0xffff6600);
        exitButton.getPaint().setFakeBoldText(false);
        exitButton.setTextSize(16);
        exitButton.setPadding(padding, padding, padding, padding);
        exitButton.setText("退出游戏");
        exitButton.setContentDescription("btn-exit");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Teardown runs in a fixed order: stop the download service, dismiss, report going
                // offline and the exit, clear the core singleton and the certification dialog, and
                // clear the online-duration countdown. onExit(0) comes last, so the host sees an
                // SDK that is fully torn down.
                Intent serIntent = new Intent(getContext(), DownloadService.class);
                getContext().stopService(serIntent);
                dismiss();

                TjEventReporter.reportDestroyOnline(getContext());
                TjEventReporter.exitApp(getContext());
                GameSdkCore.getInstance(context);
                // drop the shared SDK core so the next launch starts fresh
                GameSdkCore.instance = null;
                CertificationDialog.release();
                OnlineDurationManager.getInstance().clearCountDown(getContext());
                sdkInitInfo.getSdkListener().onExit(0);
            }
        });
        mainLayout.addView(exitButton);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces every existing window flag with FLAG_FULLSCREEN alone instead of
        // adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Zero offsets keep the dialog exactly at the centre given by the gravity above.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the references saved in buildLayout. Clicks from
        // any other view are ignored.
        if (view == giftLayoutLeft) {
            WjyJumper.jumpToMainGift(getContext());
        } else if (view == giftLayoutRight) {
            WjyJumper.jumpToScoreStore(getContext());
        }
 else if (view == adImage) {
            // The ad behaviour comes from the GameSdkCore singleton. Only exitPopStyle 2 consults
            // type; any other style goes straight to openExitLink.
            int type = GameSdkCore.getInstance(getContext()).type;
            int bkResult = GameSdkCore.getInstance(getContext()).exitPopStyle;
            String link = GameSdkCore.getInstance(getContext()).exitPopLink;
            String toptitle = GameSdkCore.getInstance(getContext()).exitPopTitle;
            if (2 == bkResult) {
                switch (type) {
                    case 1:
                        // The link must be a decimal id for the game-info page; anything else
                        // falls back to openExitLink. A null link throws NullPointerException
                        // inside isNumeric. Digit strings beyond int range, such as "3000000000",
                        // pass isNumeric and fall back to openExitLink as well.
                        if (isNumeric(link)) {
                            try {
                                WjyJumper.jumpToGameInfo(getContext(), Integer.parseInt(link), 1);
                            } catch (NumberFormatException e) {
                                openExitLink();
                            }
                        } else {
                            openExitLink();
                        }
                        break;
                    // Same as case 1 but passes 2 as the last argument. For example, link "123"
                    // calls jumpToGameInfo with 123 and 2, while "abc" goes to openExitLink.
                    case 2:
                        if (isNumeric(link)) {
                            try {
                                WjyJumper.jumpToGameInfo(getContext(), Integer.parseInt(link), 2);
                            } catch (NumberFormatException e) {
                                openExitLink();
                            }
                        } else {
                            openExitLink();
                        }
                        break;
                    case 3:
                        openExitLink();
                        break;
                    // Type 4 passes the link on without checking it. Type 6 also passes the exit
                    // pop title along with the link.
                    case 4:
                        WjyJumper.jumpToUrl(getContext(), link);
                        break;
                    case 5:
                        WjyJumper.jumpToProposeWithPrompt(getContext());
                        break;
                    case 6:
                        BrowserUtils.openWebPage(getContext(), toptitle, link, null);
                        break;
                    default:
                        openExitLink();
                        break;
                }
            } else {
                openExitLink();
            }
        }
    }

    public boolean isNumeric(String str) {
        // Matches an optional leading + or - followed by one or more digits: "-12" and "+5" match,
        // while "", "-" and "1.5" do not. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * If exitPopLink is empty by StringUtil2.isEmpty, opens the propose page, printing and
     * swallowing any exception. Otherwise the link opens in a browser through the context set by
     * the two-argument constructor.
     */
    public void openExitLink() {
        if (StringUtil2.isEmpty(GameSdkCore.getInstance(getContext()).exitPopLink)) {
            try {
                WjyJumper.jumpToProposeWithPrompt(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BrowserUtils.openUrl(context, GameSdkCore.getInstance(getContext()).exitPopLink);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Deletes the two WebView database files by name, then the files/webcache and
     * cache/webviewCache directories if they exist. A failure deleting the databases is printed
     * and does not stop the directory cleanup.
     */
    public void clearWebCache() {
        try {
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");

        } catch (Exception e) {
            e.printStackTrace();
        }

        File appCacheDir = new File(getContext().getFilesDir()
                .getAbsolutePath() + "/webcache");
        File webviewCacheDir = new File(getContext().getCacheDir()
                .getAbsolutePath() + "/webviewCache");

        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }

    }


    /**
     * Works depth-first: a directory's children are deleted before the directory itself, since
     * File.delete does not remove a non-empty directory. A path that does not exist is only
     * logged.
     */
    public void deleteRecursively(File file) {
        DebugLog.logDebug("delete file path=" + file.getAbsolutePath());

        if (file.exists()) {

            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            DebugLog.logDebug("delete file no exists " + file.getAbsolutePath());
        }

    }

    /**
     * Null until onCreate has built the layout, that is, until the dialog is first shown.
     */
    public ImageView getAdImage() {
        return adImage;
    }
}
