/*
 * Builds the phone-binding prompt as three RelativeLayout bands: a title bar with a close icon, a
 * body with an icon, an explanation and an authorize button, and a footer holding a no-more-hints
 * link. The two-argument constructor builds everything. The authorize button forwards to the
 * caller's click listener. Close and the footer link both end through the OnFinishListener, which
 * must be set with setFinishListener before either is tapped. Tapping the footer link also records
 * the current time string in preferences under NONE_HINT_KEY.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

public class PhoneInputView extends BaseLayout implements View.OnClickListener {

	private ImageView closeImage;
	private Button authorizeButton;
	private TextView noHintText;
	private Context mContext;
	/**
	 * Never set by a constructor; the close and no-hint clicks call it directly.
	 */
	private OnFinishListener finishListener;
	private View.OnClickListener clickListener;

	public void setFinishListener(OnFinishListener onFinishActivity) {
		finishListener = onFinishActivity;
	}

	/**
	 * Preference key under which onClick stores a time string from GameSdkCore when the user taps
	 * the no-hint link.
	 */
	public static final String NONE_HINT_KEY = "none_hint";
	/**
	 * Builds nothing and leaves mContext and clickListener null.
	 */
	public PhoneInputView(Context context) {
		super(context);
	}

	public PhoneInputView(Context context, OnClickListener onClickListener) {
		super(context);
		// Both fields are set before init because initBody attaches clickListener to the authorize
		// button and onClick later reads mContext.
		mContext = context;
		clickListener = onClickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		initTitle(context);
		initFooter(context);
		initBody(context);
	}

	@Override
	protected void initTitle(Context context) {

		RelativeLayout tittleLayout = new RelativeLayout(context);
		// Id 56 is the anchor for the body's BELOW rule, so changing it means changing initBody
		// too.
		tittleLayout.setId(56);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(tittleLayout, tittleLayoutParams);


		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("账号安全性低");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xff353535);
		tittleLayout.addView(titleTxtView,titleTxtViewParams);

		closeImage = new ImageView(context);
		closeImage.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
		RelativeLayout.LayoutParams closeViewParams =  new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		// -1 is RelativeLayout.TRUE, the same as calling the one-argument addRule.
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context,10), 0);
		// A 30 dip box with 8 dip padding on every side leaves a 14 dip icon while keeping the tap
		// area at 30 dip.
		closeImage.setPadding(DisplayUtil.getDip(context,8), DisplayUtil.getDip(context,8), DisplayUtil.getDip(context,8), DisplayUtil.getDip(context,8));
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		closeImage.setContentDescription("dialog-image-close");
		tittleLayout.addView(closeImage, closeViewParams);
	}

	@Override
	protected void initBody(Context context) {

		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bodyLayoutParams.addRule(RelativeLayout.BELOW,56);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE,57);
		int margin = DisplayUtil.getDip(context, 30);
		bodyLayoutParams.setMargins(margin, 0, margin, 0);
		bodyLayout.setGravity(Gravity.CENTER);
		addView(bodyLayout, bodyLayoutParams);


		// Id 64 lets midLayout sit ABOVE the button, which is pinned to the body's bottom.
		authorizeButton = new Button(context);
		authorizeButton.setId(64);
		RelativeLayout.LayoutParams authorizationButtonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 26));
		// Themes 1 and 2 get a rounded shape in the configured theme colour with radius 4 and zero
		// padding; any other value falls back to the nine-patch image.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			authorizeButton.setPadding(0, 0, 0, 0);
			authorizeButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		}else{
			authorizeButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}
		authorizeButton.setTextSize(12);
		authorizationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		authorizeButton.setText("授权");
		authorizeButton.setTextColor(Color.WHITE);
		authorizeButton.setOnClickListener(clickListener);
		bodyLayout.addView(authorizeButton, authorizationButtonParams);


		RelativeLayout midLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams midLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Fills the body above the button, leaving a 10 dip gap; the icon (id 65) and the
		// explanation text below it are centred inside.
		midLayoutParams.addRule(RelativeLayout.ABOVE,64);
		midLayoutParams.setMargins(0, 0, 0,DisplayUtil.getDip(context, 10));
		midLayout.setGravity(Gravity.CENTER);
		bodyLayout.addView(midLayout, midLayoutParams);


		ImageView centerView = new ImageView(context);
		centerView.setId(65);
		centerView.setImageDrawable(ResourceLoader.createDrawableFromResource("attention.png"));
		RelativeLayout.LayoutParams centerViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,50), DisplayUtil.getDip(context, 50));
		centerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		midLayout.addView(centerView,centerViewParams);


		TextView tipView1 = new TextView(context);
		RelativeLayout.LayoutParams tipView1Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipView1Params.setMargins(0, DisplayUtil.getDip(context, 8), 0,0);
		tipView1Params.addRule(RelativeLayout.BELOW, 65);
		tipView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView1.setText("是否授权示例公司获取手机号，进行账号绑定");
		tipView1.setTextSize(12);
		tipView1.setTextColor(0xff696969);
		midLayout.addView(tipView1, tipView1Params);

	}

	@Override
	protected void initFooter(Context context) {
		RelativeLayout tabLayout = new RelativeLayout(context);
		// Id 57 is the anchor for the body's ABOVE rule, which keeps the body clear of this
		// footer.
		tabLayout.setId(57);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		// 8 dip padding top and bottom inside the 40 dip band leaves 24 dip for the link, which
		// adds its own 8 dip bottom margin.
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));
		int margin = DisplayUtil.getDip(context, 30);
		tabLayoutParams.setMargins(margin, 0, margin, 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		addView(tabLayout, tabLayoutParams);


		noHintText = new TextView(context);
		RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipViewParams.setMargins(0, 0,  0, DisplayUtil.getDip(context,8));
		noHintText.setGravity(Gravity.CENTER_HORIZONTAL);
		noHintText.setText("不再提示");
		noHintText.setTextSize(10);
		noHintText.setTextColor(0xff696969);
		// Routes to this class's own onClick, unlike the authorize button, which uses the caller's
		// listener.
		noHintText.setOnClickListener(this);
		tabLayout.addView(noHintText, tipViewParams);

	}

	@Override
	public void onClick(View view) {
		// Only the footer link is handled: it stores the current time string, then tells the
		// listener to finish the prompt.
		if(view == noHintText){
			PrefsHelper.getInstance(mContext).putString(NONE_HINT_KEY, GameSdkCore.getInstance(mContext).getCurrentTimeString());
			finishListener.onFinish();
		}
	}
}
