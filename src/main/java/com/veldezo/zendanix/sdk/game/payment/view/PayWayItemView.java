/*
 * Draws one row of the payway list as a RelativeLayout that is 110dp wide. On the left is a
 * horizontal group holding the icon and the name. For mark codes 2 and 3 a small badge sits to the
 * right of that group. A thin selection strip on the right edge starts hidden. The overridden
 * setSelected tints the background with the theme colour at reduced alpha and shows the strip, or
 * clears both. getPayway exposes the row's id to the list that owns it.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 显示支付列表上每个按钮
 * 
 * 
 */
public class PayWayItemView extends RelativeLayout {

	private Context context;
	private ImageView selectIndicator;

	/**
	 * Holds the icon resource name, display name, mark code and payway id that buildView and
	 * getPayway read.
	 */
	private PaywayInfo payWayInfo;

	public PayWayItemView(Context context) {
		super(context);
	}

	public PayWayItemView(Context context, PaywayInfo paywayInfo) {
		super(context);
		this.context = context;
		this.payWayInfo = paywayInfo;
		buildView();
	}

	private void buildView() {

		int sidebarWidth = DisplayUtil.getDip(context, 110);
		// Only used to give the main group its id; it is 0 when read, so the id becomes 65536.
		int count = 0;

		this.setLayoutParams(new ViewGroup.LayoutParams(sidebarWidth, LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(0);

		// 主按钮布局
		LinearLayout mainLayout = new LinearLayout(context);
		// The badge below is placed with the literal id 65536, so this id and that rule must stay
		// equal.
		mainLayout.setId(65536 + count++);

		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = DisplayUtil.getDip(context, 8);
		// Left padding is 1.4 times the vertical padding, truncated: if getDip returns 16, the
		// left side gets (int) 22.4 = 22.
		mainLayout.setPadding((int) (padding * 1.4), padding, 0, padding);

		mainLayout.setLayoutParams(mainParams);
		mainLayout.setGravity(Gravity.CENTER);
		this.addView(mainLayout);

		// icon图标
		Drawable drawable = ResourceLoader.createDrawableFromResource(payWayInfo.getIcon());
		ImageView icoView = new ImageView(context);
		icoView.setImageDrawable(drawable);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 26));
		icoView.setLayoutParams(imageViewParams);
		mainLayout.addView(icoView);

		// 名称
		TextView nameTextView = new TextView(context);
		nameTextView.setTextColor(0xFF000000);
		nameTextView.setTextSize(14);
		nameTextView.setText(payWayInfo.getName());
		RelativeLayout.LayoutParams nameTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameTextView.setLayoutParams(nameTextViewParams);
		mainLayout.addView(nameTextView);

		// 装饰
		int markImage = payWayInfo.getMark();
		// Only codes 2 and 3 add a badge, 2 using mark_1.png and 3 using mark_2.png; any other
		// code draws nothing.
		if (markImage == 2 || markImage == 3) {
			Drawable markImageDrawable = null;
			switch (markImage) {
			case 2:
				markImageDrawable = ResourceLoader.createDrawableFromResource("mark_1.png");
				break;
			case 3:
				markImageDrawable = ResourceLoader.createDrawableFromResource("mark_2.png");
				break;
			}

			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(markImageDrawable);
			RelativeLayout.LayoutParams imageViewParamsMark = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			// Placed right of the main group with no vertical rule, so the 12dp badge sits at the
			// top of the row.
			imageViewParamsMark.addRule(RelativeLayout.RIGHT_OF, 65536);
			imageView.setLayoutParams(imageViewParamsMark);
			this.addView(imageView);
		}

		// 是否选中指示
		selectIndicator = new ImageView(getContext());
		// An 8dp-wide strip spanning the full row height along the right edge.
		RelativeLayout.LayoutParams imageViewParams1 = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 8), LayoutParams.MATCH_PARENT);
		imageViewParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageViewParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		selectIndicator.setLayoutParams(imageViewParams1);
		this.addView(selectIndicator);
		// Stays hidden until setSelected(true) is called.
		selectIndicator.setVisibility(View.GONE);
	}

	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			// The theme colour is drawn at alpha 100 out of 255, so the row shows a light tint
			// rather than the full colour.
			this.setBackgroundColor(AppConfig.getInstance().getThemeColor());
			this.getBackground().setAlpha(100);
			selectIndicator.setVisibility(View.VISIBLE);
		} else {
			// Colour 0 is fully transparent, which restores the unselected look.
			this.setBackgroundColor(0);
			selectIndicator.setVisibility(View.GONE);
		}
	}

	public String getPayway() {
		return payWayInfo.getPayway();
	}
}
