/*
 * Builds a centred confirmation panel shown after a submission: a nine-patch card background, an
 * 80dp success image and a thank-you line below it. It is built once in the constructor and holds
 * no state or callbacks.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class SubmitSuccessView extends LinearLayout {

	public SubmitSuccessView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		// The SDK landscape flag picks which of the two nine-patch backgrounds stretches behind
		// the panel, so the card matches the current orientation.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
					context, "float_big_bg.9.png"));
		} else {
			setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
					context, "portrait_float_big_bg.9.png"));
		}

		ImageView imageView = new ImageView(context);
		LayoutParams imggeParams = new LayoutParams(DisplayUtil.getDip(context,
				80), DisplayUtil.getDip(context, 80));
		imageView.setBackgroundDrawable(ResourceLoader
				.createDrawableFromResource("submit_success.png"));
		// The 30dp bottom margin spaces the image away from the message below it.
		imggeParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 30));
		addView(imageView, imggeParams);

		TextView textView = new TextView(context);
		LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		textView.setText("提交成功，我们会尽快处理你的问题，感谢你的反馈。");
		textView.setTextSize(12);
		textView.setTextColor(0xFF333333);
		textView.setGravity(Gravity.CENTER);
		addView(textView, textViewParams);

	}
}
