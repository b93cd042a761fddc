/*
 * Builds a one-key phone registration prompt as a relative layout with three parts: a title bar
 * with a close icon, a body with a single explanatory line above an authorize button, and a bottom
 * bar with a skip link. The authorize button's clicks go straight to the listener passed into the
 * constructor, so what authorizing does is decided by the caller. The close icon and the skip link
 * both report a user-action event with code 63 and then call the finish listener, so
 * setFinishListener must run before either can be tapped.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.base.BaseLayout;

public class OneKeyRegisterDialog extends BaseLayout implements OnClickListener {

	/**
	 * Called when the user dismisses the prompt by close or skip; neither constructor sets it, so
	 * it stays null until setFinishListener runs.
	 */
	private OnFinishListener finishListener;

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * Attached unchanged to the authorize button; this class never calls it itself.
	 */
	private OnClickListener authListener;
	private TextView skipView;
	/**
	 * Set only by the two-argument constructor; the event reporter reads it on close and skip
	 * clicks.
	 */
	private Context mContext;

	public OneKeyRegisterDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor builds the view tree; the one-argument form leaves the layout empty
	 * and both listeners null.
	 */
	public OneKeyRegisterDialog(Context context, OnClickListener authListener) {
		super(context);
		this.mContext = context;
		this.authListener = authListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		buildTitleBar(context);
		buildBottomBar(context);
		buildBodyView(context);
	}

	@Override
	protected void buildTitleBar(Context context) {

		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The body's BELOW rule refers to id 56, so the two values must change together.
		tittleLayout.setId(56);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(tittleLayout, tittleLayoutParams);

		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("手机一键注册");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xff353535);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);

		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logs the close under the page key with code 63, the current time in milliseconds
				// as a string and the reporter's next counter value, before dismissing.
				TjEventReporter.reportUserActionEvent(mContext, "other_login_page",
						63, String.valueOf(System.currentTimeMillis()),
						TjEventReporter.nextCount(mContext), false, "关闭按钮关闭授权");
				finishListener.onFinish();
			}
		});
		closeView.setContentDescription("phone-register-image-close");
		tittleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void buildBodyView(Context context) {

		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Ids 56 and 57 come from buildTitleBar and buildBottomBar; 30 dip side margins inset the
		// body within that band.
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 56);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 57);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		bodyLayout.setGravity(Gravity.CENTER);
		addView(bodyLayout, bodyLayoutParams);

		Button authorizationButton = new Button(context);
		// Id 64 is the anchor for midLayout's ABOVE rule below, which keeps the tip text over the
		// button.
		authorizationButton.setId(64);
		RelativeLayout.LayoutParams authorizationButtonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 26));
		// Surface types 1 and 2 get the same rounded background in the theme color with radius 4
		// and zero padding; any other value falls back to the nine-patch asset with its own
		// padding.
		if (1 == AppConfig.surfaceType) {
			authorizationButton.setPadding(0, 0, 0, 0);
			authorizationButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else if (2 == AppConfig.surfaceType) {
			authorizationButton.setPadding(0, 0, 0, 0);
			authorizationButton.setBackgroundDrawable(DrawableFactory
							.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			authorizationButton.setBackgroundDrawable(ResourceLoader
							.createNinePatchDrawable(context,"zendanix_orange_press.9.png"));
		}
		authorizationButton.setTextSize(12);
		authorizationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		authorizationButton.setText("授权");
		authorizationButton.setTextColor(0xffffffff);
		authorizationButton.setOnClickListener(authListener);
		authorizationButton.setContentDescription("phone-register-btn-authorization");
		bodyLayout.addView(authorizationButton, authorizationButtonParams);

		RelativeLayout midLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams midLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Fills the space above the button, leaving a 10 dip gap, and centers the tip text within
		// it.
		midLayoutParams.addRule(RelativeLayout.ABOVE, 64);
		midLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 10));
		midLayout.setGravity(Gravity.CENTER);
		bodyLayout.addView(midLayout, midLayoutParams);

		TextView tipView1 = new TextView(context);
		RelativeLayout.LayoutParams tipView1Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipView1Params.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		tipView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView1.setText("亲爱的玩家，是否授权获取手机号码进行一键注册？");
		tipView1.setTextSize(12);
		tipView1.setTextColor(0xff696969);
		midLayout.addView(tipView1, tipView1Params);

	}

	@Override
	protected void buildBottomBar(Context context) {

		RelativeLayout tabLayout = new RelativeLayout(context);
		// The body's ABOVE rule refers to id 57; the 8 dip top and bottom padding sits inside the
		// 40 dip height.
		tabLayout.setId(57);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(tabLayout, tabLayoutParams);

		skipView = new TextView(context);
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 8));
		skipView.setGravity(Gravity.CENTER_HORIZONTAL);
		skipView.setText("暂不授权");
		skipView.setTextSize(10);
		skipView.setTextColor(0xff696969);
		// The dialog handles skip clicks itself, so onClick must tell the skip link apart from any
		// other view by identity.
		skipView.setOnClickListener(this);
		tabLayout.addView(skipView, tipViewParams);

	}

	@Override
	public void onClick(View view) {
		// Any other view reaching this handler is ignored.
		if (view == skipView) {
			TjEventReporter.reportUserActionEvent(mContext, "other_login_page",
					63,
					String.valueOf(System.currentTimeMillis()),
					TjEventReporter.nextCount(mContext), false, "暂不授权");
			// Reported with the same page key and code 63 as the close icon; only the label text
			// tells the two exits apart.
			finishListener.onFinish();
		}
	}

}
