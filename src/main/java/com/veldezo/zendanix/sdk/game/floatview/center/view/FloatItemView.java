/*
 * Draws one icon-and-label item: a 17 dp icon followed by a small grey name, laid out horizontally
 * and centered vertically. The three-argument constructor stores the icon and name and then builds
 * both children. The one-argument constructor builds nothing, so for it getNameView and
 * getItemName return null.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class FloatItemView extends LinearLayout {
	private Drawable icon;
	private TextView nameView;
	private String itemName;
	public FloatItemView(Context context) {
		super(context);
	}
	/**
	 * The fields are set before init because init reads icon and itemName.
	 */
	public FloatItemView(Context context,Drawable icon, String name) {
		super(context);
		this.icon = icon;
		itemName=name;
		init(context);
	}
	public String getItemName() {
		return itemName;
	}
	/**
	 * Exposes the label so callers can restyle it after construction.
	 */
	public TextView getNameView() {
		return nameView;
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		final ImageView iconView = new ImageView(context);
		final LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 17),DisplayUtil.getDip(getContext(), 17));
		iconView.setImageDrawable(icon);
		this.addView(iconView,iconViewParams);

		nameView = new TextView(context);
		final LinearLayout.LayoutParams itemNameViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 10 dp margin separates the label from the icon.
		itemNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 10), 0, 0, 0);
		nameView.setText(itemName);
		nameView.setTextSize(10);
		nameView.setTextColor(0xff999999);
		this.addView(nameView, itemNameViewParams);
	}

}
