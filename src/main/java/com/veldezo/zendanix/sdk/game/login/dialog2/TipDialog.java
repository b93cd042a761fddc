/*
 * A prompt dialog built on TitledContentView: a title bar fixed to 提示 at size 18 with no back
 * control, and a content area holding a centred message above two optional full-width buttons.
 * Callers set the text and choose which buttons show with updateContent, and attach actions with
 * the two listener setters.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 各种提示的对话框
 * 
 */
public class TipDialog extends TitledContentView {

	/**
	 * Created in createContentView; the public methods check each one for null and skip it if it
	 * has not been created.
	 */
	private TextView contentText;
	private Button btnAboveView;
	private Button btnBottomView;

	/**
	 * Applies the title settings in initDialog once the superclass constructor has returned.
	 */
	public TipDialog(Context context) {
		super(context);
		initDialog();
	}

	/**
	 * 更新布局内容
	 * 
	 * @param content正文
	 * @param showBtnAbove是否显示上面按钮
	 * @param btnAboveText上面按钮文本
	 * @param showBottomBtn是否显示下面按钮
	 * @param bottomBtnText下面按钮文本
	 */
	public void updateContent(String content, boolean showBtnAbove,
			String btnAboveText, boolean showBottomBtn, String bottomBtnText) {
		// Sets the message, then shows or hides each button; a hidden button is GONE, so it takes
		// no space and the other one moves up. Button text is set even when the button is hidden,
		// so updateContent("Done", true, "OK", false, null) shows only the upper OK button.
		if (contentText != null) {
			contentText.setText(content);
		}
		if (btnAboveView != null) {
			// 更新上半部按钮
			if (showBtnAbove) {
				btnAboveView.setVisibility(View.VISIBLE);
			} else {
				btnAboveView.setVisibility(View.GONE);
			}
			btnAboveView.setText(btnAboveText);
		}
		if (btnBottomView != null) {
			// 更新下半部按钮
			if (showBottomBtn) {
				btnBottomView.setVisibility(View.VISIBLE);
			} else {
				btnBottomView.setVisibility(View.GONE);
			}
			btnBottomView.setText(bottomBtnText);
		}
	}

	/**
	 * Replaces any earlier listener on the upper button, and does nothing if the button has not
	 * been created.
	 */
	public void setBtnAboveClickListener(View.OnClickListener listener) {
		if (btnAboveView != null) {
			btnAboveView.setOnClickListener(listener);
		}
	}

	public void setBtnBottomClickListener(View.OnClickListener listener) {
		if (btnBottomView != null) {
			btnBottomView.setOnClickListener(listener);
		}
	}

	private void initDialog() {
		setTitle("提示");
		setTitleSize(18);
		setBackVisible(false);
	}

	@Override
	protected DialogView createTitleBar() {
		return new DefaultTitleBar(context);
	}

	/**
	 * Vertical layout with 20 dip padding on the left, right and bottom; the message has height 0
	 * and weight 1, so it takes all the height the buttons leave and keeps them at the bottom.
	 */
	@Override
	protected View createContentView() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(DisplayUtil.getDip(context, 20), 0,
				DisplayUtil.getDip(context, 20),
				DisplayUtil.getDip(context, 20));
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		// 添加文本
		contentText = new TextView(context);
		contentText.setTextColor(AppConfig.getInstance().getThemeColor());
		contentText.setTextSize(14);
		contentText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tvTheRightAgeTipsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0, 1.0f);
		contentText.setLayoutParams(tvTheRightAgeTipsParams);
		mainLayout.addView(contentText);

		// 添加上面按钮
		btnAboveView = new Button(context);
		// Upper button: background from DrawableFactory.createRoundBackground with the theme
		// colour, white text, 40 dip tall.
		btnAboveView.setBackgroundDrawable(DrawableFactory
				.createRoundBackground(getContext(),
						AppConfig.getInstance().getThemeColor(), 4));
		btnAboveView.setPadding(0, 0, 0, 0);
		btnAboveView.setTextSize(16);
		btnAboveView.setTextColor(Color.WHITE);
		btnAboveView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnReadAndAgreeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		btnAboveView.setLayoutParams(btnReadAndAgreeParams);
		// Both buttons start GONE until updateContent shows them.
		btnAboveView.setVisibility(View.GONE);
		mainLayout.addView(btnAboveView);

		// 添加下面按钮
		btnBottomView = new Button(context);
		btnBottomView.setPadding(0, 0, 0, 0);
		// Lower button: background from createStrokedBackground with white and the theme colour,
		// black text, and a 10 dip gap above it.
		btnBottomView.setBackgroundDrawable(DrawableFactory
				.createStrokedBackground(getContext(), Color.WHITE, 4,
						AppConfig.getInstance().getThemeColor(), 1));
		btnBottomView.setPadding(0, 0, 0, 0);
		btnBottomView.setTextSize(16);
		btnBottomView.setTextColor(Color.BLACK);
		btnBottomView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btnExitGameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		btnExitGameParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		btnBottomView.setLayoutParams(btnExitGameParams);
		btnBottomView.setVisibility(View.GONE);
		mainLayout.addView(btnBottomView);

		return mainLayout;
	}

}
