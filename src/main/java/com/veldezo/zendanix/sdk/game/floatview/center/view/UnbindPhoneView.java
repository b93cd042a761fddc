/*
 * Builds a full-screen dimmed overlay with a centered panel that asks the logged-in user to
 * confirm unbinding their phone number, sized differently for landscape and portrait SDK modes.
 * The constructor runs init, which lays out the backdrop, the panel background, the title strip
 * and then the body. The back and close icons both go to the finish handler. The confirm button
 * sends an unbind request at most once every 3 seconds, using the account, core user and token
 * held in GameSdkCore's user info. A result code "0" shows a toast and calls the unbind listener.
 * A service value "1" opens an image-code dialog whose entry resends the request. Any other result
 * shows the server message.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 解绑界面
 */
public class UnbindPhoneView extends BaseLayout implements View.OnClickListener {

    /**
     * Kept so the asynchronous request callbacks and the image-code dialog, which run after init
     * returns, can still show toasts and dialogs.
     */
    private Context context;

    /**
     * Every title and body child is added to this panel, so it must be created before initTitle
     * and initBody run.
     */
    private RelativeLayout mainLayout;
    private OrangePressButton loginButton;//确认解绑按钮

    /**
     * The close and back icons are compared by reference in onClick to choose the action, so these
     * fields must hold the same instances that were added to the layout.
     */
    private ImageView closeView;
    private ImageView backView;
    /**
     * Time in milliseconds of the last accepted confirm click. Because it starts at 0, the first
     * click always passes the 3-second check, since the current epoch time is far above 3000.
     */
    private long lastClickTime = 0;

    /**
     * 解绑回调
     */
    private UnbindPhoneListener unbindCallback;

    /**
     * Only the success branch of the request callback reads this listener, so it has to be set
     * before the user can press the confirm button.
     */
    public void setUnbindCallback(UnbindPhoneListener unbindCallback) {
        this.unbindCallback = unbindCallback;
    }

	/**
	 * 退出本窗口回调
	 */
	private OnFinishListener finishHandler;

	/**
	 * Called by both the back and the close icon, so it has to be set before either icon is
	 * tapped.
	 */
	public void setFinishHandler(OnFinishListener finishHandler) {
		this.finishHandler = finishHandler;
	}

    /**
     * 解绑回调
     */
    public interface UnbindPhoneListener {
        /**
         * 解绑成功
         * @param times    服务端返回的次数
         */
        public void onUnbound(int times);
    }

    /**
     * The layout is built once here. The landscape flag, account and phone number shown are
     * therefore those held by GameSdkCore at construction, and they do not refresh afterwards.
     */
    public UnbindPhoneView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        //背景布局
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Semi-transparent black backdrop. It is added first so it draws beneath the panel and
        // covers the whole overlay.
        backgroundLayout.setBackgroundColor(0x22000000);
        addView(backgroundLayout, backgroundLayoutParams);

        //主窗口
        mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams;
        // The panel is 490x270 dip in landscape and 320x470 dip in portrait, converted to pixels
        // through DisplayUtil.getDip.
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            mianLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));
        }else{
            mianLayoutParams= new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 470));
        }
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mainLayout, mianLayoutParams);

        //中心背景
        LinearLayout backGroudLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 20 dip top margin starts the panel background lower than the top of mainLayout. The
        // 38-dip title strip added later therefore overhangs the background's upper edge by 18
        // dip.
        backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "float_big_bg.9.png"));
        }else{
            backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_float_big_bg.9.png"));
        }
        // Added before the title and body, so this background is drawn underneath both of them.
        mainLayout.addView(backGroudLayout, backGroudLayoutParams);

        //标题
        initTitle(context);
        //内容
        initContent(context);
        //主体
        initBody(context);
    }

	/**
	 * 标题
	 * @param context
	 */
    @Override
	protected void initTitle(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        // The strip is 38 dip tall. initBody uses the same 38 dip as its top margin so the body
        // starts directly under this strip, and both values must change together.
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "title_orange_bg.9.png"));
        }else{
            tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
        }
        mainLayout.addView(tittleLayout, tittleLayoutParams);

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.BOTTOM);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), DisplayUtil.getDip(context, 2), 0, 0);
        tittleLayout.addView(tabLayout, tabLayoutParams);

        TextView userView = new TextView(context);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
        userView.setGravity(Gravity.CENTER);
        userView.setText("验证手机");
        userView.setTextSize(18);
        userView.setTextColor(Color.WHITE);
        tabLayout.addView(userView, userViewParams);

        // The icon has a 30x30 dip touch area with 8 dip padding on each side, which leaves 14 dip
        // for the image. It is pinned to the right edge of the strip.
        closeView = new ImageView(context);
        closeView.setImageDrawable((ResourceLoader.createDrawableFromResource("close_4.png")));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
        closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        closeView.setOnClickListener(this);
        tittleLayout.addView(closeView, closeViewParams);

        // Mirrors the close icon on the left edge. Tapping it does the same thing as tapping
        // close.
        backView = new ImageView(context);
        backView.setImageDrawable((ResourceLoader.createDrawableFromResource("go_back2.png")));
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
        backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        backView.setOnClickListener(this);
        tittleLayout.addView(backView, backViewParams);
    }

	/**
	 * 主体：当前账号、解绑提示和确认解绑按钮
	 * @param context
	 */
    @Override
	protected void initBody(Context context) {
        RelativeLayout bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bodyLayoutParams;
        // In landscape the body fills the rest of the panel. In portrait it gets a fixed height of
        // 232 dip.
        if(GameSdkCore.getInstance(context).isSdkLandscape()) {
            bodyLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }else{
            bodyLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 232));
        }
        bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        // The 50 dip top padding plus the account text's 30 dip margin places that text 80 dip
        // below the body's top. Because the button uses ALIGN_PARENT_BOTTOM, it sits inside the
        // bottom padding, 50 dip above the body's lower edge.
        bodyLayout.setPadding(0, DisplayUtil.getDip(context, 50), 0, DisplayUtil.getDip(context, 50));
        mainLayout.addView(bodyLayout, bodyLayoutParams);

        TextView curremtAccountView = new TextView(context);
        // This id is only used by the BELOW rule on the tips text, so changing it means changing
        // both places.
        curremtAccountView.setId(0x70);
        RelativeLayout.LayoutParams curremtAccountViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        curremtAccountViewParams.setMargins(0, DisplayUtil.getDip(context, 30), 0, 0);
        curremtAccountView.setGravity(Gravity.CENTER);
        curremtAccountView.setText(
                "当前账号 : " + GameSdkCore.getInstance(context).getUserInfo().getLoginAccount());
        curremtAccountView.setTextColor(0xff343434);
        curremtAccountView.setTextSize(12);
        bodyLayout.addView(curremtAccountView, curremtAccountViewParams);

        TextView tipsView = new TextView(context);
        RelativeLayout.LayoutParams tipsViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsViewParams.addRule(RelativeLayout.BELOW, 0x70);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setText("是否确认解绑 " + GameSdkCore.getInstance(context).getUserInfo().getPhone() + " 的手机号");
        tipsView.setTextColor(0xff343434);
        tipsView.setTextSize(12);
        bodyLayout.addView(tipsView, tipsViewParams);

        loginButton = new OrangePressButton(context);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginButton.setText("确认解绑");
        loginButton.setTextSize(12);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);
        bodyLayout.addView(loginButton, loginButtonParams);

    }

    /**
     * Left empty on purpose, because initBody builds the whole body of this view.
     */
    @Override
    protected void initContent(Context context) {
    }

    @Override
    public void onClick(View view) {
        // Back and close act the same way: both only notify the finish handler. The view is not
        // removed here.
        if (view == backView) {
            finishHandler.onFinish();
        } else if (view == closeView) {
            finishHandler.onFinish();
        } else if (view == loginButton) {
            long currentTime = System.currentTimeMillis();
            // Example of the throttle: a click at time T is accepted, a click at T+1000 has a gap
            // of 1000 and is ignored, and a click at T+3000 is accepted again. A failed request
            // does not reset the timer.
            if (currentTime - lastClickTime >=3000) {    //只有超过3秒才再次提交
                // The extra argument is empty on a first attempt. It only carries an image code
                // when the request is resent from the verification dialog.
                lastClickTime = currentTime;
                // 发送解绑请求
                sendUnbindRequest("");
            }
        }
    }

    /**
     * 发送解绑请求
     */
    private void sendUnbindRequest(String ext) {
        // 发送解绑请求
        UserActionNet.requestMobileToken(context,0,1,
                GameSdkCore.getInstance(context).getUserInfo().getLoginAccount(),
                GameSdkCore.getInstance(context).getUserInfo().getCoreUser(),
                GameSdkCore.getInstance(context).getUserInfo().getLoginToken(),
                "", ext,
                new ResultCallback<VerifyServiceResult>() {
                    // The code is checked before the service value, so a "0" code counts as
                    // success whatever the service field says. The service value "1" is only
                    // looked at when the code is not "0".
                    @Override
                    public void onSuccess(VerifyServiceResult result, String passthrough) {
                        // On success the listener gets the times value from the server's result
                        // and nothing else from this view. Closing or refreshing the screen is
                        // left to the listener.
                        if ("0".equals(result.getCode())) {
                            // 解绑成功
                            GameSdkCore.showToast(getContext(), result.getMessage());
                            // 回调
                            unbindCallback.onUnbound(result.getTimes());
                        } else if("1".equals(result.getService())) {// 需要图片验证码

                            VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(context, "", "1");
                            imageVerifyCodeDlalog.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

                                @Override
                                public void onCodeEntered(String value) {
                                    // The dialog is dismissed before the retry, and the entered
                                    // value becomes the request's extra argument. This retry calls
                                    // sendUnbindRequest directly, so it skips the 3-second click
                                    // throttle. If the server asks for a code again, a new dialog
                                    // opens.
                                    imageVerifyCodeDlalog.dismiss();
                                    sendUnbindRequest(value);
                                }
                            });
                            imageVerifyCodeDlalog.show();
                        } else {
                            // 解绑失败
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String passthrough) {
                        // Transport and request errors only show the error message. lastClickTime
                        // stays as it was, so the confirm button remains blocked until 3 seconds
                        // have passed since the click.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }, "");
    }

}
