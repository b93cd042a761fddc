/*
 * Builds the phone-binding panel: a title strip with a close icon, an empty bottom strip, and a
 * body holding warning text, a digits-only phone field and a send button. Tapping send checks the
 * field and drops repeat taps within 3 seconds. It then calls requestSmsCode, which posts the
 * number with the account, core user and session id read from GameSdkCore. A success code hands
 * the number and the returned times to the PhoneInputListener. A service value of "0" instead
 * opens an image-code dialog, whose confirmed code goes back through requestSmsCode as the ext
 * argument.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.base.BaseLayout;

/**
 * 手机输入框
 */

public class PhoneInputView2 extends BaseLayout implements View.OnClickListener {

	/**
	 * 手机号输入框
	 */
	private EditText phoneEdit;

	/**
	 * 手机短信发送按钮
	 */
	private Button sendSmsButton;

	/**
	 * 上一次短信发送时间
	 */
	private long lastSendTime = 0;

	/**
	 * 关闭界面按钮
	 */
	private ImageView closeView;

	/**
	 * Context kept from the constructor for the toasts, the image-code dialog and the GameSdkCore
	 * lookups made later from click and network callbacks.
	 */
	private Context mContext;

	/**
	 * Receives the phone number and the returned times only when the server answers with code "0".
	 * It is called without a null check, so it must be set before a request can succeed.
	 */
	private PhoneInputListener smsListener;

	/**
	 * Called first when the close icon is tapped, with no null check, so set it before the view is
	 * shown.
	 */
	private OnFinishListener finishListener;

	public void setOnFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	public void setSmsListener(PhoneInputListener onSendSMSListener) {
		this.smsListener = onSendSMSListener;
	}

	/**
	 * mContext is stored before init runs, because the click handlers created during init read it
	 * later.
	 */
	public PhoneInputView2(Context context) {
		super(context);
		mContext = context;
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
		// Id 34 is what buildBody's BELOW rule refers to; changing it here without changing it
		// there lets the body overlap the title.
		RelativeLayout tittleLayout = new RelativeLayout(context);
		tittleLayout.setId(34);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		tittleLayout.setGravity(Gravity.CENTER);
		tittleLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0, 0);
		this.addView(tittleLayout, tittleLayoutParams);

		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		titleTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTxtView.setText("安全绑定");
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
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8)); // 间距
		// Notifies the caller's finish listener first, then asks GameSdkCore to run its default
		// real-name check, so that check also runs when the user closes without binding.
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 当窗口即将关闭时回调
				finishListener.onFinish();
				GameSdkCore.getInstance(mContext).checkRealNameDefault();
			}
		});
		closeView.setContentDescription("dialog-image-close");
		tittleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void buildBody(Context context) {
		// The body fills the space between the title strip (id 34) and the bottom strip (id 19),
		// with 30 dip side margins matching the bottom strip.
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 34);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 19);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
				DisplayUtil.getDip(context, 30), 0);
		this.addView(bodyLayout, bodyLayoutParams);

		// 发送验证码按钮
		sendSmsButton = new Button(context);

		// Style types 1 and 2 get a rounded shape in the theme colour with radius 4 and no
		// padding; any other value falls back to the nine-patch image.
		if (1 == AppConfig.surfaceType || 2 == AppConfig.surfaceType) {
			sendSmsButton.setPadding(0, 0, 0, 0); // （有色块）
			sendSmsButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(), AppConfig.getInstance()
							.getThemeColor(), 4));
		} else {
			sendSmsButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"zendanix_orange_press.9.png"));
		}
		// Id 36 anchors midLayout, which is laid out ABOVE it, so the warning text and the input
		// row fill the space over the bottom-aligned button.
		sendSmsButton.setId(36);
		RelativeLayout.LayoutParams sendSMSButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 26));
		sendSMSButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		sendSmsButton.setText("发送短信");
		sendSmsButton.setTextSize(12);
		sendSmsButton.setTextColor(Color.WHITE);
		sendSmsButton.setOnClickListener(this);
		bodyLayout.addView(sendSmsButton, sendSMSButtonParams);

		RelativeLayout midLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams midLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		midLayoutParams.addRule(RelativeLayout.ABOVE, 36);
		midLayout.setGravity(Gravity.CENTER);
		bodyLayout.addView(midLayout, midLayoutParams);

		TextView tipView1 = new TextView(context);
		// Ids 37 and 38 chain the two warning lines and the input row downward: tipView2 sits
		// below 37 and the input row below 38.
		tipView1.setId(37);
		RelativeLayout.LayoutParams tipView1Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipView1Params.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		tipView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView1.setText("你的账号存在不安全登录情况");
		tipView1.setTextSize(12);
		tipView1.setTextColor(0xfffa8e14);
		midLayout.addView(tipView1, tipView1Params);

		TextView tipView2 = new TextView(context);
		tipView2.setId(38);
		RelativeLayout.LayoutParams tipView2Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipView2Params.addRule(RelativeLayout.BELOW, 37);
		tipView2.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView2.setText("请尽快绑定手机，提升安全性");
		tipView2.setTextSize(12);
		tipView2.setTextColor(0xfffa8e14);
		midLayout.addView(tipView2, tipView2Params);

		// 输入手机号
		RelativeLayout editLayout = new RelativeLayout(context);
		// The input row is a fixed 240 x 30 dip box centred under the second warning line; the
		// icon label, the text field and the underline all overlap inside it.
		RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		editLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				DisplayUtil.getDip(context, 10));
		editLayoutParams.addRule(RelativeLayout.BELOW, 38);
		editLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		editLayout.setGravity(Gravity.CENTER_VERTICAL);
		midLayout.addView(editLayout, editLayoutParams);

		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		
		// setCompoundDrawables uses the drawable's existing bounds, so the 18 x 18 dip bounds must
		// be set first or the icon is drawn with empty bounds.
		Drawable iconDrawable = ResourceLoader.createDrawableFromResource("zendanix_phone.png");
		iconDrawable.setBounds(0, 0, DisplayUtil.getDip(this.getContext(), 18),
				DisplayUtil.getDip(this.getContext(), 18));
		loginAccountLabel.setCompoundDrawables(iconDrawable, null, null, null);
		
		editLayout.addView(loginAccountLabel, loginAccountLabelParams);

		phoneEdit = new EditText(context);
		RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 30));
		// A left padding of 40 dip keeps typed digits clear of the icon. The icon starts after 10
		// dip of label padding and is 18 dip wide, so it ends near 28 dip.
		phoneEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		phoneEdit.setBackgroundColor(Color.TRANSPARENT);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE); // 换行：“完成”
		phoneEdit.setHint("输入手机号");
		// The key listener only limits the characters to digits; length and format are still
		// checked by StringUtil2.isPhoneNumber in onClick.
		phoneEdit.setKeyListener(DigitsKeyListener
				.getInstance("0123456789")); // 只允许数字

		phoneEdit.setTextSize(12);
		phoneEdit.setSingleLine();
		phoneEdit.setHintTextColor(0xffBFBFBF); // 提示文字的颜色
		phoneEdit.setTextColor(0xff646464);
		editLayout.addView(phoneEdit, editTextParams);

		// A 1 dip grey TextView at the row's bottom draws the underline, since the field's own
		// background is set transparent above.
		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		editLayout.addView(lineTextView, lineTextViewParams);
	}

	@Override
	protected void buildTab(Context context) {
		// Empty 40 dip strip with id 19 at the bottom. It holds no children and only keeps the
		// body's ABOVE 19 rule clear of the panel's lower edge.
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(19);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0,
				DisplayUtil.getDip(context, 8)); // 间距
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0,
				DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		this.addView(tabLayout, tabLayoutParams);
	}

	@Override
	public void onClick(View v) {
		if (v == sendSmsButton) {
			String phone = phoneEdit.getText().toString();
			if (StringUtil2.isEmpty(phone)) {
				Toast.makeText(mContext, "请输入手机号",
						Toast.LENGTH_SHORT).show();
			} else {
				if (StringUtil2.isPhoneNumber(phone)) {
					// 已经输入手机号的状态
					long currentTime = System.currentTimeMillis();
					// 两次发送至少间隔 3 秒
					if (currentTime - lastSendTime >= 3000L) {
						// The time is recorded before the request, so a failed or rejected request
						// also blocks resends for 3 seconds. Because lastSendTime starts at 0, the
						// first tap always passes. Example: after a send at 10,000 ms, a tap at
						// 11,500 gives 1,500 < 3,000 and is dropped without a message, while a tap
						// at 13,000 is accepted.
						lastSendTime = currentTime;
						// An empty ext marks the first attempt, sent without an image code.
						requestSmsCode("");
					}
				} else {
					Toast.makeText(mContext, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reads the account, core user and session id fresh from GameSdkCore's user info on every
	 * call, plus the field's current text; ext carries the image code on retries. Retries from the
	 * image-code dialog call this directly, so the 3 second limit in onClick does not apply to
	 * them.
	 */
	private void requestSmsCode(String ext) {
		final String phone = phoneEdit.getText().toString();

		UserActionNet.requestMobileToken(mContext, 0, 0, GameSdkCore.getInstance(mContext)
				.getUserInfo().getLoginAccount(),
				GameSdkCore.getInstance(mContext).getUserInfo()
						.getCoreUser(), GameSdkCore.getInstance(mContext)
						.getUserInfo().getSessionId(), phone,
				ext, new ResultCallback<VerifyServiceResult>() {

					@Override
					public void onSuccess(VerifyServiceResult result,
							String obj) {
						// Code "0" is success. The number passed on is the one read when the
						// request was made, so edits made while it was pending are ignored.
						if ("0".equals(result.getCode())) {
							StringBuilder builder = new StringBuilder(
									phoneEdit.getText().toString());
							Toast.makeText(mContext, result.getMessage(),
									Toast.LENGTH_SHORT).show();
							smsListener.onSmsSent(phone,result.getTimes());
						} else if ("0".equals(result.getService())) {

							// 需要先输入图片验证码
							final VerifyImageCodeDialog imageVerifyCodeDialog = new VerifyImageCodeDialog(
									mContext, phoneEdit.getText().toString(),
									"0");

							// On confirm, the dialog is dismissed and the code re-enters
							// requestSmsCode, which may again end in success, another image prompt
							// or a toast.
							imageVerifyCodeDialog
									.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

										@Override
										public void onCodeEntered(String code) {
											imageVerifyCodeDialog.dismiss();
											requestSmsCode(code);
										}
									});
							imageVerifyCodeDialog.show();
						} else {
							// Any other non-success answer only shows the server message; the
							// resend timer has already been set by onClick.
							Toast.makeText(mContext, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(int initiator, String msg, String obj) {
						// Request or network failures only show the message; nothing is passed to
						// either listener.
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
								.show();
					}
				}, "");
	}

	/**
	 * Implemented by the owner to learn which number received a code; times is copied straight
	 * from VerifyServiceResult.getTimes().
	 */
	public interface PhoneInputListener {

		void onSmsSent(String phoneNumber, int times);
	}

}
