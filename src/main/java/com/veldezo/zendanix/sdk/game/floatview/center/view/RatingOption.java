/*
 * A horizontal, centered row pairing a 14 dip icon with a small grey label, starting with the
 * unselected radio image. Callers change the icon and the text through the two setters after
 * construction.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class RatingOption extends LinearLayout {

	private ImageView icon;
	private TextView label;
	
	/**
	 * Sets the image as the background, as init does, so any drawable is stretched to the 14 by 14
	 * dip box.
	 */
	public void setIconDrawable(Drawable drawable) {
		icon.setBackgroundDrawable(drawable);
	}
	
	public void setText(String text) {
		label.setText(text);
	}

	public RatingOption(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		icon = new ImageView(context);
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 14), DisplayUtil.getDip(context, 14));
		icon.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("radio_un_selected.png"));
		this.addView(icon, imageViewParams);

		label = new TextView(context);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 4 dip left margin separates the label from the icon.
		textViewParams.setMargins(DisplayUtil.getDip(context, 4), 0, 0, 0);
		label.setTextSize(12f);
		label.setTextColor(0xFF333333);
		this.addView(label, textViewParams);
	}

}
