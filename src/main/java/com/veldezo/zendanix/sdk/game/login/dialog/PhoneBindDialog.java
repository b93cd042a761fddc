/*
 * Shows a single shared phone-binding dialog that starts with a PhoneInputView. On its confirm
 * click, the dialog either switches in place to a PhoneBindView for the phone cached for this
 * device, or closes itself and opens PhoneLoginDialog for SMS verification. Both inner views sit
 * in contentLayout at the same 300x250 dip size, with only one visible at a time. Finishing the
 * input view closes the dialog and starts the default real-name check, while finishing the bind
 * view only closes it.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.PhoneBindView;
import com.veldezo.zendanix.sdk.game.login.dialog2.PhoneInputView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class PhoneBindDialog extends BaseDialog {
    /**
     * The context is not compared: the first context given to getInstance is kept until
     * dismissInstance clears this.
     */
    private static PhoneBindDialog instance;
    /**
     * Parent of both inner views; showBindView adds the bind view here on first use.
     */
    private RelativeLayout contentLayout;
    private Context mContext;
    private PhoneInputView phoneView;
    /**
     * Created lazily by showBindView and kept for the rest of this dialog's life.
     */
    private PhoneBindView bindView;

    private PhoneBindDialog(Context context) {
        super(context);
        mContext = context;
    }

    public static PhoneBindDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneBindDialog.class) {
                if (instance == null) {
                    instance = new PhoneBindDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared reference after dismissing, so a later getInstance builds a new dialog
     * with a fresh view tree.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature inside configureWindow must come before setContentView in
        // buildContentView, or Android rejects it.
        configureWindow();
        buildContentView();
    }

    private void buildContentView() {

        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(0x44efefef);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 300),
                DisplayUtil.getDip(getContext(), 250));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        this.setContentView(backgroudLayout);

        contentLayout = new RelativeLayout(mContext);
        contentLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
                "login_bg.9.png"));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setLayoutParams(layoutParams);

        backgroudLayout.addView(contentLayout);

        phoneView = new PhoneInputView(mContext, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cached phone other than the literal "none" goes to the bind view; an empty or
                // "none" value falls back to SMS verification.
                String phone=(String) AccountStore.getAccountInfo(mContext, 
                        GameSdkCore.getInstance(mContext).getDeviceId()).get("phone");
                if(!TextUtils.isEmpty(phone)&&!"none".equals(phone)){
                    showBindView(phone);
                }else{
                    showSafeBindDialog();
                }                
            }
        });
        phoneView.setFinishListener(new OnFinishListener() {
            
            @Override
            public void onFinish() {
                PhoneBindDialog.dismissInstance();
                // The real-name check runs only after the input view finishes, not after the bind
                // view finishes.
                GameSdkCore.getInstance(mContext).checkRealNameDefault();
            }
        });

        RelativeLayout.LayoutParams lowSecurityViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(mContext, 300),
                DisplayUtil.getDip(mContext, 250));
        contentLayout.addView(phoneView, lowSecurityViewParams);
    }

    private void showSafeBindDialog() {
        Toast.makeText(mContext,
                "手机号获取失败，请用短信验证绑定手机", Toast.LENGTH_SHORT)
                .show();
        // The shared instance is cleared before the login dialog is shown, so this path never
        // leaves both dialogs open together.
        dismissInstance();
        PhoneLoginDialog safeBindDlalog = PhoneLoginDialog.getInstance(mContext);
        safeBindDlalog.show();       
    }

    private void showBindView(String phone) {
        // The input view is hidden rather than removed, so only the visibility switch decides
        // which view shows.
        phoneView.setVisibility(View.GONE);
        if (bindView == null) {
            bindView = new PhoneBindView(mContext,phone);
            bindView.setFinishListener(new OnFinishListener() {

                @Override
                public void onFinish() {
                    PhoneBindDialog.dismissInstance();
                }
            });
            RelativeLayout.LayoutParams bindingFreeVerificationViewParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(mContext, 300),
                    DisplayUtil.getDip(mContext, 250));
            contentLayout.addView(bindView,
                    bindingFreeVerificationViewParams);
        } else {
            // On a repeat call the existing bind view is shown again, and the phone argument is
            // not applied to it.
            bindView.setVisibility(View.VISIBLE);
        }
    }

    private void configureWindow() {
        // 设置window属性
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces any existing window flags with FLAG_FULLSCREEN alone.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

    /**
     * With back and outside touch both ignored, the dialog closes only through the inner views'
     * finish listeners or the SMS fallback.
     */
    @Override
    public void onBackPressed() {
        // 不响应返回键
    }
}
