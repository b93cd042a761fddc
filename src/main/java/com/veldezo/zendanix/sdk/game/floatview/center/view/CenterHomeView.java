/*
 * Builds the user-center home page inside BaseCenterView's contentLayout: a scrolling column with
 * the account line, the phone line and three menu items. refresh reads the current user from
 * GameSdkCore and must run after initViews, because it writes into the views initViews creates;
 * the constructor keeps that order. onClick opens one of two UserActivity types for the phone
 * item, depending on whether a phone is bound. It starts the password page for a result, starts
 * help without one, and passes any other view to the base class.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 个人中心首页：显示账号和绑定的手机，下面是绑定/解绑手机、修改密码、帮助三项，
 * 各项打开 UserActivity 对应的子界面。绑定/解绑用请求码 1，修改密码用请求码 2，
 * 子界面成功后返回 RESULT_OK，PersonCenterActivity 收到后调 refresh 重新显示。
 */
public class CenterHomeView extends BaseCenterView {

	/** 绑定或解绑手机的请求码 */
	public static final int REQUEST_PHONE = 1;

	/** 修改密码的请求码 */
	public static final int REQUEST_PASSWORD = 2;

	/**
	 * Needed to start UserActivity, so that results come back to this activity with the request
	 * code.
	 */
	private Activity activity;

	private TextView accountView;

	private TextView phoneView;

	private MenuItemView phoneItem;

	private MenuItemView passwordItem;

	private MenuItemView helpItem;

	public CenterHomeView(Activity activity) {
		// titleOf is static because it runs before super returns, when instance fields are not yet
		// set.
		super(activity, titleOf(activity));
		this.activity = activity;
		initViews();
		refresh();
	}

	private static String titleOf(Activity activity) {
		String title = activity.getIntent().getStringExtra("intent_tittle");
		// A missing or empty "intent_tittle" extra falls back to the default title.
		return TextUtils.isEmpty(title) ? "用户中心" : title;
	}

	private void initViews() {
		// 首页没有上一级，只保留右上角关闭
		setBackLabelVisible(false);

		// 10 dp in pixels; the column gets 20 dp of padding at the sides and 10 dp at the top and
		// bottom.
		int margin = DisplayUtil.getDip(getContext(), 10);

		ScrollView scrollView = new ScrollView(getContext());
		// The ScrollView lets the column scroll when the panel is shorter than its content.
		contentLayout.addView(scrollView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin * 2, margin, margin * 2, margin);
		scrollView.addView(mainLayout, new ScrollView.LayoutParams(
				ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));

		accountView = new TextView(getContext());
		accountView.setTextColor(0xFF333333);
		accountView.setTextSize(16);
		accountView.setGravity(Gravity.LEFT);
		accountView.setPadding(0, margin, 0, margin / 2);
		mainLayout.addView(accountView);

		phoneView = new TextView(getContext());
		phoneView.setTextColor(0xFF666666);
		phoneView.setTextSize(14);
		phoneView.setGravity(Gravity.LEFT);
		phoneView.setPadding(0, 0, 0, margin);
		mainLayout.addView(phoneView);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// This label is replaced by refresh, which the constructor calls right after initViews.
		phoneItem = new MenuItemView(getContext(), "绑定手机", false);
		phoneItem.setOnClickListener(this);
		mainLayout.addView(phoneItem, itemParams);

		passwordItem = new MenuItemView(getContext(), "修改密码", false);
		passwordItem.setOnClickListener(this);
		mainLayout.addView(passwordItem, itemParams);

		helpItem = new MenuItemView(getContext(), "帮助", false);
		helpItem.setOnClickListener(this);
		mainLayout.addView(helpItem, itemParams);
	}

	/**
	 * 按 GameSdkCore 中当前的用户信息刷新账号、手机和手机项的文字
	 */
	public void refresh() {
		UserInfo2 userInfo = GameSdkCore.getInstance(getContext()).getUserInfo();
		// A null user and a null account both show as an empty account.
		String account = userInfo == null ? "" : userInfo.getLoginAccount();
		accountView.setText("账号：" + (account == null ? "" : account));
		// A phone that is null or empty counts as unbound.
		if (hasPhone(userInfo)) {
			phoneView.setText("绑定手机：" + userInfo.getPhone());
			phoneItem.setItemText("解绑手机");
		} else {
			phoneView.setText("绑定手机：未绑定");
			phoneItem.setItemText("绑定手机");
		}
	}

	private boolean hasPhone(UserInfo2 userInfo) {
		return userInfo != null && !TextUtils.isEmpty(userInfo.getPhone());
	}

	@Override
	public void onClick(View view) {
		if (view == phoneItem) {
			UserInfo2 userInfo = GameSdkCore.getInstance(getContext()).getUserInfo();
			// Chosen from the user info at click time, not from the item's label, so it follows
			// the latest GameSdkCore state even if refresh has not run.
			int type = hasPhone(userInfo) ? UserActivity.TYPE_FOUR : UserActivity.TYPE_TWO;
			openPage(type, REQUEST_PHONE);
		} else if (view == passwordItem) {
			openPage(UserActivity.TYPE_THREE, REQUEST_PASSWORD);
		} else if (view == helpItem) {
			// Help is started without a request code, so no result comes back from it.
			Intent intent = new Intent(activity, UserActivity.class);
			intent.putExtra(UserActivity.EXTRA_TYPE_TAG, UserActivity.TYPE_SEVEN);
			activity.startActivity(intent);
		} else {
			// Views this page did not create are handled by BaseCenterView.
			super.onClick(view);
		}
	}

	private void openPage(int type, int requestCode) {
		Intent intent = new Intent(activity, UserActivity.class);
		intent.putExtra(UserActivity.EXTRA_TYPE_TAG, type);
		activity.startActivityForResult(intent, requestCode);
	}
}
