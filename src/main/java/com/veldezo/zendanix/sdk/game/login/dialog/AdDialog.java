/*
 * Shows a borderless, centred advertisement popup holding one ad image and one close button, laid
 * out for landscape or portrait according to ZendaNixSDKManager.sdkIslandspace. onCreate
 * configures the window first and then builds the view tree. Both layout builders read the fields
 * set by the constructor and by setOnClickListener, so those must be in place before the dialog is
 * shown. A tap on the image goes to onClick, which uses backAction and type to pick a WjyJumper,
 * BrowserUtils or openAdTarget action from adLink and title. The back key and outside touches do
 * nothing, so the dialog closes only through the close listener or a dismiss call from other code.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import mobi.zendanix.sdk.util.StringUtil;
import com.veldezo.zendanix.sdk.util.BrowserUtils;

/**
 * 广告弹出框
 */
public class AdDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private static AdDialog instance;

    private ImageView closeButton;

    /**
     * Selects the tap action when backAction is 2. Values 1 and 2 open game info for the numeric
     * id in adLink, and 3 and unknown values go to openAdTarget. Value 4 jumps to adLink, 5 opens
     * the propose prompt, and 6 opens adLink in a web page titled with title.
     */
    public int type = 5;

    /**
     * Only the value 2 enables the type switch in onClick; the default 1, and any other value,
     * sends every image tap straight to openAdTarget.
     */
    public int backAction = 1;

    /**
     * The empty default makes openAdTarget fall back to the propose prompt instead of opening a
     * URL. For types 1 and 2 this must hold a decimal integer, since Integer.parseInt throws on
     * anything else.
     */
    public String adLink = "";

    /**
     * When null, both layouts show the bundled text_ad.jpg drawable instead.
     */
    public Bitmap adBitmap = null;

    private String title;

    private View.OnClickListener closeClickListener;

    /**
     * Read only while onCreate builds the layout, so it must be set before the dialog is first
     * shown; a later call does not reach the existing button. If it is never set, the close button
     * does nothing.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.closeClickListener = onClickListener;
    }

    private ImageView adImage;

    public AdDialog(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * With the one-argument constructor the fields keep type 5, backAction 1, an empty adLink and
     * a null bitmap, so every tap reaches openAdTarget and, with the empty link, the propose
     * prompt.
     */
    public AdDialog(Context mContext, int type, int backResult, String link,
            Bitmap ad_bitmap, String strTitle) {
        super(mContext);
        this.context = mContext;

        this.type = type;
        this.backAction = backResult;
        this.adLink = link;
        this.adBitmap = ad_bitmap;
        this.title = strTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureWindow calls requestFeature, which Android only accepts before any content is
        // set, so it has to run before buildContentView calls setContentView.
        configureWindow();
        buildContentView();
    }

    private void buildContentView() {
        LinearLayout linearLayoutMain = new LinearLayout(context);
        linearLayoutMain.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutMain.setGravity(Gravity.CENTER);
        linearLayoutMain.setLayoutParams(layoutParams);

        setContentView(linearLayoutMain);

        if (ZendaNixSDKManager.sdkIslandspace) {
            linearLayoutMain.addView(buildLandscapeView());
        } else {
            linearLayoutMain.addView(buildPortraitView());
        }
    }

    /**
     * 创建横屏广告视图
     */
    private View buildLandscapeView() {
        // The 450x300 dip frame around a centred 330x280 image leaves (450-330)/2 = 60 dip on each
        // side; the close button sits in the right-hand strip.
        RelativeLayout backgroundLayout = new RelativeLayout(context);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtil.getDip(context, 450), DisplayUtil.getDip(context, 300)));
        backgroundLayout.setBackgroundColor(0x00000000);

        // The id lets the RelativeLayout rules on the close button anchor to the image; 2 only
        // needs to be distinct among this layout's children.
        final int ADIMG_ID = 2;
        adImage = new ImageView(context);
        adImage.setId(ADIMG_ID);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280));
        adImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImage.setLayoutParams(adImageParams);
        adImage.setOnClickListener(this);

        // A failure while setting the image is only printed, so the dialog still opens with an
        // empty image view.
        try {
            if (adBitmap != null) {
                adImage.setImageBitmap(adBitmap);
            } else {
                adImage.setImageDrawable(ResourceLoader
                        .createDrawableFromResource("text_ad.jpg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundLayout.addView(adImage);

        // 关闭界面
        closeButton = new ImageView(context);
        RelativeLayout.LayoutParams bt_close_params = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 70), DisplayUtil.getDip(context, 34));
        bt_close_params.addRule(RelativeLayout.RIGHT_OF, ADIMG_ID);
        bt_close_params.addRule(RelativeLayout.ALIGN_TOP, ADIMG_ID);
        closeButton.setLayoutParams(bt_close_params);
        closeButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("zendanix_ad_close_lan.png"));

        closeButton.setOnClickListener(closeClickListener);
        closeButton.setContentDescription("dialog-image-close");
        backgroundLayout.addView(closeButton);

        return backgroundLayout;
    }

    /**
     * 创建竖屏广告视图
     */
    private View buildPortraitView() {
        // The 330x402 dip frame matches the image width and leaves (402-280)/2 = 61 dip above the
        // image for the close button.
        RelativeLayout backgroundLayout = new RelativeLayout(context);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 402)));
        backgroundLayout.setBackgroundColor(0x00000000);

        final int ADIMG_ID = 2;
        adImage = new ImageView(context);
        adImage.setId(ADIMG_ID);
        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280));
        adImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImage.setLayoutParams(adImageParams);
        adImage.setOnClickListener(this);

        try {
            if (adBitmap != null) {
                adImage.setImageBitmap(adBitmap);
            } else {
                adImage.setImageDrawable(ResourceLoader
                        .createDrawableFromResource("text_ad.jpg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundLayout.addView(adImage);

        // 关闭界面
        closeButton = new ImageView(context);
        RelativeLayout.LayoutParams bt_close_params = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 34), DisplayUtil.getDip(context, 70));
        // In portrait the close button is pinned above the image and flush with its right edge,
        // instead of beside it as in landscape.
        bt_close_params.addRule(RelativeLayout.ALIGN_RIGHT, ADIMG_ID);
        bt_close_params.addRule(RelativeLayout.ABOVE, ADIMG_ID);
        closeButton.setLayoutParams(bt_close_params);
        closeButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("zendanix_ad_close_por.png"));

        closeButton.setOnClickListener(closeClickListener);
        closeButton.setContentDescription("dialog-image-close");
        backgroundLayout.addView(closeButton);

        return backgroundLayout;
    }

    @Override
    public void onClick(View v) {
        // Only the ad image is registered with this listener; the close button uses
        // closeClickListener.
        if (v == adImage) {
            if (2 == this.backAction) {
                switch (type) {
                case 1:
                    // Example: type 1 with adLink "123" calls jumpToGameInfo(context, 123, 1);
                    // type 2 differs only in the last argument.
                    WjyJumper.jumpToGameInfo(getContext(),
                            Integer.parseInt(adLink), 1);
                    break;
                case 2:
                    WjyJumper.jumpToGameInfo(getContext(),
                            Integer.parseInt(adLink), 2);
                    break;
                case 3:
                    openAdTarget();
                    break;
                case 4:
                    WjyJumper.jumpToUrl(getContext(),
                            adLink);
                    break;
                case 5:
                    WjyJumper.jumpToProposeWithPrompt(getContext());
                    break;
                case 6:
                    BrowserUtils.openWebPage(getContext(),
                            title, adLink, null);
                    break;
                default:
                    openAdTarget();
                    break;
                }
            } else {
                openAdTarget();
            }
        }
    }

    public void openAdTarget() {
        // An empty adLink opens the propose prompt, and any exception from that call is printed
        // and swallowed. Otherwise adLink is handed to BrowserUtils.openUrl as is.
        if (StringUtil.isEmpty(adLink)) {
            try {
                WjyJumper.jumpToProposeWithPrompt(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BrowserUtils.openUrl(getContext(), adLink);
        }
    }

    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces every flag already in the attributes with FLAG_FULLSCREEN alone,
        // rather than adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

}
