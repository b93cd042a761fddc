/*
 * Shows a full-screen, non-cancelable dialog that holds a real-name verification view inside a
 * fixed 300x250 dp panel. Only one dialog exists at a time. When verification succeeds, a tips
 * view is stacked on top of the panel. Tapping the tips view clears guest mode on the saved user,
 * dismisses and drops the dialog, calls the certification listener and restores the
 * online-duration countdown. Call setFinishListener before the dialog is first shown, because
 * onCreate hands the listener's current value to the real-name view.
 */
package com.veldezo.zendanix.sdk.game.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.TipsDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 防沉迷认证
 */
public class CertificationDialog extends BaseDialog {

    /**
     * The shared dialog. It keeps the Context it was first created with until release() clears it.
     */
    private static CertificationDialog instance;
    private Context mContext;
    private RelativeLayout contentLayout;
    private RealNameDialog certificationView;
    private TipsDialog bigTipsView;
    private OnFinishListener finishListener;
    private CertificationListener certificationListener;

    private CertificationDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns the existing dialog even when called with a different Context. A new dialog, with
     * fresh views and no listeners, is built only after release().
     */
    public static CertificationDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (CertificationDialog.class) {
                if (instance == null) {
                    instance = new CertificationDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Dismisses the dialog, then nulls the reference so the next getInstance call builds a new
     * one.
     */
    public static void release() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window must be set up before the content, because Window.requestFeature has to be
        // called before setContentView.
        setupWindow();
        buildContent();
    }

    private void buildContent() {
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        // ARGB color with alpha 0x44, so the backdrop is mostly see-through.
        backgroudLayout.setBackgroundColor(0x44efefef);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 250));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        setContentView(backgroudLayout);

        // Both the real-name view and the later tips view are added here at the same 300x250 dp
        // size. The view added last covers the earlier one.
        contentLayout = new RelativeLayout(mContext);
        contentLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "login_bg.9.png"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setLayoutParams(layoutParams);
        backgroudLayout.addView(contentLayout);

        certificationView = new RealNameDialog(mContext);
        RelativeLayout.LayoutParams certificationViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));
        certificationView.setCertificationCallback(new RealNameDialog.CertificationCallback() {
            @Override
            public void onCertified() {
                // The tips view is created only when verification succeeds, and it is added on top
                // of the real-name view.
                bigTipsView = new TipsDialog(mContext, "", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 修改为非游客模式
                                UserInfo2 userInfo = GameSdkCore.getInstance(mContext).getUserInfo();
                                // Guest mode is set to 0 and saved before release(), so code run
                                // from the listener reads the updated user info.
                                userInfo.setGuestMode(0);
                                GameSdkCore.getInstance(mContext).saveUserInfo(userInfo);

                                // This dismisses the dialog that owns this click handler and
                                // clears the singleton, so a getInstance call from the listener
                                // gets a new dialog.
                                release();

                                if (certificationListener != null) {
                                    certificationListener.onSuccess();
                                }

                                OnlineDurationManager.getInstance().restoreCountDown(mContext);
                            }
                        });
                RelativeLayout.LayoutParams bigTipsViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(mContext, 300),
                        DisplayUtil.getDip(mContext, 250));
                contentLayout.addView(bigTipsView, bigTipsViewParams);
            }
        });
        // This passes the value finishListener holds right now. A later setFinishListener call
        // does not reach the real-name view.
        certificationView.setFinishListener(finishListener);
        contentLayout.addView(certificationView, certificationViewParams);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment, so FLAG_FULLSCREEN replaces whatever window flags were already set.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Together with onBackPressed, this keeps the dialog open until the user acts on it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never dismisses the dialog. onFinish runs only when an
        // activate result exists, its skip flag equals "1" and a finish listener is set; otherwise
        // Back does nothing.
        if (GameSdkCore.getInstance(mContext).getActivateResult() != null
                && "1".equals(GameSdkCore.getInstance(mContext).getActivateResult().getSkipRealName()) && finishListener != null) {
            finishListener.onFinish();
        }
    }

    public void setFinishListener(OnFinishListener onFinishActivity) {
        finishListener = onFinishActivity;
    }

    public interface CertificationListener {
        void onSuccess();
    }

    public void setCertificationListener(CertificationListener certificationListener) {
        this.certificationListener = certificationListener;
    }
}
