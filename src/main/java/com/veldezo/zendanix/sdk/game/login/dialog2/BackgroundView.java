package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;

/**
 * Full-screen picture behind the login and register panels. The image is read from the SDK's
 * resources by file name and cropped to fill the view; when it cannot be read the view stays
 * empty.
 */
public class BackgroundView extends ImageView {

	public BackgroundView(Context context, String imageName) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
		setImageDrawable(ResourceLoader.createDrawableFromResource(imageName));
	}
}
