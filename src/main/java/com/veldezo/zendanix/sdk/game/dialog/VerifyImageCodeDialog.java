/*
 * Hosts an ImageCodeDialog view, given the phone number, service number and button text, inside a
 * small centred card on a transparent, title-less window. The verify listener must be set before
 * the dialog is first shown, because buildLayout hands it to the view once, during onCreate; later
 * calls only update the field. Every show reinitialises the view's data, and a back press
 * dismisses the dialog. When the view reports finish it is hidden, while the dialog stays open.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class VerifyImageCodeDialog extends BaseDialog {

	private RelativeLayout contentLayout;
	private ImageCodeDialog verifyView;
	private ImageCodeDialog.ImageCodeListener verifyListener;

	/**
	 * Overloads BaseDialog's setter with a different listener type. It does not set the inherited
	 * listener field.
	 */
	public void setOnDialogClickListener(ImageCodeDialog.ImageCodeListener verifyImageCodeListener) {
		this.verifyListener = verifyImageCodeListener;
	}

	private String phoneNumber;
	private String serviceNumber;
	private String buttonText;
	private Context mContext;

	public VerifyImageCodeDialog(Context context, String phoneNumber,
			String serviceNumber) {

		super(context);
		mContext = context;
		this.phoneNumber = phoneNumber;
		this.serviceNumber = serviceNumber;
		buttonText = "发送短信";
	}

	public VerifyImageCodeDialog(Context context, String phoneNumber, String serviceNumber, String buttonText) {

		super(context);
		mContext = context;
		this.phoneNumber = phoneNumber;
		this.serviceNumber = serviceNumber;
		this.buttonText = buttonText;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setupWindow requests the no-title feature, which must happen before the setContentView
		// call inside buildLayout.
		setupWindow();
		buildLayout();
	}

	private void buildLayout() {

		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(0x44efefef);
		// The background and the content card are both 240x150dp, so the card fills the background
		// exactly.
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(mContext, 240),
				DisplayUtil.getDip(mContext, 150));
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		this.setContentView(backgroudLayout);

		contentLayout = new RelativeLayout(mContext);

		contentLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(mContext, "login_bg.9.png"));
		LayoutParams layoutParams = new LayoutParams(
				DisplayUtil.getDip(mContext, 240),
				DisplayUtil.getDip(mContext, 150));
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setLayoutParams(layoutParams);

		backgroudLayout.addView(contentLayout);

		verifyView = new ImageCodeDialog(mContext, phoneNumber, serviceNumber, buttonText);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		verifyView.setFinishListener(new OnFinishListener() {

			@Override
			public void onFinish() {
				verifyView.setVisibility(View.GONE);
			}
		});

		verifyView.setVerifyListener(verifyListener);
		contentLayout.addView(verifyView, params);
	}

	private void setupWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onBackPressed() {
		dismiss();

	}

	@Override
	public void show() {
		super.show();
		// super.show runs onCreate on the first show, so verifyView exists here. initData then
		// runs on every show, not only the first.
		if (verifyView != null) {
			verifyView.initData();
		}

	}

}
