/*
 * Builds a fixed "insufficient coins" popup as a view tree: a translucent full-size backdrop, then
 * a centered 230x130 dp panel holding a close icon, a title, a hint line and two equal-width
 * buttons. The close icon and the left button both call the finish listener, while the right
 * button hands clicks to the caller's click listener. Both listeners are stored before init runs,
 * because initLayout wires them into the children.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class InsufficientCoinView extends BaseLayout {
	private ImageView closeButton;
	private TextView otherPayButton;
	private TextView wybPayButton;
	private View.OnClickListener clickListener;
	private OnFinishListener finishListener;
	/**
	 * Builds no children, since only the three-argument constructor calls init.
	 */
	public InsufficientCoinView(Context context) {
		super(context);
	}
	public InsufficientCoinView(Context context , View.OnClickListener clickListener,OnFinishListener finishListener) {
		super(context);
		this.clickListener =clickListener;
		this.finishListener = finishListener;
		// Must follow the two assignments: initLayout passes clickListener to the right button and
		// calls finishListener from the click handlers.
		init(context);
	}

	@Override
	protected void init(Context context) {
		initAttributes(context);
		initListeners(context);
		initLayout(context);
	}

	@Override
	protected void initAttributes(Context context) {

	}

	@Override
	protected void initListeners(Context context) {
	}

	@Override
	protected void initLayout(Context context) {
		// Children are added in order, so later ones draw above earlier ones: the backdrop first,
		// then the panel over it.
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		// 拦截背景点击
		backgroundLayout.setOnClickListener(new View.OnClickListener() {

			// Even with an empty body, setting a listener makes the backdrop clickable, so taps
			// outside the panel stop here and do not reach views underneath.
			@Override
			public void onClick(View v) {

			}
		});
		this.addView(backgroundLayout, backgroundLayoutParams);
		
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 230), DisplayUtil.getDip(context, 130));
		bodyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bodyLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
		// There is padding on the sides and bottom but none on top, so the inner width is 230 - 40
		// = 190 dp.
		bodyLayout.setPadding(DisplayUtil.getDip(context, 20), 0, DisplayUtil.getDip(context, 20), DisplayUtil.getDip(context, 20));
		this.addView(bodyLayout, bodyLayoutParams);
		
		//关闭按钮
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),  DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		// A 30 dp square with 8 dp padding on each side leaves a 14 dp area for the icon but keeps
		// the larger touch target.
		closeButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finishListener is called without a null check, so it must be non-null.
				finishListener.onFinish();
			}
		});
		bodyLayout.addView(closeButton, closeViewParams);
		
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 26));
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bodyLayout.addView(btnLayout, btnLayoutParams);

		otherPayButton = new TextView(context);
		// Both buttons use width 0 and weight 1, so they split the row evenly after margins: 190
		// dp minus this button's 12 dp right margin leaves 178 dp, or 89 dp each.
		LinearLayout.LayoutParams otherButtonParams = new LinearLayout.LayoutParams(0, DisplayUtil.getDip(context, 26),1);
		otherButtonParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		otherPayButton.setGravity(Gravity.CENTER);
		otherPayButton.setText("其他充值方式");
		otherPayButton.setTextSize(10);
		otherPayButton.setTextColor(0xffed741e);
		otherPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		otherPayButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "wyb_button_un.png"));
		btnLayout.addView(otherPayButton, otherButtonParams);

		wybPayButton = new TextView(context);
		LinearLayout.LayoutParams payWYBButtonParams = new LinearLayout.LayoutParams(0, DisplayUtil.getDip(context, 26),1);
		wybPayButton.setGravity(Gravity.CENTER);
		wybPayButton.setText("充值万游币");
		wybPayButton.setTextSize(10);
		wybPayButton.setTextColor(0xffffffff);
		// This button has no finish call of its own, so the caller's listener decides everything
		// that follows the click.
		wybPayButton.setOnClickListener(clickListener);
		wybPayButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "wyb_button.png"));
		btnLayout.addView(wybPayButton, payWYBButtonParams);
		
		TextView tips = new TextView(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; centered in the panel, the hint sits
		// between the title and the bottom button row.
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(-1, -2);
		tipsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tips.setGravity(Gravity.CENTER);
		tips.setTextSize(10);
		tips.setTextColor(0xff343434);
		tips.setText("请充值万游币，或选择其他充值方式");
		bodyLayout.addView(tips, tipsParams);
		
		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(-1, -2);
		// With no vertical rule, the title sits at the panel's top plus this 16 dp margin, and
		// because it is added last it draws over the close icon where they overlap.
		titleViewParams.setMargins(0, DisplayUtil.getDip(context, 16), 0, 0);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(16);
		titleView.setTextColor(0xff333333);
		titleView.setText("万游币不足");
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		bodyLayout.addView(titleView, titleViewParams);
	}

}
