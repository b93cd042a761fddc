/*
 * Shows a confirmation prompt with a title, a message and two buttons, built in code inside a
 * white rounded card. The two constructors differ only in whether the default title is replaced.
 * onCreate sets up the window before it builds the views. The cancel button dismisses the dialog
 * through onClick. The continue button is exposed as a public field and through getContinueButton,
 * so callers can wire it up. Unlike the other dialogs here, a touch outside closes it.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.button.GreenButton;
import com.veldezo.zendanix.sdk.button.RedButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class DownloadConfirmDialog extends BaseDialog implements View.OnClickListener {
	private int screenWidth;
	private Context context;
    private Button cancelButton;
	/**
	 * This button is created only in buildContent, so it stays null until the dialog's onCreate
	 * has run.
	 */
	public Button continueButton;
	private String info = "立即安装！";
	private String title = "温馨提示";

	public DownloadConfirmDialog(Context context, String content) {
		super(context);
		this.context = context;
		this.info = content;
	}

	public DownloadConfirmDialog(Context context, String title, String content) {
		super(context);
		this.context = context;
		this.title = title;
		this.info = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before buildContent calls setContentView, so this
		// order is required.
		configureWindow();
		buildContent();
	}

	private void buildContent() {
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(), Color.WHITE, 5));
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		LinearLayout linearLayout = new LinearLayout(getContext());
		// A fixed 260x120 dp column holds the title, the message and the buttons, with 10 dp of
		// space above and below it inside the card.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 260), DisplayUtil.getDip(getContext(), 120));
		int margin = DisplayUtil.getDip(getContext(), 10);
		lParams.setMargins(0, margin, 0, margin);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lParams);
		backgroudLayout.addView(linearLayout);

		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 30));
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFFF79646);
		textView.setTextSize(20);
		textView.setLayoutParams(textViewParams);
		linearLayout.addView(textView);

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// The 10 dp side margins keep the message text away from the card's edges.
		mainParams.setMargins(DisplayUtil.getDip(getContext(), 10), 0, DisplayUtil.getDip(getContext(), 10), 0);
		mainLayout.setLayoutParams(mainParams);
		linearLayout.addView(mainLayout);

		TextView infoView = new TextView(getContext());
		infoView.setText(info);
		infoView.setTextColor(Color.BLACK);
		infoView.setLineSpacing(0, 1.5f);//设置行间距
		infoView.setTextSize(16);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoView.setLayoutParams(infoParams);
		mainLayout.addView(infoView);

		LinearLayout buttonLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(0, DisplayUtil.getDip(getContext(), 10), 0, 0);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(buttonParams);
		linearLayout.addView(buttonLayout);

		cancelButton = new RedButton(getContext());
		cancelButton.setText("取消下载");
		cancelButton.setTextSize(16);
		cancelButton.setTextColor(Color.WHITE);
		// Both buttons share this one LayoutParams object, so each gets the same 40 dp left
		// margin. The first button sits 40 dp from the start of the row, and the second sits 40 dp
		// after the first.
		LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bParams.setMargins(DisplayUtil.getDip(getContext(), 40), 0, 0, 0);
		cancelButton.setLayoutParams(bParams);
		// With padding equal to 2 dp, each button gets 10 dp of padding on the left and right and
		// 2 dp on the top and bottom.
		int padding = DisplayUtil.getDip(getContext(), 2);
		cancelButton.setPadding(5 * padding, 1 * padding, 5 * padding, 1 * padding);
		cancelButton.setOnClickListener(this);
		buttonLayout.addView(cancelButton);

		continueButton = new GreenButton(getContext());
		continueButton.setText("继续下载");
		continueButton.setTextSize(16);
		continueButton.setTextColor(Color.WHITE);
		continueButton.setLayoutParams(bParams);
		continueButton.setPadding(5 * padding, 1 * padding, 5 * padding, 1 * padding);
		continueButton.setOnClickListener(this);
		buttonLayout.addView(continueButton);
	}


	/**
	 * 获取弹框，可以在此处做些配置调整
	 */
	private void configureWindow() {
		WindowManager windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// 隐藏标题
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;


		// 设置显示位置
		lp.x = 0;
		// With gravity CENTER, this y value moves the window 25 dp vertically away from the exact
		// centre.
		lp.y = DisplayUtil.getDip(getContext(), 25);
		dialogWindow.setAttributes(lp);

		// A touch outside the card cancels this dialog.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Call this only after onCreate, because both buttons are null before buildContent runs, and
	 * an earlier call throws a NullPointerException. The texts set here replace those set when the
	 * buttons were built.
	 */
	public void setButtonTexts(String canceltext, String sureText) {
		continueButton.setText(sureText);
		cancelButton.setText(canceltext);
	}

	/**
	 * Returns null before the dialog has been created. Setting a new click listener on the
	 * returned button replaces this dialog's own onClick for that button.
	 */
	public Button getContinueButton(){
		return continueButton;
	}
	@Override
	public void onClick(View view) {
		// Only the cancel button has an effect here. A click on the continue button reaches this
		// method but does nothing unless a caller has replaced its listener.
		if (view == cancelButton) {
			dismiss();
		}
	}
}
