/*
 * Builds a horizontal input row: a small 18x18dp view on the left for an icon, and a single-line
 * EditText with no background that fills the rest, over a default background. Callers reach both
 * children through the getters to set the icon and the hint.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class InputRowView extends LinearLayout {

	private int width;

	private TextView titleView;
	private EditText editText;

	public InputRowView(Context context, int width) {
		super(context);
		this.width = width;
		initViews();
	}

	public InputRowView(Context context) {
		this(context, 70);
	}

	private void initViews() {

		int margin = DisplayUtil.getDip(getContext(), 3);

		// MATCH_PARENT width with weight 1 lets the row share a horizontal parent with fixed-width
		// siblings; the height is fixed at 45dp, with 3dp top and bottom margins.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 45), 1);
		layoutParams.setMargins(0, margin, 0, margin);
		setOrientation(HORIZONTAL);
		setLayoutParams(layoutParams);
		setBackgroundDrawable(DrawableFactory
				.createDefaultBackground(getContext()));

		titleView = new TextView(getContext());
		LayoutParams nameParams = new LayoutParams(
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		// 6dp on each side of the icon separates it from the row edge and from the text field.
		nameParams.setMargins(margin * 2, 0, margin * 2, 0);
		titleView.setLayoutParams(nameParams);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleView);

		editText = new EditText(getContext());
		// Zero width with weight 1 gives the EditText all the space left after the icon and its
		// two 6dp margins.
		editText.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT,
				1));
		// The Done action and single-line mode keep Enter from adding line breaks to the short
		// value.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setHintTextColor(Color.GRAY);
		editText.setTextSize(14);
		editText.setTextColor(Color.BLACK);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(0, 0, margin, 0);
		editText.setSingleLine(true);
		addView(editText);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public EditText getEditText() {
		return editText;
	}
}
