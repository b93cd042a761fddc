/*
 * Builds an age-rating notice dialog on top of TitledContentView. setupDialog gives it a fixed
 * title at size 18 with no back control, and createTitleBar supplies a DefaultTitleBar.
 * createContentView lays out a scrolling tips text above a full-width agree button in the theme
 * color. Callers fill in the text and attach the agree action afterwards through setTipsContent
 * and setAgreeClickListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class AgeTipDialog extends TitledContentView {

	/**
	 * Created only in createContentView and null before it runs, which is why both setters check
	 * it first.
	 */
	private TextView tipsView;

	private Button agreeButton;

	public AgeTipDialog(Context context) {
		super(context);
		setupDialog();
	}

	/**
	 * Ignored if called before createContentView has built tipsView.
	 */
	public void setTipsContent(CharSequence tipsContent) {
		if (tipsView != null) {
			tipsView.setText(tipsContent);
		}
	}

	public void setAgreeClickListener(View.OnClickListener agreeClickListener) {
		if (agreeButton != null) {
			agreeButton.setOnClickListener(agreeClickListener);
		}
	}

	private void setupDialog() {
		setTitle("适龄提示");
		setTitleSize(18);
		setBackVisible(false);
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected DialogView createTitleBar() {
		return new DefaultTitleBar(context);
	}

	/*
	 * 重写父类方法
	 */
	@Override
	protected View createContentView() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(DisplayUtil.getDip(context, 20), 0, DisplayUtil.getDip(context, 20), DisplayUtil.getDip(context, 20));
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setVerticalScrollBarEnabled(false);
		// Height 0 with weight 1 makes the scroll view take whatever height is left after the 40dp
		// button and its 16dp gap, so long tips scroll while the button stays on screen.
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
		scrollViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 16));
		scrollView.setLayoutParams(scrollViewParams);
		mainLayout.addView(scrollView);

		tipsView = new TextView(context);
		tipsView.setTextColor(0xff353535);
		tipsView.setTextSize(14);
		ViewGroup.LayoutParams tvTheRightAgeTipsParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tipsView.setLayoutParams(tvTheRightAgeTipsParams);
		scrollView.addView(tipsView);

		agreeButton = new Button(context);
		agreeButton.setPadding(0, 0, 0, 0);
		// Rounded background in the configured theme color, with 4 passed as the radius argument.
		agreeButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		// Padding is cleared again after the background is set, because setting a background
		// drawable can apply that drawable's own padding to the view.
		agreeButton.setPadding(0, 0, 0, 0);
		agreeButton.setText("已阅读并同意适龄提示");
		agreeButton.setTextSize(16);
		agreeButton.setTextColor(0xffffffff);
		agreeButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnReadAndAgreeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		agreeButton.setLayoutParams(btnReadAndAgreeParams);
		mainLayout.addView(agreeButton);

		return mainLayout;
	}
}
