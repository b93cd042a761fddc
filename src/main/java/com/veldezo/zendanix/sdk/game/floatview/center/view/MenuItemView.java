/*
 * Builds one row of a vertical menu: a horizontal content line holding a label, followed either by
 * an arrow and a 1dp divider or, for the final row, an orange button that opens OtherActivity. The
 * row is assembled once in init, so the name and the isLast flag must already be stored when init
 * runs. The three-argument constructor stores them first, while the one-argument constructor
 * leaves the name blank and builds the arrow variant. The row registers itself as the button's
 * click listener and compares the clicked view against the stored button reference.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.button.OrangePressButton;

public class MenuItemView extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept so onClick can launch the activity from the same context the row was built with.
	 */
	private Context context;

	private String itemName = "";

	/**
	 * Chooses between the button variant and the arrow-plus-divider variant; there is no setter
	 * and it is read only while init runs.
	 */
	private boolean isLast;

	private TextView itemTextView;

	private OrangePressButton customerServiceButton;

	public MenuItemView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MenuItemView(Context context, String itemName, boolean isLast) {
		super(context);
		this.context = context;
		this.itemName = itemName;
		this.isLast = isLast;
		init(context);
	}

	/**
	 * 设置Item的内容
	 */
	public void setItemText(String itemText) {
		// Works only after init has created the label, which both constructors guarantee before
		// returning.
		itemTextView.setText(itemText);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		// 添加Item内容行
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Zero height with weight 1 gives the content line the vertical space not taken by the
		// divider added below it.
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout, contentLayoutParams);

		// Item标题文本
		itemTextView = new TextView(context);
		// Zero width with weight 1 makes the label take all horizontal space left after the arrow
		// or button, which pushes those to the right edge.
		LinearLayout.LayoutParams itemTextViewParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		itemTextView.setPadding(0, DisplayUtil.getDip(context, 16),
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 16));
		itemTextView.setTextSize(10);
		itemTextView.setTextColor(0xff343434);
		itemTextView.setText(itemName);
		contentLayout.addView(itemTextView, itemTextViewParams);

		// 联系客服按钮
		if (isLast) {
			customerServiceButton = new OrangePressButton(context);
			LinearLayout.LayoutParams customerServiceButtonParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(context, 80),
					DisplayUtil.getDip(context, 20));
			customerServiceButton.setText("");
			customerServiceButton.setTextSize(10);
			customerServiceButton.setTextColor(Color.WHITE);
			customerServiceButton.setOnClickListener(this);
			contentLayout.addView(customerServiceButton, customerServiceButtonParams);
		} else {// 右边的箭头图标
			ImageView goView = new ImageView(context);
			LinearLayout.LayoutParams goViewParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			goViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 8), 0);
			Drawable wybGo = ResourceLoader.createDrawableFromResource("go.png");
			goView.setImageDrawable(wybGo);
			contentLayout.addView(goView, goViewParams);

			// 添加分割线
			TextView lineTextView = new TextView(context);
			LinearLayout.LayoutParams lineTextViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 1));
			lineTextView.setBackgroundColor(0xffc1c1c1);
			addView(lineTextView, lineTextViewParams);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the button variant wires a child to this listener, so arrow rows never reach the
		// launch below.
		if (v == customerServiceButton) {
			Intent intent = new Intent(context, OtherActivity.class);
			intent.putExtra("type", "consulting_service");
			context.startActivity(intent);
		}
	}
}
