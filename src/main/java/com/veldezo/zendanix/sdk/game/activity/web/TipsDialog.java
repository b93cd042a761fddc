/*
 * Draws a small centred notice with a message, one action button and a close icon, over a faint
 * backdrop that swallows taps. The close icon stays hidden until showCloseButton is called. The
 * constructors store the text, button label and click handler, then call init; only initBodyView
 * builds anything, since the title and extra hooks are empty. The button's background depends on
 * AppConfig.surfaceType. An optional flag gives the button and close icon content descriptions.
 * The close icon calls the finish listener, so that listener must be set before the icon is shown
 * and tapped.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class TipsDialog extends BaseLayout {
	private String tipsText;//提示文字
	
	private String buttonText;//button显示文字
	
	private View.OnClickListener buttonListener;//button监听事件
	
	private ImageView closeView;
	
	/**
	 * When true, the button and close icon get fixed content descriptions. The four-argument
	 * constructor leaves it false.
	 */
	private boolean showDescriptions;
	
	private OnFinishListener finishListener;
	
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}
	
	/**
	 * Has no effect until init has built closeView; with the one-argument constructor it stays
	 * null.
	 */
	public void showCloseButton() {
		if(closeView != null) {
			closeView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Builds no views, because init is not called.
	 */
	public TipsDialog(Context context) {
		super(context);
	}

	public TipsDialog(Context context, String tipsStr, String btnStr, View.OnClickListener onClickListener, boolean show) {
		super(context);
		this.tipsText = tipsStr;
		this.buttonText = btnStr;
		this.buttonListener = onClickListener;
		this.showDescriptions = show;
		init(context);
	}
	
	public TipsDialog(Context context, String tipsStr, String btnStr, View.OnClickListener onClickListener) {
		super(context);
		this.tipsText = tipsStr;
		this.buttonText = btnStr;
		this.buttonListener = onClickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		initTitleView(context);
		initExtraView(context);
		initBodyView(context);
	}

	@Override
	protected void initTitleView(Context context) {
	}

	@Override
	protected void initBodyView(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);;
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		// The empty listener makes the backdrop clickable, so taps stop here instead of reaching
		// views underneath.
		backgroundLayout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
			}
		});
		addView(backgroundLayout, backgroundLayoutParams);
		
		RelativeLayout bodyLayout = new RelativeLayout(context);
		// A fixed 230 by 130 dip card, centred over the backdrop.
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 230), DisplayUtil.getDip(context, 130));
		bodyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		// 借用登录界面的背景
		bodyLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
		bodyLayout.setPadding(DisplayUtil.getDip(context, 20), 0,
				DisplayUtil.getDip(context, 20), DisplayUtil.getDip(context, 20));
		bodyLayout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
			}
		});
		addView(bodyLayout, bodyLayoutParams);
		
		Button okButton = new Button(context);
		okButton.setText(buttonText);
		
		RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 26));
		
		// surfaceType 1 or 2 gets a rounded background in the theme colour with radius argument 4.
		// Any other value uses the orange nine-patch.
		if(AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			okButton.setPadding(0, 0, 0, 0);
			// 创建一个圆角btn
			okButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			okButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}
		
		okButton.setTextSize(12);
		// Pinned to the card's bottom, above its 20 dip bottom padding.
		okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		okButton.setTextColor(0xffffffff);
		okButton.setOnClickListener(buttonListener);
		
		if(showDescriptions) {
			okButton.setContentDescription("make-sure-switch-account");
		}
		
		bodyLayout.addView(okButton, okButtonParams);
		
		//创建提示文字
		TextView tips = new TextView(context);
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 26 dip bottom margin equals the button height, so the centred text fills the space
		// above the button without overlapping it.
		tipsParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 26));
		tips.setGravity(Gravity.CENTER);
		tips.setTextSize(12);
		tips.setTextColor(0xff343434);
		tips.setText(tipsText);
		bodyLayout.addView(tips, tipsParams);
		
		// 关闭的button
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		// The -8 dip right margin shifts the icon 8 dip into the card's 20 dip right padding,
		// nearer the edge.
		closeViewParams.setMargins(0, DisplayUtil.getDip(context, 6), DisplayUtil.getDip(context, -8), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		
		if(showDescriptions) {
			closeView.setContentDescription("make-sure-image-close");
		}
		
		bodyLayout.addView(closeView, closeViewParams);
		// Hidden by default; showCloseButton is the only method in this class that reveals it.
		closeView.setVisibility(View.GONE);
	}

	@Override
	protected void initExtraView(Context context) {
	}
}
