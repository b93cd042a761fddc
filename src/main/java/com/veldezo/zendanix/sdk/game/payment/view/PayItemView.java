/*
 * Shows a small vertical block, centred horizontally: a dark title line, a lighter content line
 * under it and a 1dp grey rule at the bottom. The text comes either from the constructor or later
 * from setTitleAndContent. init creates the TextViews, so it runs in both constructors before that
 * setter can be used.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class PayItemView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;
	/**
	 * Empty defaults let the one-argument constructor show blank lines rather than pass null text
	 * to the views.
	 */
	private String title = "";
	private String content = "";
	private Context context;
	
	public PayItemView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public PayItemView(Context context, String title, String content) {
		super(context);
		this.context = context;
		// Fields are assigned before init because init reads them to fill the views.
		this.title = title;
		this.content = content;
		init(context);
	}

	/**
	 * Changes only what the views show; the title and content fields keep their constructor
	 * values.
	 */
	public void setTitleAndContent(String title,String content){
		titleView.setText(title);
		contentView.setText(content);
	}
	
	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// title
		titleView = new TextView(context);
		LayoutParams itemTitleViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 12dp above and 8dp below the title, plus 12dp under the content, space the text away
		// from the bottom rule.
		titleView.setPadding(0, DisplayUtil.getDip(context, 12), 0, DisplayUtil.getDip(context, 8));
		titleView.setTextSize(10);
		titleView.setTextColor(0xFF343434);
		titleView.setText(title);
		addView(titleView, itemTitleViewParams);

		// content
		contentView = new TextView(context);
		LayoutParams itemContentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 12));
		contentView.setTextSize(10);
		contentView.setTextColor(0xFF999999);
		contentView.setText(content);
		addView(contentView, itemContentViewParams);

		// line
		TextView lineTextView = new TextView(context);
		// The rule is a 1dp-high TextView whose only visible part is its background colour.
		LayoutParams lineTextViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextView.setBackgroundColor(0xFFC1C1C1);
		addView(lineTextView, lineTextViewParams);
	}
}
