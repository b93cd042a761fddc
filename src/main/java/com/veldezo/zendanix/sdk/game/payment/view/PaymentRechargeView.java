/*
 * Manual (bank transfer) payment, second step: shown by ManualPayView over its page once the
 * server has created the order. It shows the order id, the amount and the coin name, and tells the
 * user to quote the order id when transferring. The back icon and the button both call the finish
 * listener, which removes this view again.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class PaymentRechargeView extends RelativeLayout implements View.OnClickListener {

	private String orderId;
	private PayRequestInfo payInfo;
	private OnFinishListener finishListener;
	private ImageView goBackView;
	private TextView doneView;

	public PaymentRechargeView(Context context, String orderId, PayRequestInfo payInfo) {
		super(context);
		this.orderId = orderId;
		this.payInfo = payInfo;
		init(context);
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.finishListener = onFinishListener;
	}

	private void init(Context context) {
		setBackgroundColor(0xfff2f2f2);
		// 拦截点击，不让下面的支付页面收到
		setClickable(true);

		// 标题栏
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(0x76);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
		addView(titleLayout, titleLayoutParams);

		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("人工充值");
		titleView.setTextSize(18f);
		titleView.setTextColor(Color.WHITE);
		titleLayout.addView(titleView, titleViewParams);

		goBackView = new ImageView(context);
		goBackView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams goBackViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		goBackViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		goBackViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goBackViewParams.setMargins(DisplayUtil.getDip(context, 12), 0, 0, 0);
		goBackView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		goBackView.setOnClickListener(this);
		titleLayout.addView(goBackView, goBackViewParams);

		// 订单信息
		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundColor(0xfffdfdfe);
		int padding = DisplayUtil.getDip(context, 16);
		bodyLayout.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 0x76);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 14),
				DisplayUtil.getDip(context, 22), 0);
		addView(bodyLayout, bodyLayoutParams);

		TextView orderView = newLine(context, "订单号：" + orderId);
		orderView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		bodyLayout.addView(orderView);
		bodyLayout.addView(newLine(context, "充值金额：¥ " + payInfo.getTotalFee() + ".00"));
		bodyLayout.addView(newLine(context, "购买物品：" + payInfo.getCoinName()));

		TextView tipsView = newLine(context, "请按上一页的收款账户转账，转账时在备注中填写以上订单号，到账核实后为您发放。");
		tipsView.setTextSize(12f);
		tipsView.setTextColor(0xff656565);
		bodyLayout.addView(tipsView);

		// 完成按钮
		doneView = new TextView(context);
		LinearLayout.LayoutParams doneViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 34));
		doneViewParams.setMargins(0, DisplayUtil.getDip(context, 16), 0, 0);
		doneView.setGravity(Gravity.CENTER);
		doneView.setText("我知道了");
		doneView.setTextSize(12f);
		doneView.setTextColor(Color.WHITE);
		doneView.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
		doneView.setOnClickListener(this);
		bodyLayout.addView(doneView, doneViewParams);
	}

	private TextView newLine(Context context, String text) {
		TextView lineView = new TextView(context);
		lineView.setText(text);
		lineView.setTextSize(14f);
		lineView.setTextColor(0xff343434);
		lineView.setPadding(0, DisplayUtil.getDip(context, 4), 0, DisplayUtil.getDip(context, 4));
		return lineView;
	}

	@Override
	public void onClick(View v) {
		if (v == goBackView || v == doneView) {
			finishListener.onFinish();
		}
	}
}
