/*
 * Shows a centred confirmation dialog that asks the player whether to leave the game and go back
 * to the login screen. onCreate sets up the window first and then builds the content. When
 * AppConfig.surfaceType is 0 or 3, the content is an embedded TipsDialog view. For any other
 * value, it is a white card with a title, a message and two buttons. Confirming calls sdkLogout on
 * the SDK manager, dismisses the dialog and finishes the host activity, in that order. The cancel
 * and close actions only dismiss the dialog.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.activity.web.TipsDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class SwitchAccountDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Host activity passed to the constructor. It serves as the context for the buttons, the
	 * TipsDialog and dip conversion, and it is the activity finished after logout.
	 */
	private Activity activity;
	 private final int logoutRequestCode = 1009;

	@SuppressLint("ResourceAsColor")
	public SwitchAccountDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window must be set up first because requestFeature inside initWindow has to run
		// before setContentView adds content. Android throws an exception if a feature is
		// requested after content has been added.
		initWindow();
		buildLayout();
	}

	@SuppressLint("ResourceAsColor")
	private void buildLayout() {

		// The root row is transparent and its window background is transparent too, so only the
		// card or tips view is visible.
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(layoutParams);

		setContentView(linearLayout);
		
		// Styles 0 and 3 use the compact tips view instead of the full dialog layout
		if(AppConfig.surfaceType == 0 || AppConfig.surfaceType == 3){
			
			TipsDialog bigTipsView = new TipsDialog(activity, "",
					"", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		        			ZendaNixSDKManager
		        					.getInstance(getContext())
		        					.sdkLogout();
		                    
		                    dismiss();
		                    activity.finish();
						}
					}, true);
			bigTipsView.showCloseButton();
			// Closing the tips view only dismisses the dialog. The session stays logged in and the
			// activity keeps running.
			bigTipsView.setFinishListener(new OnFinishListener() {
				
				@Override
				public void onFinish() {
					dismiss();
					
				}
			});
			// The tips view is fixed at 230 by 130 dip, converted to pixels for the host's screen
			// density.
			LayoutParams bigTipsViewParams = new LayoutParams(
					DisplayUtil.getDip(activity, 230),
					DisplayUtil.getDip(activity, 130));
			linearLayout.addView(bigTipsView, bigTipsViewParams);
		}
		else{

		// Outer card is 330 by 280 dip with a white background rounded at radius 8. Because of
		// centre gravity, the 320 by 270 inner layout sits inside it with a 5 dip border on every
		// side: (330 - 320) / 2 = 5.
		LinearLayout fz  = new LinearLayout(getContext());
		LayoutParams flayoutParams = new LayoutParams(
				DisplayUtil.getDip(getContext(), 330),
				DisplayUtil.getDip(getContext(), 280));
		
		fz.setLayoutParams(flayoutParams);
		fz.setBackgroundDrawable(DrawableFactory.createRoundBackground(
				getContext(), Color.WHITE, 8));
		fz.setGravity(Gravity.CENTER);
		linearLayout.addView(fz);		
		
		LinearLayout inlayout = new LinearLayout(getContext());
		LayoutParams inlayoutParams = new LayoutParams(
				DisplayUtil.getDip(getContext(), 320),
				DisplayUtil.getDip(getContext(), 270));
		
		inlayout.setBackgroundColor(Color.WHITE);
		
		
		inlayout.setOrientation(LinearLayout.VERTICAL);
		// The padding is 15 dip at top and bottom and 30 dip at left and right. This leaves 320 -
		// 60 = 260 dip of width for the title, message and buttons.
		int padding = DisplayUtil.getDip(getContext(), 15);
		inlayout.setPadding(padding*2, padding, padding*2, padding);
		inlayout.setLayoutParams(inlayoutParams);
		fz.addView(inlayout);
		

		int ly2LayoutHeight = DisplayUtil.getDip(getContext(), 5);
		RelativeLayout ly2 = new RelativeLayout(getContext());
		LinearLayout.LayoutParams ly2LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ly2.setLayoutParams(ly2LayoutParams);
		inlayout.addView(ly2);

		TextView title = new TextView(getContext());
		title.setText("");
		title.setTextColor(Color.BLACK);
		title.getPaint().setFakeBoldText(true);
		title.setTextSize(24);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(titleLayoutParams);
		title.setGravity(Gravity.CENTER);
		ly2.addView(title);
		
		// The message area has a fixed height of 140 dip, which keeps the buttons at a stable
		// position below it whatever the text length.
		int contentHeight = DisplayUtil.getDip(getContext(), 140);
		RelativeLayout ly3 = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams ly3RTParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
		ly3RTParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ly3.setLayoutParams(ly3RTParams);
		inlayout.addView(ly3);

		TextView content = new TextView(getContext());
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setText("是否退出游戏，并回到登录界面？");
		content.setTextSize(21);
		content.setTextColor(Color.BLACK);
		ly3.addView(content, contentLayoutParams);

		LinearLayout ly4 = new LinearLayout(getContext());
		LinearLayout.LayoutParams ly4LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ly4.setOrientation(LinearLayout.HORIZONTAL);
				ly4.setGravity(Gravity.CENTER_VERTICAL);
		ly4.setLayoutParams(ly4LayoutParams);
		inlayout.addView(ly4);

		// Both buttons use weight 1 with the same width, so they split the row evenly. Their 5 dip
		// inner margins together leave a 10 dip gap between them.
		Button buttonLeft = new Button(activity);
		
		// The cancel button has an outline in the theme colour on a white fill, and its text
		// colour also comes from AppConfig.
		buttonLeft.setBackgroundDrawable(DrawableFactory.createStrokedBackground(
				getContext(), Color.WHITE, 4,
				AppConfig.getInstance().getThemeColor(), 1));
		LinearLayout.LayoutParams re2LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45), 1);
		re2LayoutParams.setMargins(0, 0,
				DisplayUtil.getDip(activity, 5), 0);
		buttonLeft.setLayoutParams(re2LayoutParams);
		buttonLeft.setText("");
		buttonLeft.setTextSize(18);

		buttonLeft.setPadding(0, 0, 0, 0);
		buttonLeft.setGravity(Gravity.CENTER);
		buttonLeft.setTextColor(AppConfig.getInstance().getTextColor());

		// Cancel closes the dialog without logging out.
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ly4.addView(buttonLeft);

		Button buttonRight = new Button(activity);
		
		// The confirm button is filled with the theme colour, which is why its text is white.
		buttonRight.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		
		LinearLayout.LayoutParams re3LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45), 1);
		re3LayoutParams.setMargins(DisplayUtil.getDip(activity, 5), 0, 0, 0);
		buttonRight.setLayoutParams(re3LayoutParams);
		buttonRight.setText("");
		buttonRight.setTextSize(18);
		buttonRight.setPadding(0, 0, 0, 0);
		buttonRight.setGravity(Gravity.CENTER);
		buttonRight.setTextColor(Color.WHITE);

		// Logout runs first. The dialog is then dismissed before the activity finishes, so its
		// window is not left attached to an activity that is being destroyed.
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					ZendaNixSDKManager
					.getInstance(getContext())
					.sdkLogout();
				
				dismiss();
				
			        activity.finish();
			}
		});

		ly4.addView(buttonRight);}
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		// WRAP_CONTENT lets the window size itself to the card or tips view rather than fill the
		// screen.
		dialogWindow.setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent window background lets the card's rounded corners show instead of a
		// rectangular frame.
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题

		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 得到窗口的属性
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		// With centre gravity, x and y are offsets from the centre, so zero keeps the window
		// exactly centred.
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// Touches outside the window do not close it, so the player has to use a button or the
		// close control.
		this.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View view) {

	}
}
