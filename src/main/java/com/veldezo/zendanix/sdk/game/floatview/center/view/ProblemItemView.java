/*
 * Displays one row of a problem list. The left text shows the problem type and game name, with a
 * red new-reply marker when flagged, and a grey time sits on the right above a 1 dp divider. The
 * constructor builds the widgets once through init, and bindItem then fills them, so it can be
 * called repeatedly to rebind the same row.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 问题列表界面item
 */
public class ProblemItemView extends LinearLayout {
	private TextView contentText;
	private TextView timeText;

	private Context context;

	public ProblemItemView(Context context) {
		super(context);

		this.context = context;

		init(context);
	}

	/**
	 * 绑定最新数据
	 * 
	 * @param itemType
	 * @param gameName
	 * @param reply
	 * @param time
	 */
	public void bindItem(String itemType, String gameName, String reply, String time) {
		// Example: itemType "A", gameName "B" and reply "1" give "【A】  B" followed by a red font
		// tag with "(有新回复)", which Html.fromHtml turns into styled text.
		String text = "【" + itemType + "】  " + gameName;
		// Only the exact string "1" adds the marker; null or any other value leaves plain text.
		// The constant-first equals avoids a null dereference.
		if ("1".equals(reply)) {
			text = text + "<font color=\"#FF0000\">     (有新回复)</font>";
		}

		contentText.setText(Html.fromHtml(text));
		timeText.setText(time);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams contentLayoutParams = new android.widget.LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout, contentLayoutParams);

		contentText = new TextView(context);
		// Zero width with weight 1 gives the content text all the width the time text does not
		// need, so long content wraps instead of pushing the time off the row.
		android.widget.LinearLayout.LayoutParams itemTextViewParams = new android.widget.LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
		contentText.setPadding(0, DisplayUtil.getDip(context, 16), DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 16));
		contentText.setTextSize(11f);
		contentText.setTextColor(0xff343434);
		contentLayout.addView(contentText, itemTextViewParams);

		timeText = new TextView(context);
		android.widget.LinearLayout.LayoutParams itemTimeViewParams = new android.widget.LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		timeText.setPadding(0, DisplayUtil.getDip(context, 16), 0, DisplayUtil.getDip(context, 16));
		timeText.setTextSize(11f);
		timeText.setTextColor(0xffbfbfbf);
		contentLayout.addView(timeText, itemTimeViewParams);

		// The divider is a child of the vertical outer layout, so it spans the full width beneath
		// the content row.
		TextView lineTextView = new TextView(context);
		android.widget.LinearLayout.LayoutParams lineTextViewParams = new android.widget.LinearLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextView.setBackgroundColor(0xffbfbfbf);
		addView(lineTextView, lineTextViewParams);
	}
}
