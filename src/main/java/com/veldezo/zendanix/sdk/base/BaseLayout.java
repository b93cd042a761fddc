package com.veldezo.zendanix.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the SDK's full screens and panels that are built in code (login, register, payment,
 * user centre). A subclass's constructor stores its arguments first and then calls
 * {@link #init(Context)} itself, so the fields init reads are already set; this constructor
 * builds nothing.
 * <p>
 * Each subclass builds its screen in parts (title bar, body, footer and the like) from init. The
 * parts carry their own names in each subclass, so the empty defaults below let every subclass
 * override the ones it builds; this class never calls them.
 */
public abstract class BaseLayout extends RelativeLayout {

	public BaseLayout(Context context) {
		super(context);
	}

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the whole view tree; called by the subclass once its fields are set.
	 */
	protected abstract void init(Context context);

	// Parts built from the subclasses' init.

	protected void addExtraViews(Context context) {
	}

	protected void buildBody(Context context) {
	}

	protected void buildBodyView(Context context) {
	}

	protected void buildBottomBar(Context context) {
	}

	protected void buildExtras(Context context) {
	}

	protected void buildFootTabs(Context context) {
	}

	protected void buildLayout(Context context) {
	}

	protected void buildTab(Context context) {
	}

	protected void buildTabBar(Context context) {
	}

	protected void buildTitle(Context context) {
	}

	protected void buildTitleBar(Context context) {
	}

	protected void createBodyLayout(Context context) {
	}

	protected void createBodyView(Context context) {
	}

	protected void createBottomBar(Context context) {
	}

	protected void createTitleBar(Context context) {
	}

	protected void i(Context context) {
	}

	protected void initAttributes(Context context) {
	}

	protected void initBody(Context context) {
	}

	protected void initBodyContent(Context context) {
	}

	protected void initBodyView(Context context) {
	}

	protected void initBottom(Context context) {
	}

	protected void initBottomView(Context context) {
	}

	protected void initConfig(Context context) {
	}

	protected void initContent(Context context) {
	}

	protected void initExtra(Context context) {
	}

	protected void initExtraView(Context context) {
	}

	protected void initFootBar(Context context) {
	}

	protected void initFootView(Context context) {
	}

	protected void initFooter(Context context) {
	}

	protected void initInfoItems(Context context) {
	}

	protected void initLayout(Context context) {
	}

	protected void initListeners(Context context) {
	}

	protected void initPayWayList(Context context) {
	}

	protected void initPostLayout(Context context) {
	}

	protected void initPreLayout(Context context) {
	}

	protected void initResources(Context context) {
	}

	protected void initSubmitButton(Context context) {
	}

	protected void initTab(Context context) {
	}

	protected void initTips(Context context) {
	}

	protected void initTipsBar(Context context) {
	}

	protected void initTitle(Context context) {
	}

	protected void initTitleBar(Context context) {
	}

	protected void initTitleView(Context context) {
	}

	protected void initViews(Context context) {
	}

	protected void initWebView(Context context) {
	}

	protected void j(Context context) {
	}

	protected void k(Context context) {
	}

	protected void selectTab(Context context) {
	}
}
