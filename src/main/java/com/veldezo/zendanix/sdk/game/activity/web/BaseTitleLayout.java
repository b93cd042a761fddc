/*
 * Builds a full-screen page frame: a vertical column with a theme-coloured title bar on top and a
 * weighted content area below, which callers fill through getContentLayout. The title bar centres
 * the title text and places the back button inside a clickable container at the right edge.
 * Tapping the container or the button calls goBack, which notifies the optional BackClickListener
 * and then finishes the hosting Activity. Only the constructors without an AttributeSet build the
 * views.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.button.BackIconView;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 带抬头的基础布局类
 * 
 */
public class BaseTitleLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Set by initView and cast to Activity in goBack, so the context passed in must be an
	 * Activity.
	 */
	private Context context;

	protected RelativeLayout titleBar;
	private TextView titleText;

	private String title;

	public boolean backEnabled = true;

	/** The content layout. */
	protected LinearLayout contentLayout;
	/** The back button container. */
	protected RelativeLayout backButtonContainer;
	/** The back button. */
	protected Button backButton;

	/** The listener. */
	private BackClickListener backListener;

	// 获取主布局
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	// 设置标题
	public void setTitle(String strTittle) {
		// titleText exists only after initView has run, so an instance made with the AttributeSet
		// constructor needs initView first.
		titleText.setText(strTittle);
	}

	// 带属性集的构造函数，不初始化界面
	public BaseTitleLayout(Context context, AttributeSet paramAttributeSet) {
		// Does not call initView, so titleBar, titleText and contentLayout stay null until
		// initView is called.
		super(context, paramAttributeSet);
	}

	public BaseTitleLayout(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * title is stored before initView, which copies it into titleText only when it is not empty.
	 */
	public BaseTitleLayout(Context context, String tittle) {
		super(context);
		this.title = tittle;
		initView(context);
	}

	/** Listener that when back button click. */
	public static interface BackClickListener {
		public void onBackClicked();
	}

	/**
	 * Sets the back click listener.
	 * 
	 * @param listener
	 *            the new back click listener
	 */
	public void setBackListener(BackClickListener listener) {
		this.backListener = listener;
	}

	// 初始化
	public void initView(Context context) {

		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		// 基础布局相对布局
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);

		LinearLayout mainLinearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLinearLayout.setLayoutParams(mainLayoutParams);
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLinearLayout.setBackgroundColor(0xfffafafa);
		// Orientation 1 is LinearLayout.VERTICAL, so the title bar stacks above the content area.
		mainLinearLayout.setOrientation(1);
		addView(mainLinearLayout);

		// 标题栏
		titleBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		titleBar.setLayoutParams(tittleLayoutLP);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(AppConfig.getInstance().getThemeColor());
		mainLinearLayout.addView(titleBar);

		// 按钮容器
		backButtonContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams closeRlLayoutLP = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 58),
				DisplayUtil.getDip(context, 38));
		// The 58 by 38 dip container fills the title bar height at the right edge, so it gives a
		// much larger tap area than the 22-dip icon inside it.
		closeRlLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		backButtonContainer.setLayoutParams(closeRlLayoutLP);
		backButtonContainer.setOnClickListener(this);
		backButtonContainer.setGravity(Gravity.CENTER);
		backButtonContainer.setBackgroundColor(AppConfig.getInstance().getThemeColor());
		titleBar.addView(backButtonContainer);

		backButton = new BackIconView(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 22),
				DisplayUtil.getDip(context, 22));
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// tPaing comes from getDip; the extra 3 on the right padding is added afterwards, so it is
		// not scaled by getDip.
		int tPaing = DisplayUtil.getDip(getContext(), 9);
		backButton.setPadding(tPaing, tPaing, tPaing + 3, tPaing);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		backButtonContainer.addView(backButton);

		// 标题文字
		titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLayout);
		titleText.setSingleLine(true);
		titleText.setGravity(Gravity.CENTER);
		if (!StringUtil2.isEmpty(title)) {
			titleText.setText(title);
		}
		// Equal side padding of four times tPaing keeps the centred title symmetric; setSingleLine
		// keeps long titles on one line.
		titleText.setPadding(tPaing * 4, 0, tPaing * 4, 0);
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.getPaint().setFakeBoldText(true);// 加粗
		titleBar.addView(titleText);

		// 内容区域
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLinearLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0F);
		contentLayout.setLayoutParams(backgroundLinearLayoutLP);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(1);
		contentLayout.setBackgroundColor(0);
		contentLayout.setBackgroundColor(0xfffafafa);
		mainLinearLayout.addView(contentLayout);
	}

	@Override
	public void onClick(View v) {
		// Both the container and the icon register this listener, so a tap anywhere in the
		// container goes back. Clicks from any other view are ignored.
		if (v == backButtonContainer || v == backButton) {
			goBack();
		}
	}

	/**
	 * Go back.
	 */
	public void goBack() {
		// The listener runs before finish, while the Activity is still live; finish happens
		// whether or not a listener is set.
		if (backListener != null) {
			backListener.onBackClicked();
		}
		((Activity) context).finish();
	}
}
