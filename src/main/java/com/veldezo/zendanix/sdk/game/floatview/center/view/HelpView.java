/*
 * Builds a help panel of customer-service contact rows and reacts to taps on their values.
 * initView nests LinearLayouts inside the base class's contentLayout and adds one label/value row
 * for each entry of contactRows. Each tappable value view goes into clickViews under its row
 * index. onClick finds the tapped view in that map and acts on the index: row 0 opens a QQ chat,
 * row 1 dials the number, row 2 copies the value to the clipboard. The row table and the map must
 * keep the same indexes, or taps run the wrong action.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HelpView extends BaseCenterView {

	/**
	 * When false, initView hides the back label; only the two-argument constructor sets it.
	 */
	private boolean visible ;
	
	/**
	 * Each row holds a label, a value and a flag. Values are read from the GameSdkCore static
	 * fields when the view is constructed, so later changes to those fields do not reach a view
	 * that is already built. Flag "1" underlines the value and makes it tappable; "0" greys the
	 * label and also makes the value tappable.
	 */
	private String[][] contactRows = {
			{"客服QQ：", GameSdkCore.serviceQq, "1"},
			{"客服电话：", GameSdkCore.servicePhone, "1"},
			{"服务时间：", GameSdkCore.serviceTime, "0"}
	};
	/**
	 * Keyed by row index in contactRows; onClick uses this key to choose the action.
	 */
	private Map<Integer, View> clickViews = new HashMap<Integer, View>();
	
	/**
	 * Builds no content; nothing shows unless initView is called separately.
	 */
	public HelpView(Context context) {
		super(context);
	}
	
	public HelpView(Context context, boolean isCurrentView) {
		super(context);
		visible = isCurrentView ;
		initView();
	}
	
	public void initView() {
		this.setTitle("帮助"); 
		if(!visible) {
			setBackLabelVisible(false) ;
		}
		
		LinearLayout viewLayout = new LinearLayout(getContext());
		viewLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams vlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		viewLayout.setOrientation(LinearLayout.HORIZONTAL);
		viewLayout.setLayoutParams(vlParams);
		contentLayout.addView(viewLayout);
		
		LinearLayout bodyLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams blParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		bodyLayout.setLayoutParams(blParams);
		bodyLayout.setBackgroundColor(Color.TRANSPARENT);
		viewLayout.addView(bodyLayout);
		
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams ccParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		int default_padding = DisplayUtil.getDip(getContext(), 15);
		layout.setPadding(default_padding, default_padding, default_padding, default_padding);
		layout.setLayoutParams(ccParams);
		bodyLayout.addView(layout);
		
		
		// Spacing unit of 5dp; from it the list gets 15dp of top padding and 10dp of bottom
		// padding.
		int space = DisplayUtil.getDip(getContext(), 5);
		LinearLayout contaceListLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		contaceListLayout.setLayoutParams(listParams);
		contaceListLayout.setOrientation(LinearLayout.VERTICAL);
		contaceListLayout.setPadding(0, space * 3, 0, space * 2);
		layout.addView(contaceListLayout);
		
		// Every row shares this one params object, so each gets the same 10dp bottom margin and
		// editing it changes all rows.
		LinearLayout.LayoutParams kfParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		kfParams.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10));
		for(int i = 0; i< contactRows.length; i++) {
			LinearLayout kfLayout = new LinearLayout(getContext());
			kfLayout.setLayoutParams(kfParams);
			kfLayout.setOrientation(LinearLayout.HORIZONTAL);
			kfLayout.setGravity(Gravity.CLIP_VERTICAL);
			// This call replaces the gravity set just above, so rows end up vertically centred.
			kfLayout.setGravity(Gravity.CENTER_VERTICAL);
			contaceListLayout.addView(kfLayout);
			
			TextView kfLabel = new TextView(getContext());
			kfLabel.setText(contactRows[i][0]);
			kfLabel.setTextColor(Color.BLACK);
			kfLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			LinearLayout.LayoutParams kfLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			kfLabel.setLayoutParams(kfLabelParams);
			kfLayout.addView(kfLabel);
			
			TextView kfValue = new TextView(getContext());
			kfValue.setText(contactRows[i][1]);
			kfValue.setTextColor(0xff999999);
			kfValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			LinearLayout.LayoutParams kfValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			kfValue.setLayoutParams(kfValueParams);
			kfLayout.addView(kfValue);
			String clickable = contactRows[i][2] ;
			if(clickable.equals("1")) {
				// Replaces the plain text set above with an underlined copy of the same value.
				kfValue.setText(Html.fromHtml("<u>" + contactRows[i][1] + "</u>"));
				kfValue.setOnClickListener(this);
				clickViews.put(i, kfValue);
			}
			if(clickable.equals("0")) {
				kfLabel.setTextColor(0xff999999);
				kfValue.setOnClickListener(this);
				clickViews.put(i, kfValue);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the tapped view is then matched by identity
		// against the registered value views.
		super.onClick(v);
		Set<Entry<Integer,View>> entrySet = clickViews.entrySet();
		for(Entry<Integer,View> entry: entrySet) {
			if(v == entry.getValue()) {
				
				switch(entry.getKey()) {
				case 0:
					BrowserUtil.openQqChat(v.getContext(), contactRows[0][1]); 
					break;
				case 1:
					BrowserUtil.callPhone(v.getContext(), contactRows[1][1]);
					break;
				case 2:
					//复制功能
					ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					// Success is judged by reading the clipboard back, so an empty value also
					// reports failure.
					clip.setText(contactRows[2][1]);
					if(!TextUtils.isEmpty(clip.getText())){
					 
						Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
					}else{
				 
						Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
					}
			 
					break;
				case 3:
					//复制功能
					ClipboardManager clip1 = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					clip1.setText(contactRows[3][1]);
					if(!TextUtils.isEmpty(clip1.getText())){
                
						Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
					}else{
				 
						Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
					}
			 
					break;
				}
			}
		}
		
	}
	 
}
