/*
 * Styles a Button for login with white, centered, fake-bold 18 dip text over green nine-patches.
 * login_green_normal goes into the first and third slots of ImageLoader.setStateImage, and
 * login_green_pressed goes into the second.
 */
package com.veldezo.zendanix.sdk.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.ImageLoader;

public class LoginGreenButton extends Button {
	public LoginGreenButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoginGreenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoginGreenButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs after super has applied any XML attributes, so the color, gravity, size and images set
	 * here override values given in layout XML.
	 */
	protected void init() {
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// A dip size scales with screen density but, unlike the default sp unit, ignores the
		// user's font-scale setting.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		getPaint().setFakeBoldText(true);

		ImageLoader.setStateImage(
				this,
				ResourceLoader.createNinePatchDrawable(getContext(),
						"login_green_normal.9.png"),
				ResourceLoader.createNinePatchDrawable(getContext(),
						"login_green_pressed.9.png"),
				ResourceLoader.createNinePatchDrawable(getContext(),
						"login_green_normal.9.png"));
	}
}
