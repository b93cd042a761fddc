/*
 * Builds one horizontal row for a payment method, chosen by its payway string. The row has a
 * leading icon (or a tip text for manualpay), the name, an optional last-used label and a coupon
 * count for daijinquan. It ends with an arrow for manualpay or a selection icon for the others.
 * After construction, parents toggle the selection icon through setChecked and update the coupon
 * text through setVoucherAmount. Each known payway also sets a fixed content description.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class PaymentItemView extends LinearLayout{

	private PaywayInfo paywayInfo;
	/**
	 * Tracked apart from the icon, so it is kept even for manualpay rows, which have no selection
	 * icon.
	 */
	private boolean chosen;
	private ImageView selectedIconView;
	/**
	 * Balance shown in the name only for the wanyoubi payway.
	 */
	private int coin;
	private boolean addLine;
	/**
	 * Created only for the daijinquan payway; null on every other row.
	 */
	private TextView couponView;
	private Context mContext;


	/**
	 * Builds no content: the fields and init are only set up by the five-argument constructor.
	 */
	public PaymentItemView(Context context) {
		super(context);
	}

	public PaymentItemView(Context context, PaywayInfo paywayInfo, boolean addLine, int coin, boolean isDefault){
	super(context);

		mContext = context;
		this.paywayInfo = paywayInfo;
		this.addLine = addLine;
		this.coin = coin;
		// Stored before init because init reads it to size the name and to add the last-used
		// label.
		this.hasLastPayway = isDefault;
		init(context);
	}

	private boolean hasLastPayway;
	
	private void init(Context context) {
		
		// 方式：支付宝 银联
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(DisplayUtil.getDip(getContext(), 10), 0, 0, 0);
		
		// The payway must be non-null, as equals is called on it here and in every later branch.
		if(paywayInfo.getPayway().equals("manualpay")){
			TextView manualpayTipsView = new TextView(context);
			LinearLayout.LayoutParams manualpayTipsViewParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// The -6 dp right margin cancels the name's 6 dp left margin, so the tip and the name
			// read as one phrase.
			manualpayTipsViewParams.setMargins(0, 0, DisplayUtil.getDip(
					getContext(), -6), 0);

			manualpayTipsView.setGravity(Gravity.CENTER_VERTICAL);
			manualpayTipsView.setText("大额支付，选择");
			manualpayTipsView.setTextSize(12f);
			manualpayTipsView.setTextColor(0xff333333);
			addView(manualpayTipsView, manualpayTipsViewParams);
		}else{
			ImageView iconView = new ImageView(context);
			Drawable icon = ResourceLoader
					.createDrawableFromResource(paywayInfo.getIcon());
			LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 30), DisplayUtil.getDip(getContext(),
							30));
			iconViewParams.setMargins(0, DisplayUtil.getDip(context, 10),DisplayUtil
					.getDip(context, 10), DisplayUtil.getDip(context, 10));
			iconView.setImageDrawable(icon);
			addView(iconView, iconViewParams);
		}
		
		TextView nameView = new TextView(context);
		LinearLayout.LayoutParams nameViewParams;
				
		// With the last-used label present, the name only wraps its text and the label takes
		// weight 1 for the leftover width. Otherwise the name itself takes the weight. Any other
		// weight-1 view, such as the coupon text, shares that width equally.
		if(hasLastPayway){
			nameViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}else{
			nameViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		}
		nameViewParams.setMargins(
				DisplayUtil.getDip(getContext(), 6), 0, 0, 0);
		nameView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

		// Example: a wanyoubi row built with coin 50 shows the name followed by the remaining
		// amount 50 in full-width brackets.
		if (paywayInfo.getPayway().equals("wanyoubi")) {
			nameView.setText(paywayInfo.getName() + "（ 剩余" + coin + " ）");
		} else {
			nameView.setText(paywayInfo.getName());
		}
		nameView.setTextSize(12f);
		// manualpay names use the configured text color; all others use a fixed dark gray.
		if(paywayInfo.getPayway().equals("manualpay")){
			nameView.setTextColor(AppConfig.getInstance(context).getTextColor());
		}else{
			nameView.setTextColor(0xff333333);
		}
		addView(nameView, nameViewParams);
		
		
		if(hasLastPayway){
			TextView lastPaywayView = new TextView(context);
			LinearLayout.LayoutParams lastPaywayViewParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1);
			lastPaywayViewParams.setMargins(
					DisplayUtil.getDip(getContext(), 6), 0, 0, 0);
			lastPaywayView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			lastPaywayView.setText("(上次使用)");

			lastPaywayView.setTextSize(12f);
			lastPaywayView.setTextColor(0xffcacaca);

			addView(lastPaywayView, lastPaywayViewParams);
		}
		
		if(paywayInfo.getPayway().equals("daijinquan")){
			couponView = new TextView(context);
			LinearLayout.LayoutParams tipViewParams = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1);
			couponView.setPadding(0, 0, DisplayUtil.getDip(context, 2), 0);
			couponView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			
			// A count of exactly "0" shows the no-coupon text; any other string is shown as an
			// orange HTML count.
			if("0".equals(GameSdkCore.getInstance(context).getUserInfo().getCouponCount())){
				couponView.setText("无劵可用");
			}else{
				String str = "<font color=\"#ED741E\"> "+ GameSdkCore.getInstance(context).getUserInfo().getCouponCount() +"张可用</font>";
				couponView.setText(Html.fromHtml(str));
			}
			
			couponView.setTextSize(12f);
		    couponView.setTextColor(0xffcacaca);

			addView(couponView, tipViewParams);
		}
		
		if(paywayInfo.getPayway().equals("manualpay")){
			ImageView goView = new ImageView(context);
			goView.setImageDrawable(ResourceLoader.createDrawableFromResource("go.png"));
			LinearLayout.LayoutParams goViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context,14), DisplayUtil.getDip(context,14));
			goViewParams.setMargins(0, 0, DisplayUtil.getDip(
					getContext(), 10), 0);
			addView(goView, goViewParams);
		}else{
			// Every row except manualpay gets this icon, starting unselected; setChecked swaps its
			// image later.
			selectedIconView = new ImageView(context);
			
			selectedIconView.setImageDrawable(ResourceLoader.createDrawableFromResource("un_selected.png"));
	
			LinearLayout.LayoutParams selectedViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context,14), DisplayUtil.getDip(context,14));
			selectedViewParams.setMargins(0, 0, DisplayUtil.getDip(
					getContext(), 10), 0);
			addView(selectedIconView, selectedViewParams);
		}
		//setcontentDescription
		if( paywayInfo.getPayway().equals("daijinquan") ){
			setContentDescription("payment-daijinjuan");
		}else if( paywayInfo.getPayway().equals("wanyoubi") ){
			setContentDescription("payment-wanyoubi");
		}else if(paywayInfo.getPayway().equals("manualpay")){
			setContentDescription("payment-manualpay");
		}else if( paywayInfo.getPayway().equals( "nowwxpay" )){
            setContentDescription("payment-now-wechat");
        }else if( paywayInfo.getPayway().equals( "alipay_wap")){
            setContentDescription("payment-alipay-wap");
        }else if( paywayInfo.getPayway().equals( "alipay_h5")){
            setContentDescription("payment-alipay-h5");
        }else if( paywayInfo.getPayway().equals( "upmp2" )){
            setContentDescription("payment-upmp");
        }
		
		// The divider is a 1 dp wide, full-height gray bar added last, so it sits at the row's
		// right end.
		if (addLine) {
			// 分割线
			TextView lineTextView = new TextView(context);
			RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
			lineTextView.setBackgroundColor(0xffc1c1c1);
			addView(lineTextView, lineTextViewParams);
		}
	}
	
	/**
	 * The image is swapped only when a selection icon exists, but the state is always recorded.
	 */
	public void setChecked(boolean isChosen){
		 if (selectedIconView != null) {
			 if(isChosen){
		            selectedIconView.setImageDrawable(ResourceLoader.createDrawableFromResource("selected.png"));
		        }else{
		        	selectedIconView.setImageDrawable(ResourceLoader.createDrawableFromResource("un_selected.png"));
		        }
		    }
		    this.chosen = isChosen;
	}
	
	public PaywayInfo getPaywayInfo(){
		return paywayInfo;
	}
	
	public boolean isChecked(){
		return chosen;
	}
	
	/**
	 * 更新代金券数量
	 */
	public void setVoucherAmount(String coupon){
		// Does nothing on rows without a coupon view. A non-"0" amount is shown as an orange minus
		// value, while "0" switches back to the user's coupon count.
		if(couponView != null){
			if(!"0".equals(coupon)){
				String str = "<font color=\"#ED741E\"> -"+ coupon +"元</font>";
				couponView.setText(Html.fromHtml(str));
			}else if("0".equals(GameSdkCore.getInstance(mContext).getUserInfo().getCouponCount())){
				couponView.setText("无劵可用");
			}else{
				String str = "<font color=\"#ED741E\"> "+ GameSdkCore.getInstance(mContext).getUserInfo().getCouponCount() +"张可用</font>";
				couponView.setText(Html.fromHtml(str));
			}
		}
	}
	
}
