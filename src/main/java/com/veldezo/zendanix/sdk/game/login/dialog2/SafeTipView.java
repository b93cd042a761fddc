/*
 * Builds a security-notice panel: a title strip with a close icon, an empty bottom strip, and a
 * body with an attention image, a notice line and a verify button. The panel holds no logic of its
 * own. The verify button forwards to the click listener passed to the two-argument constructor,
 * and the close icon forwards to the OnFinishListener. The body is placed between the title (id
 * 23) and the bottom strip (id 24) by RelativeLayout rules, so those ids tie the three builders
 * together.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.base.BaseLayout;

/**
 * 安全提示,本次登录需验证手机号
 */

public class SafeTipView extends BaseLayout {

	private ImageView closeView;

	/**
	 * Stored before init runs because buildBody hands it to the verify button at build time;
	 * changing this field afterwards does not reach the button.
	 */
	private View.OnClickListener clickListener;

	/**
	 * Called without a null check when the close icon is tapped, so set it before the view is
	 * shown.
	 */
	private OnFinishListener finishListener;

	private Button verifyButton;

	public void setOnFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	/**
	 * Does not call init itself and stores no click listener, so this constructor adds none of the
	 * title, body or button views.
	 */
	public SafeTipView(Context context) {
		super(context);
	}

	/**
	 * The listener must be assigned before init, since buildBody reads it while wiring the verify
	 * button.
	 */
	public SafeTipView(Context context, View.OnClickListener clickListener2) {
		super(context);
		this.clickListener = clickListener2;
		init(context);
	}

	@Override
	protected void init(Context context) {
		buildTitle(context);
		buildTab(context);
		buildBody(context);
	}

	@Override
	protected void buildTitle(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// Id 23 is the anchor for the body's BELOW rule.
		tittleLayout.setId(23);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tittleLayout, tittleLayoutParams);

		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("安全提示");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xff333333);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);

		// 关闭界面按钮
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_3.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8)); // 间距
		// Closing here only notifies the finish listener and triggers no further check.
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 当窗口即将关闭时回调
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void buildBody(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The body spans from under the title (23) to above the bottom strip (24), inset 30 dip on
		// each side.
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 23);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 24);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
				DisplayUtil.getDip(context, 30), 0);
		this.addView(bodyLayout, bodyLayoutParams);

		// 立即验证按钮
		verifyButton = new Button(context);

		// Id 33 anchors midLayout ABOVE the button, so the image and notice fill the space over
		// it.
		verifyButton.setId(33);
		verifyButton.setText("立即验证");
		verifyButton.setTextColor(Color.WHITE);
		// The constructor's listener is attached as it is; a null listener leaves the button with
		// no click action.
		verifyButton.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams verificationButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 26));

		// Style types 1 and 2 use a rounded theme-colour background with radius 4 and zero
		// padding; other values use the nine-patch image.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			verifyButton.setPadding(0, 0, 0, 0);
			verifyButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(), AppConfig.getInstance()
							.getThemeColor(), 4));
		} else {
			verifyButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"zendanix_orange_press.9.png"));
		}
		verifyButton.setTextSize(12);
		verificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		bodyLayout.addView(verifyButton, verificationButtonParams);

		RelativeLayout midLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams midLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		midLayoutParams.addRule(RelativeLayout.ABOVE, 33);
		midLayout.setGravity(Gravity.CENTER);
		bodyLayout.addView(midLayout, midLayoutParams);

		ImageView centerView = new ImageView(context);
		// Id 25 lets the notice text sit BELOW the 60 dip image with an 8 dip gap.
		centerView.setId(25);
		centerView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("attention.png"));
		RelativeLayout.LayoutParams centerViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 60),
				DisplayUtil.getDip(context, 60));
		centerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		midLayout.addView(centerView, centerViewParams);

		TextView tipView1 = new TextView(context);
		RelativeLayout.LayoutParams tipView1Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipView1Params.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		tipView1Params.addRule(RelativeLayout.BELOW, 25);
		tipView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView1.setText("为了您的账号安全，本次登录需验证手机号");
		tipView1.setTextSize(12);
		tipView1.setTextColor(0xff333333);
		midLayout.addView(tipView1, tipView1Params);

	}

	@Override
	protected void buildTab(Context context) {
		// Empty 30 dip strip with id 24 at the bottom. It has no children and only reserves space
		// under the body.
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(24);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 30));
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0,
				DisplayUtil.getDip(context, 8)); // 间距
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
				DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		this.addView(tabLayout, tabLayoutParams);
	}

}
