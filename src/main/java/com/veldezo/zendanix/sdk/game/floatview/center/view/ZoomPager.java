/*
 * Stops a ViewPager from paging while a ZoomImageView child is enlarged, so horizontal drags pan
 * the image instead.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ZoomPager extends ViewPager {

	public ZoomPager(Context context) {
		super(context);
	}

	public ZoomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean scroll;
		// Returning true here makes the pager treat the child as scrollable and leave the drag to
		// it; other views get the default check.
		if (v != this && v instanceof ZoomImageView) {
			ZoomImageView imageView = (ZoomImageView) v;
			scroll = imageView.isScaledDown();

		} else {
			scroll = super.canScroll(v, checkV, dx, x, y);
		}

		return scroll;
	}

}
