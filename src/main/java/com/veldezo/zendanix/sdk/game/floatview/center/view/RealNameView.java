/*
 * Shows a centered real-name verification panel over a translucent backdrop: a title bar with back
 * and close icons, a hint, a name field, an ID number field and a submit button. init builds the
 * backdrop and the panel, then fills the panel by calling i for the title bar, k (empty here) and
 * j for the body, so panelLayout must exist before those run. Submitting validates the inputs and
 * calls verifyRealName, which posts the fields with a digest. Its callback either saves masked
 * values and shows a success tip, asks for an image code and resends, or shows the server message.
 * Back, close and the success tip all exit through finishListener, which must be set before any of
 * them fire.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.crypto.CryptoUtil;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.activity.web.TipsDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.login.timer.OnlineDurationManager;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.widget.edit.IdEditText;
import com.veldezo.zendanix.sdk.widget.edit.NameEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameView extends BaseLayout implements View.OnClickListener {

	public static final int REQUEST_CODE = 1212;

	/**
	 * Same context that init receives; the success path casts it to Activity to set the result, so
	 * this view must be created with an Activity.
	 */
	private Context mContext;

	private RelativeLayout panelLayout;

	private ImageView backView;

	private NameEditText nameEdit;

	private IdEditText idCodeEdit;

	private Button certifyButton;

	private ImageView closeView;

	/**
	 * Receives every exit from the view: back, close and the confirm click of the success tip.
	 */
	private OnFinishListener finishListener;

	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	public RealNameView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		// Stored before any builder runs because i and j read it when loading nine-patch
		// backgrounds.
		mContext = context;
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		panelLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams;
		// The panel is 490x270dp in landscape and 320x470dp in portrait, and is centered either
		// way.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		panelLayout.setPadding(0, DisplayUtil.getDip(context, 1), 0, 0);
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		panelLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(panelLayout, mianLayoutParams);

		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added before the title bar so the bar draws above it; the 20dp top margin starts this
		// card partway down the 38dp bar.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "float_big_bg.9.png"));
		} else {
			backGroudLayout
					.setBackgroundDrawable(ResourceLoader
							.createNinePatchDrawable(mContext,
									"portrait_float_big_bg.9.png"));
		}
		panelLayout.addView(backGroudLayout, backGroudLayoutParams);

		// 标题栏
		i(context);

		k(context);

		j(context);
	}

	@Override
	protected void i(Context context) {
		// The 38dp bar sits at the panel's top; the body built in j starts 58dp down, so the two
		// do not overlap.
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "portrait_title_bg.9.png"));
		}
		panelLayout.addView(tittleLayout, tittleLayoutParams);

		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 34dp right margin keeps the centered title clear of the close icon on the right.
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("");
		userView.setTextSize(18);
		userView.setTextColor(Color.WHITE);
		tabLayout.addView(userView, userViewParams);

		// 关闭操作
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		// 8dp padding inside the 30dp box draws a 14dp icon but keeps the full 30dp as touch area.
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		// Both icons share this view's onClick, which tells them apart by reference.
		closeView.setOnClickListener(this);
		tittleLayout.addView(closeView, closeViewParams);

		// 返回操作
		backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(this);
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void j(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams;
		// In portrait the body is fixed at 202dp; in landscape it fills the panel. Both are inset
		// 58dp from the top and 30dp from the bottom.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 202));
		}
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 58), 0,
				DisplayUtil.getDip(context, 30));
		panelLayout.addView(bodyLayout, bodyLayoutParams);

		certifyButton = new Button(context);
		// This id is the anchor for mainLayout's ABOVE rule, so the fields stack above the button.
		certifyButton.setId(0x80);
		RelativeLayout.LayoutParams certificationButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 26));
		// -1 is RelativeLayout.TRUE, the same value the one-argument addRule uses.
		certificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		certificationButtonParams
				.addRule(RelativeLayout.CENTER_HORIZONTAL);
		certifyButton.setText("");
		certifyButton.setTextSize(12);
		certifyButton.setTextColor(Color.WHITE);
		certifyButton.setOnClickListener(this);
		certifyButton.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(mContext, "zendanix_orange_press.9.png"));
		bodyLayout.addView(certifyButton, certificationButtonParams);

		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Keeps the field column from overlapping the button; depends on the id given to
		// certifyButton above.
		mainLayoutParams.addRule(RelativeLayout.ABOVE, 0x80);
		mainLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.addView(mainLayout, mainLayoutParams);

		TextView tips = new TextView(context);
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				RelativeLayout.LayoutParams.WRAP_CONTENT); // 视图的宽度
		tips.setGravity(Gravity.CENTER_HORIZONTAL);
		tips.setTextSize(12);
		tips.setTextColor(0xffed741e);
		tips.setText("根据国家相关规定，玩家需实名认证，如未完成实名认证，可能无法正常登录游戏。");
		mainLayout.addView(tips, tipsParams);

		RelativeLayout loginPhoneLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams loginPhoneLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		// Both field rows carry weight 1, so spare height in the column is split evenly between
		// them below the hint.
		loginPhoneLayoutParams.weight = 1;
		loginPhoneLayoutParams
				.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		loginPhoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(loginPhoneLayout, loginPhoneLayoutParams);

		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource("zendanix_user_account.png");
		accountDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		loginPhoneLayout.addView(loginAccountLabel, loginAccountLabelParams);

		nameEdit = new NameEditText(context);
		// The divider under this row is placed with a BELOW rule on this id.
		nameEdit.setId(0x82);
		RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		nameEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		nameEditParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The field spans the row on top of the icon label, so the 40dp left padding keeps typed
		// text clear of the 18dp icon.
		nameEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 50), 0);
		nameEdit.setBackgroundColor(0x00000000);
		// NEXT here and DONE on the ID field give the keyboard a name-then-ID order.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		nameEdit.setHint("输入身份证上的姓名");
		nameEdit.setHintTextColor(0xffbfbfbf);
		nameEdit.setTextColor(0xff646464);
		nameEdit.setTextSize(12);
		nameEdit.setSingleLine();
		loginPhoneLayout.addView(nameEdit, nameEditParams);

		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.BELOW, 0x82);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		loginPhoneLayout.addView(lineTextView, lineTextViewParams);

		RelativeLayout idCodeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams idCodeLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		idCodeLayoutParams.weight = 1;
		idCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(idCodeLayout, idCodeLayoutParams);

		// Shows the certification icon at the left of the ID row, under the ID field that spans
		// the row.
		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable passwordDrawable = ResourceLoader
				.createDrawableFromResource("certification.png");
		passwordDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		passwordLabel.setCompoundDrawables(passwordDrawable, null, null, null);
		idCodeLayout.addView(passwordLabel);

		idCodeEdit = new IdEditText(context);
		// The divider under this row is placed with a BELOW rule on this id.
		idCodeEdit.setId(0x81);
		RelativeLayout.LayoutParams idCodeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		idCodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		idCodeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		idCodeEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		idCodeEdit.setBackgroundColor(0x00000000);
		idCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		idCodeEdit.setHint("");
		idCodeEdit.setTextSize(12);
		idCodeEdit.setSingleLine();
		idCodeEdit.setHintTextColor(0xffbfbfbf);
		idCodeEdit.setTextColor(0xff646464);
		idCodeLayout.addView(idCodeEdit, idCodeParams);

		TextView lineTextView2 = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams2.addRule(RelativeLayout.BELOW, 0x81);
		lineTextView2.setBackgroundColor(0xffc1c1c1);
		idCodeLayout.addView(lineTextView2, lineTextViewParams2);
	}

	@Override
	protected void k(Context context) {
	}

	@Override
	public void onClick(View v) {
		// Back and close behave alike: they hand control to finishListener without sending or
		// saving anything.
		if (v == backView) {
			finishListener.onFinish();
		} else if (v == closeView) {
			finishListener.onFinish();
		} else if (v == certifyButton) {
			// Checks run in order and stop at the first failure: empty name, then
			// StringUtil2.isValidName, then StringUtil2.checkIdNumber on the ID field. A request
			// is sent only when all three pass.
			if (StringUtil2.isEmpty(nameEdit.getText().toString())) {
				Toast.makeText(getContext(), "请输入身份证上的姓名", Toast.LENGTH_LONG)
						.show();
			} else if (!StringUtil2.isValidName(nameEdit.getText().toString())) {
				Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
			} else if (StringUtil2.checkIdNumber(idCodeEdit)) {
				// The first attempt goes out without an image code; a code is supplied only on the
				// retry from the image-code dialog.
				verifyRealName("");
			}
		}
	}

	/**
	 * 实名认证
	 */
	private void verifyRealName(final String verifyImageCode) {
		// The callback and the progress dialog are set up before the payload, and nothing is sent
		// until execute at the end.
		final PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
				mContext, new ServiceParser(),
				new ResultCallback<BindMobileResult>() {

					@Override
					public void onSuccess(BindMobileResult object,
							String passthrough) {
						// Success is judged on getCode, while the image-code branch below checks
						// getStatus.
						if ("0".equals(object.getCode())) { // 认证成功
							StringBuilder sbName = new StringBuilder(
									nameEdit.getText().toString());
							String hideTip = "";
							// Builds one star per character except the first and the last. A
							// five-character name gets three stars, so replace(1, 4) turns "ABCDE"
							// into "A***E"; a two-character name gets no stars and is stored
							// unchanged.
							for (int i = 0; i < sbName.length() - 2; i++) {
								hideTip += "*";
							}
							UserInfo2 userInfo = GameSdkCore.getInstance(
									mContext).getUserInfo();
							userInfo.setRealName(sbName.replace(1,
									sbName.length() - 1, hideTip).toString());
							// Positions 4 to 13 of the ID become ten stars, so an 18-character ID
							// keeps its first four and last four characters. The locally saved
							// user info holds these masked forms, while the request carried the
							// full values.
							userInfo.setIdentificationCard(new StringBuilder(
									idCodeEdit.getText().toString()).replace(4,
									14, "**********").toString());
							GameSdkCore.getInstance(mContext).saveUserInfo(
									userInfo);
							// The tip is added as a child of the panel rather than opened as its
							// own window, so it sits inside this view.
							TipsDialog bigTipsView = new TipsDialog(mContext,
									"", "", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Reads the user info again from GameSdkCore, clears
											// guest mode and saves it. It then restores the online
											// countdown and reports RESULT_OK on the hosting
											// Activity before closing.
											UserInfo2 userInfo = GameSdkCore
													.getInstance(mContext)
													.getUserInfo();
											userInfo.setGuestMode(0);
											GameSdkCore.getInstance(mContext)
													.saveUserInfo(userInfo);
											OnlineDurationManager.getInstance()
													.restoreCountDown(mContext);
											((Activity) mContext)
													.setResult(Activity.RESULT_OK);
											finishListener.onFinish();
										}
									});
							panelLayout.addView(bigTipsView);
						} else if ("7".equals(object.getStatus())) { // 显示验证码
							// The code entered in this dialog is passed back into verifyRealName,
							// which rebuilds the whole request from the current field contents, so
							// any edits made meanwhile are sent as well.
							final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(
									mContext, "", "7", "");
							imageVerifyCodeDlalog
									.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {

										@Override
										public void onCodeEntered(String code) {
											imageVerifyCodeDlalog.dismiss();
											verifyRealName(code);
										}
									});
							imageVerifyCodeDlalog.show();
						} else { // 认证失败
							Toast.makeText(mContext, object.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(int reqCode, String errorMsg,
							String passthrough) {
						// Request errors only produce a toast; the panel stays open for another
						// attempt.
						GameSdkCore.showToast(mContext, errorMsg);
					}
				});
		// LoadingDialog comes from getInstance; with setShowCancel(false) it offers no cancel
		// control while this request runs, and setProgressView links it back to the task.
		LoadingDialog dialog = LoadingDialog.getInstance(mContext);
		dialog.setContent("");
		dialog.setTask(request);
		dialog.setShowCancel(false);
		request.setProgressView(dialog);
		// Starts from GameSdkCore's common request fields and adds the verification fields on top.
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
			object.put("core_user",
					GameSdkCore.getInstance(mContext).getUserInfo()
							.getCoreUser());
			object.put("id_num", idCodeEdit.getText().toString());
			object.put("user_real_name", nameEdit.getText().toString());
			// Sends the realName value from the activation result under is_verified.
			object.put("is_verified", GameSdkCore.getInstance(mContext)
					.getActivateResult().getRealName());
			// The sign is CryptoUtil.digest over the core user, ID number and name joined in that
			// order, so changing any field or the order changes the sign.
			object.put(
					"sign",
					CryptoUtil.digest(GameSdkCore.getInstance(mContext)
							.getUserInfo().getCoreUser()
							+ idCodeEdit.getText().toString()
							+ nameEdit.getText().toString()
							+ ""));
			object.put("service", "7");
			object.put("verify_image_code", verifyImageCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Passes the endpoint first and the JSON text second as the task's arguments.
		request.execute(new String[] {
				"https://passport.sdk.example/user_api_v2/verify_real_name",
				object.toString() });
	}
}
