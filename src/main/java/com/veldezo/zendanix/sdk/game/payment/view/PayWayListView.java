/*
 * Shows a vertically scrolling list of PayWayItemView rows, one per PaywayInfo in list order, each
 * followed by a 1dp grey divider, and preselects the first row. A click on a row sends that row's
 * payway id to the listener. It then clears the selection on every row and selects the clicked
 * one, so exactly one row is highlighted. Rows are tracked in a map keyed by payway id. The
 * one-argument constructor builds nothing and leaves that map null.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示支付列表
 * 
 * 
 */
public class PayWayListView extends ScrollView implements View.OnClickListener {

	private Context context;
	/**
	 * Keyed by payway id; with duplicate ids only the last row stays in the map, so clicks on the
	 * earlier rows fail the check in onClick and are ignored.
	 */
	private Map<String, View> payViews;
	private List<PaywayInfo> payways;
	private PayWayListView.OnPayWayChangeListener listener;

	public PayWayListView(Context context) {
		super(context);
	}

	public PayWayListView(Context context, List<PaywayInfo> payways) {
		super(context);
		this.context = context;
		this.payways = payways;
		payViews = new HashMap<String, View>();
		buildItems();
	}

	private void buildItems() {
		ScrollView scrollView = this;
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setBackgroundColor(0xFFffffff);

		// ScrollView takes a single direct child, so every row is placed inside this container
		// rather than added to the ScrollView itself.
		LinearLayout MainlinearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams MainlinearLayoutParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		MainlinearLayout.setLayoutParams(MainlinearLayoutParam);
		MainlinearLayout.setBackgroundColor(Color.TRANSPARENT);
		MainlinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		scrollView.addView(MainlinearLayout);
		LinearLayout linearLayout;

		// 支付部分view
		linearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams linearLayoutParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(linearLayoutParam);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		MainlinearLayout.addView(linearLayout);

		PayWayItemView view;

		boolean isFirst = true;
		// An empty list adds no rows, and nothing is selected.
		for (PaywayInfo paywayInfo : payways) {
			view = new PayWayItemView(context, paywayInfo);
			linearLayout.addView(view);

			View lineView1 = new View(getContext());
			LinearLayout.LayoutParams lineViewParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(getContext(), 1));
			lineView1.setLayoutParams(lineViewParams1);
			lineView1.setBackgroundColor(0xFFdfdfdf);
			linearLayout.addView(lineView1);

			payViews.put(paywayInfo.getPayway(), view);

			view.setOnClickListener(this);

			// 默认选中第一个
			if (isFirst) {
				view.setSelected(true);
				isFirst = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks from any view that is not one of this list's rows.
		if (payViews.containsValue(v) && v instanceof PayWayItemView) {
			PayWayItemView v1 = (PayWayItemView) v;
			// The listener is called without a null check, so setOnPayWayChangeListener must run
			// before the first row click.
			listener.onPayWaySelected(v1.getPayway());
			// Clearing every row before selecting the clicked one keeps at most one row
			// highlighted.
			for (Map.Entry<String, View> entry : payViews.entrySet()) {
				entry.getValue().setSelected(false);
			}
			v1.setSelected(true);
		}
	}

	public void setOnPayWayChangeListener(PayWayListView.OnPayWayChangeListener onPayWayChangeListener) {
		this.listener = onPayWayChangeListener;
	}

	public interface OnPayWayChangeListener {
		public void onPayWaySelected(String payWay);
	}
}
