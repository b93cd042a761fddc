/*
 * Full-screen overlay, hidden at first, that centres a popup of at least 300 by 90 dp with a
 * spinning icon and black 13.3 dp text. show() loads the icon, attaches an endless linear rotation
 * and makes the view visible. setMessage() changes only the text and can be chained, and
 * showMessage() does both. close() hides the view and clears the animation. The root is clickable,
 * so while visible it consumes touches instead of passing them to views underneath.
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
 * pop弹出框的进度条(黑色)
 */
public class PopupProgressView extends LinearLayout {
	
	private ImageView icon;
	private TextView messageView;
	
	public PopupProgressView(Context context) {
		super(context);
		init(context);
	}
	
	public PopupProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setLayoutParams(new LayoutParams(-1, -1));
		setGravity(Gravity.CENTER);
		
		// The overlay starts hidden, and nothing appears until show() or showMessage() is called.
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
	
	public final PopupProgressView setMessage(String text) {
		messageView.setText(text);
		return this;
	}
	
	/**
	 * Each call loads the icon again and replaces the rotation with a new animation, even if the
	 * overlay is already visible.
	 */
	public final void show() {
		ImageLoader.setImage(icon,
				ResourceLoader.createDrawableFromResource("zendanix_login_loading.png"));
		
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
	 * Skipped when already GONE. A later show() attaches a new animation, so the overlay can be
	 * reused.
	 */
	public void close() {
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
			icon.clearAnimation();
		}
	}
	
}
