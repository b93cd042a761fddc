/*
 * Builds one row of a message thread: a header with a speaker label on the left and a time on the
 * right, a text body, and up to nine thumbnail images. The two-argument constructor calls init
 * once to create every child view. setData then refills those views for one message. A tap on a
 * thumbnail is passed to the FullPageListener given through setListener, along with the
 * thumbnail's index and the URL list from the last setData call. In landscape all nine thumbnails
 * sit in one row at 40dp. In portrait they are split into a first row of five and a second row of
 * four at 48dp, and the second row starts hidden.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.floatview.center.listener.FullPageListener;
import com.veldezo.zendanix.sdk.util.ImageLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageItemView extends LinearLayout implements View.OnClickListener{
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private LinearLayout imageLayout;
	private LinearLayout moreImageLayout;
	private List<ImageView> imageViews;
	private List<String> imageUrls;
	private Context context;
	private boolean isLandscape;
	private FullPageListener listener;
	
	public void setListener(FullPageListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates no child views, so setData and onClick need an instance made with the two-argument
	 * constructor.
	 */
	public MessageItemView(Context context) {
		super(context);
	}
	
	public MessageItemView(Context context,boolean isLandscape) {
		super(context);
		this.context = context;
		this.isLandscape = isLandscape;
		init(context);
	}

	/**
	 * itemType "2" gives the customer-service label, "1" gives the user label, and any other value
	 * leaves the title empty. urls must be non-null and hold at most as many entries as
	 * imageViews, which is nine, because each index is used directly on that list.
	 */
	public void setData(String itemType,String content,String time,List<String> urls) {
		this.imageUrls = urls;
		String title = "";
		if("2".equals(itemType)) {
			title = "客服：";
		}else if("1".equals(itemType)) {
			title = "您：";
		}
		
		titleView.setText(title);
		timeView.setText(time);
		contentView.setText(content);
		// Every thumbnail is hidden before the loop below shows one per URL, so a refill with
		// fewer URLs leaves none of the earlier images showing.
		for (ImageView imageView : imageViews) {
			imageView.setVisibility(View.GONE);
		}
		for (int i = 0; i < urls.size(); i++) {
			ImageLoader.getInstance().loadImage(urls.get(i),imageViews.get(i),ResUtil.getDrawable(context, "bg_gray"));
			imageViews.get(i).setVisibility(View.VISIBLE);
			// In portrait, images after the fifth are placed in the second row
			if(!isLandscape) {
				// For example, with seven URLs in portrait, indices 0 to 4 fill the first row, 5
				// and 6 fill the second, and the second row is made visible when i reaches 5.
				if(i >= 5)
					moreImageLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private void init(Context context) {
		this.setOrientation(VERTICAL);
		setPadding(0, DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 10));
		
		// The order of the addView calls sets the vertical order: header, content, first image
		// row, second image row.
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(HORIZONTAL);
		LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleLayout, titleLayoutParams);
		
		titleView = new TextView(context);
		// A zero width with weight 1 lets the title take the remaining width, which pushes the
		// time view to the right edge.
		LayoutParams itemTextViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		titleView.setTextSize(11);
		titleView.setTextColor(0xff343434);
		titleLayout.addView(titleView, itemTextViewParams);
		
		timeView = new TextView(context);
		LayoutParams itemTimeViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		timeView.setTextSize(11);
		timeView.setTextColor(0xffbfbfbf);
		titleLayout.addView(timeView, itemTimeViewParams);
		
		contentView = new TextView(context);
		LayoutParams contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		contentViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 10));
		contentView.setTextSize(11);
		contentView.setTextColor(0xff343434);
		addView(contentView, contentViewParams);
		
		imageLayout = new LinearLayout(context);
		imageLayout.setOrientation(HORIZONTAL);
		LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		imageLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(imageLayout, imageLayoutParams);
		
		moreImageLayout = new LinearLayout(context);
		moreImageLayout.setOrientation(HORIZONTAL);
		LayoutParams imageLayout2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		moreImageLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(moreImageLayout, imageLayout2Params);
		
		// Thumbnails are added in index order, so position i in imageViews matches URL i in
		// setData and the index reported by onClick.
		imageViews = new ArrayList<ImageView>();
		if(isLandscape) {
			for (int i = 0; i < 9; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40),DisplayUtil.getDip(context, 40));
				params.setMargins(DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2));
				imageViews.add(imageView);
				imageView.setVisibility(View.GONE);
				imageView.setOnClickListener(this);
				imageLayout.addView(imageView, params);
			} 
		}else{
			for (int i = 0; i < 5; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 48),DisplayUtil.getDip(context, 48));
				params.setMargins(DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2));
				imageViews.add(imageView);
				imageView.setVisibility(View.GONE);
				imageView.setOnClickListener(this);
				imageLayout.addView(imageView, params);
			}
			for (int i = 5; i < 9; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 48),DisplayUtil.getDip(context, 48));
				params.setMargins(DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2));
				imageViews.add(imageView);
				imageView.setVisibility(View.GONE);
				imageView.setOnClickListener(this);
				moreImageLayout.addView(imageView, params);
				moreImageLayout.setVisibility(View.GONE);
			} 
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped view is matched by identity, and its list index is reported together with the
		// full URL list, so the listener can open that image among all of the message's images.
		for (int i = 0; i < imageViews.size(); i++) {
			if(v == imageViews.get(i)) {
				listener.onImageClick(i, imageUrls);
				break;
			}
		}
	}
	
	
}
