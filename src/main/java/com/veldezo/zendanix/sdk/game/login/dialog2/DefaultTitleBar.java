/*
 * Implements a DialogView as a title bar made of a centered column with a title and an optional
 * subtitle, plus a back area on the left with an icon and tip text. init creates all five views,
 * and each setter writes to one of them, so the setters rely on init having run. The DialogView
 * methods map onto this layout: setTitleText drives the subtitle, setDescription the tip text,
 * setCloseable the back icon, and setPositiveClickListener the whole back area.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class DefaultTitleBar extends DialogView {

	private TextView tipText;
	private TextView titleText;
	private TextView subTitleText;
	private LinearLayout backLayout;
	private ImageView backIcon;

	public DefaultTitleBar(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context) {

		LinearLayout llTitleBar = new LinearLayout(context);
		llTitleBar.setOrientation(LinearLayout.VERTICAL);
		llTitleBar.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// CENTER_IN_PARENT keeps the title column centered in the bar no matter what the back area
		// on the left contains.
		addView(llTitleBar, titleBarParams);

		// titleText
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(18);
		titleText.setTextColor(0xFF353535);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llTitleBar.addView(titleText, titleLayoutParams);

		// subTitle
		subTitleText = new TextView(context);
		subTitleText.setGravity(Gravity.CENTER);
		subTitleText.setTextSize(12);
		subTitleText.setTextColor(0xFF353535);
		// Hidden until setTitleText receives non-empty text, so a title-only bar shows a single
		// line.
		subTitleText.setVisibility(View.GONE);
		LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llTitleBar.addView(subTitleText, subTitleLayoutParams);

		// backbtn layout
		backLayout = new LinearLayout(context);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The back area is 70 wide and 30 high; the 30-wide icon leaves 40 of that width for the
		// tip text beside it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 70),
				DisplayUtil.getDip(context, 30));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
		backLayout.setContentDescription("image-back");
		addView(backLayout, layoutParams);

		// BACK_BUTTON_ICON
		backIcon = new ImageView(context);
		backIcon.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
		LinearLayout.LayoutParams backViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		// There is no right padding, so the icon sits directly against the tip text.
		backIcon.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				0, DisplayUtil.getDip(context, 8));
		backLayout.addView(backIcon, backViewParams);

		// text
		tipText = new TextView(context);
		tipText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(context, 30));
		tipText.setTextSize(15);
		tipText.setTextColor(0xFF353535);
		backLayout.addView(tipText, tipViewParams);
	}

	@Override
	public void setTitle(String text) {
		titleText.setText(text);
	}

	@Override
	public void setTitleTextSize(float size) {
		titleText.setTextSize(size);
	}
	
	@Override
	public void setTitleText(CharSequence title) {
		// TextUtils.isEmpty treats both null and "" as empty, and either one hides the subtitle.
		if(TextUtils.isEmpty(title)) {
			subTitleText.setVisibility(View.GONE);
		} else {
			subTitleText.setText(title);
			subTitleText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setContentTextSize(float size){
		subTitleText.setTextSize(size);
	}
	public void setSubTitleClickListener(OnClickListener listener){
		subTitleText.setOnClickListener(listener);
	}
	
	@Override
	public void setCloseable(boolean visible) {
		// Only the icon is hidden; backLayout and its tip text stay visible and keep their click
		// listener.
		if (visible)
			backIcon.setVisibility(View.VISIBLE);
		else
			backIcon.setVisibility(View.GONE);
	}

	@Override
	public void setDescription(String tip) {
		tipText.setText(tip);
	}

	@Override
	public void setPositiveClickListener(OnClickListener listener) {
		// The listener goes on backLayout, so a tap on either the icon or the tip text triggers
		// it.
		backLayout.setOnClickListener(listener);;
	}
}
