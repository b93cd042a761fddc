/*
 * Holds one shared gray outline drawable, a rectangle stroked with width 5 and no fill, set up
 * once when the class loads.
 */
package com.veldezo.zendanix.sdk.border;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class BorderDrawable {
	public static final ShapeDrawable borderDrawable = new ShapeDrawable(
			new RectShape());
	static {
		Paint paint = borderDrawable.getPaint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5f);
	}
}
