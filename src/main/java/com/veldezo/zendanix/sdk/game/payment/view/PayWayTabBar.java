/*
 * Builds a horizontal row of equal-width tab buttons, one per entry of a key-to-label map, with
 * thin dividers between neighbours, and starts with the first button pressed. A click walks the
 * key-to-button map to find the clicked button. It reports that button's key to the listener and
 * restyles the row so only that button stays pressed. The order of the tabs is the map's iteration
 * order. The one-argument constructor builds no tabs.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.button.NavLineButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class PayWayTabBar extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Keyed by the same keys as the payway map, so onClick can turn a clicked view back into the
	 * key it reports.
	 */
	private Map<String, NavLineButton> tabButtons = new HashMap<String, NavLineButton>();
	private OnTabSelectListener tabListener;
	private Map<String, String> paywayMap;
	
	
	public PayWayTabBar(Context context) {
		super(context);
	}
	
	public PayWayTabBar(Context context, Map<String, String> paywayMap) {
		super(context);
		this.paywayMap = paywayMap;
		
		buildTabs();
	}
	
	/**
	 * 创建Tab
	 */
	private void buildTabs() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		
		int index = 0;
		// Tab order follows this iteration, so a HashMap passed in gives no guaranteed order and
		// the first, preselected tab may vary.
		for(Map.Entry<String, String> entry : paywayMap.entrySet()) {
			NavLineButton itemView = new NavLineButton(getContext()); 
			itemView.setTextSize(14);
			itemView.setText(entry.getValue());
			// Zero width with weight 1 splits the row evenly among buttons after the fixed 1dp
			// dividers and their margins are taken out.
			LinearLayout.LayoutParams itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			itemView.setLayoutParams(itemParams);
			itemView.setOnClickListener(this);
			tabButtons.put(entry.getKey(), itemView);
			
			addView(itemView);
			//添加分隔线
			if(index < paywayMap.size()-1) {
				View lineView = new View(getContext());
				LayoutParams lineParams = new LayoutParams(DisplayUtil.getDip(getContext(), 1), LayoutParams.MATCH_PARENT);
				int lpadding = DisplayUtil.getDip(getContext(), 4);
				lineParams.setMargins(lpadding, lpadding, lpadding, lpadding);
				lineView.setBackgroundColor(0xFF323232);
				lineView.setLayoutParams(lineParams);
				addView(lineView);
			}
			
			// Only styles the default tab; no listener is told, and none can be set yet during
			// construction.
			if(index == 0) {
				//设置默认选择
				itemView.applyPressedStyle(true);
			}
			
			index++;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		for(Map.Entry<String, NavLineButton> entry : tabButtons.entrySet()) {
			NavLineButton navButton = entry.getValue();
			if(v == navButton) {
				// The null check lets clicks work before setOnTabSelectListener is called; the
				// pressed styles are updated either way.
				if(tabListener != null) {
					tabListener.onTabSelected(entry.getKey());
				}
				navButton.applyPressedStyle(true);
			} else {
				navButton.applyPressedStyle(false);
			}
		}
	}
	
	public void setOnTabSelectListener(OnTabSelectListener tabListener) {
		this.tabListener = tabListener;
	}
	
	/**
	 * Tab切换监听器
	 */
	public interface OnTabSelectListener {
		public void onTabSelected(String tabKey);
	}
	
}
