/*
 * Shows a small modal card saying the phone cannot be unbound until a linked account is
 * registered, with a dismiss button and a register button. A translucent full-size layer under the
 * card swallows taps, so views behind the hint do not react. The dismiss button is handled here
 * and calls the finish listener. The register button goes straight to the click listener given to
 * the constructor, so callers supply both. init builds the layout once and is called only from the
 * two-argument constructor.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class UnbindHintView extends BaseLayout implements View.OnClickListener {

	private Button unbindButton;
	private Button registerButton;
	/**
	 * Handler for the register button only; those clicks never reach this class's onClick.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Must be called before the dismiss button is tapped, because onClick invokes this listener
	 * directly.
	 */
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	private OnFinishListener finishListener;

	/**
	 * Builds nothing: init is not called, so the view stays empty and both buttons are null.
	 */
	public UnbindHintView(Context context) {
		super(context);
	}

	public UnbindHintView(Context context, View.OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		initPreLayout(context);
		initPostLayout(context);
		buildLayout(context);
	}

	@Override
	protected void initPreLayout(Context context) {

	}

	@Override
	protected void buildLayout(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		// 拦截背景点击
		backgroundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		addView(backgroundLayout, backgroundLayoutParams);

		RelativeLayout bodyLayout = new RelativeLayout(context);
		// A 230x130dp card with 20dp padding leaves 190x90dp inside; the two 90dp buttons pinned
		// to the bottom corners fit with 10dp between them.
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 230),
				DisplayUtil.getDip(context, 130));
		bodyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		bodyLayout.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(context, "login_bg.9.png"));
		bodyLayout.setPadding(DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20));
		addView(bodyLayout, bodyLayoutParams);

		// 暂不解绑
		unbindButton = new Button(context);
		RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 90),
				DisplayUtil.getDip(context, 26));
		// surfaceType 1 or 2 gets a rounded theme-colour background with the padding removed; any
		// other value uses the orange nine-patch.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			unbindButton.setPadding(0, 0, 0, 0);
			unbindButton
					.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			unbindButton
					.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}
		// Pinned to the bottom with no horizontal rule, so it sits in the bottom-left corner,
		// opposite the register button.
		okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		unbindButton.setText("暂不解绑");
		unbindButton.setTextSize(12);
		unbindButton.setTextColor(Color.WHITE);
		unbindButton.setOnClickListener(this);
		bodyLayout.addView(unbindButton, okButtonParams);

		// 立即注册
		registerButton = new Button(context);
		RelativeLayout.LayoutParams registerButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 90),
				DisplayUtil.getDip(context, 26));

		registerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		registerButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		registerButton.setText("立即注册");
		registerButton.setTextSize(12);
		registerButton.setTextColor(Color.WHITE);
		// Register clicks skip this class's onClick and go to the listener passed to the
		// constructor.
		registerButton.setOnClickListener(clickListener);
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			registerButton.setPadding(0, 0, 0, 0);
			registerButton
					.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			registerButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}

		bodyLayout.addView(registerButton, registerButtonParams);

		TextView title = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, 0);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(15);
		title.setTextColor(0xFF343434);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.setText("暂时无法解绑手机");
		bodyLayout.addView(title, titleParams);

		TextView tips = new TextView(context);
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title has no position rule and sits at the top of the card; the 32dp top margin puts
		// the tips line below it.
		tipsParams.setMargins(0, DisplayUtil.getDip(context, 32), 0, 0);
		tips.setGravity(Gravity.CENTER);
		tips.setTextSize(12);
		tips.setTextColor(0xFF343434);
		tips.setText("需注册关联账号才能解绑手机");
		bodyLayout.addView(tips, tipsParams);

	}

	@Override
	protected void initPostLayout(Context context) {

	}

	@Override
	public void onClick(View v) {
		if (v == unbindButton) {
			// Only the dismiss button is handled here; setFinishListener must have been called
			// first.
			finishListener.onFinish();
		}
	}
}
