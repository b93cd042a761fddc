/*
 * Full-screen overlay that centres a popup with a spinning icon and black text, and shows itself
 * as soon as it is built. Both constructors run init() to build the hidden, touch-swallowing
 * layout, then call show(). show() loads the icon, starts an endless rotation and makes the view
 * visible. setMessage() or showMessage() changes the text, and close() hides the overlay and stops
 * the spin.
 */
package com.veldezo.zendanix.sdk.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ImageLoader;

/**
 * 自动显示pop弹出框的进度条
 */
public class AutoShowPopupView extends LinearLayout {
	
	private ImageView icon;
	private TextView messageView;
	
	public AutoShowPopupView(Context context) {
		super(context);
		init(context);
		show();
	}
	
	
	public AutoShowPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		show();
	}
	
	private void init(Context context) {
		// -1 is MATCH_PARENT, so the overlay fills its parent and the clickable flag below catches
		// touches across that whole area. The inner box uses -2 (WRAP_CONTENT) and grows from its
		// 300 by 90 dp minimum.
		setLayoutParams(new LayoutParams(-1, -1));
		setGravity(Gravity.CENTER);
		
		setVisibility(View.GONE);
		
		// 能阻断在该布局下的所有Touch事件
		setClickable(true);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LayoutParams(-2, -2));
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setMinimumWidth(DisplayUtil.getDip(context, 300));
		linearLayout.setMinimumHeight(DisplayUtil.getDip(context, 90));
		ImageLoader.setBackground(linearLayout, 
				 ResourceLoader.createNinePatchDrawable(context, "pup_bg.9.png"));
		addView(linearLayout);
		
		LayoutParams layoutParams = new LayoutParams(DisplayUtil.getDip(
				context, 25), DisplayUtil.getDip(context, 25));
		layoutParams.rightMargin = DisplayUtil.getDip(context, 8);
		icon = new ImageView(context);
		
		icon.setLayoutParams(layoutParams);
		linearLayout.addView(icon);
		
		messageView = new TextView(context);
		
		messageView.setLayoutParams(new LayoutParams(-2, -2));
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		linearLayout.addView(messageView);
	}
	
	/**
	 * 提供中途设置文字信息
	 */
	public final AutoShowPopupView setMessage(String text) {
		messageView.setText(text);
		return this;
	}
	
	public final void show() {
		ImageLoader.setImage(icon,
				ResourceLoader.createDrawableFromResource("zendanix_login_loading.png"));
		
		// The pivot sits at half the icon's own width and height, so the icon spins about its
		// centre. A repeat count of -1 means infinite, so one linear turn per 1000 ms keeps going
		// until close() clears it.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(1000L);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		icon.setAnimation(rotateAnimation);
		setVisibility(View.VISIBLE);
	}
	
	public void showMessage(String text) {
		setMessage(text);
		show();
	}
	
	/**
	 * The visibility check makes repeated calls harmless. Because show() builds a fresh animation,
	 * the overlay can be shown again after this.
	 */
	public void close() {
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
			icon.clearAnimation();
		}
	}
	
}
