/*
 * Lays out one input row: an icon on the left, a borderless single-line EditText filling the row,
 * and a 1-dip grey underline along the bottom. Callers reach the field through getEditText to set
 * hints and input types and to read the text.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 带图标的输入框组件
 */
public class IconEditView extends RelativeLayout {

	// 图标资源的名字
	private String resourceName;
	// 图标的大小
	private int iconSize;

	private EditText inputField;

	/**
	 * Skips init, so inputField stays null and getEditText returns null.
	 */
	public IconEditView(Context context) {
		super(context);
	}

	// 指定图标资源和大小的构造函数
	public IconEditView(Context context, String resourceName, int iconSize) {
		super(context);
		this.resourceName = resourceName;
		this.iconSize = iconSize;
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		// 左手边的图标
		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 8), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource(resourceName);
		// iconSize is passed straight to setBounds without getDip, so callers give the size in
		// pixels.
		accountDrawable.setBounds(0, 0, iconSize, iconSize);
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		addView(loginAccountLabel, loginAccountLabelParams);
		// 输入框
		inputField = new EditText(context);
		RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		editTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		inputField.setGravity(Gravity.CENTER_VERTICAL);
		// The 32-dip left padding is the space kept free for the icon, which starts 8 dip from the
		// left edge.
		inputField.setPadding(DisplayUtil.getDip(context, 32), 0, 0, 0);
		inputField.setBackgroundColor(0);
		inputField.setSingleLine();
		// The EditText is added after the icon and covers the whole row; its transparent
		// background lets the icon show through the padding.
		addView(inputField, editTextParams);
		// 底部横线
		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		// Added last, so the underline spans the full row width at its bottom edge, above the
		// other views.
		addView(lineTextView, lineTextViewParams);
	}

	public EditText getEditText() {
		return inputField;
	}
}
