/*
 * Builds a real-name verification form entirely in code and sends the entered name and ID number
 * to the server. The constructor stores the context and then calls init, which adds the title bar,
 * the bottom strip and the body in that order. The body is placed between the first two by their
 * ids 88 and 89. A tap on the submit button validates the name and then the ID, and only then
 * calls requestCertification, which posts a signed JSON request. A code "0" reply masks the name
 * and ID, saves them into the user info and fires certificationCallback. A status "7" reply asks
 * for an image code and resubmits with it, and any other reply shows its message.
 */
package com.veldezo.zendanix.sdk.game.dialog2;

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
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.widget.edit.IdEditText;
import com.veldezo.zendanix.sdk.widget.edit.NameEditText;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends BaseLayout implements View.OnClickListener {

	/**
	 * Only created when the skip flag is "1" and null otherwise, so onClick's comparison against
	 * it then never matches.
	 */
	private ImageView closeView;
	/**
	 * Called from onClick with no null check, so it must be set whenever the close icon can be
	 * shown.
	 */
	private OnFinishListener finishListener;

	public void setFinishListener(final OnFinishListener onFinishActivity) {
		finishListener = onFinishActivity;
	}

	private Button certifyButton;
	private NameEditText nameEdit;
	private IdEditText idNumberEdit;
	/**
	 * Invoked after a successful certification with no null check, so it must be set before the
	 * user can submit.
	 */
	private CertificationCallback certificationCallback;
	/**
	 * Assigned before init runs, because buildTitleBar reads mContext while the constructor is
	 * still executing.
	 */
	private Context mContext;

	public void setCertificationCallback(CertificationCallback onCertificationCallBack) {
		certificationCallback = onCertificationCallBack;
	}

	public interface CertificationCallback {
		void onCertified();
	}

	public RealNameDialog(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	@Override
	protected void init(Context context) {
		buildTitleBar(context);
		buildTabBar(context);
		buildBodyView(context);
	}

	@Override
	protected void buildTitleBar(Context context) {
		RelativeLayout rlTittle = new RelativeLayout(context);
		// Id 88 is the anchor for the body's BELOW rule in buildBodyView.
		rlTittle.setId(88);
		RelativeLayout.LayoutParams tittleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(
						context, 48));

		tittleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rlTittle.setGravity(Gravity.CENTER);
		addView(rlTittle, tittleParams);

		TextView tvTitle = new TextView(context);
		RelativeLayout.LayoutParams titleTvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitle.setGravity(Gravity.CENTER);

		tvTitle.setText("实名认证");
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(0xff353535);
		rlTittle.addView(tvTitle, titleTvParams);

		// The close icon is added only when an activate result exists and its skip flag equals
		// "1"; otherwise the dialog offers no way to dismiss itself.
		if (GameSdkCore.getInstance(mContext).getActivateResult() != null
                && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getSkipRealName())) {
			closeView = new ImageView(context);
			closeView.setImageDrawable(ResourceLoader
					.createDrawableFromResource("close_3.png"));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 30), DisplayUtil.getDip(
							context, 30));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);

			// An 8dp inset on each side of the 30dp box leaves a 14dp area for the icon image
			// while keeping the full 30dp as the tap target.
			closeView.setPadding(DisplayUtil.getDip(context, 8),
					DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
					DisplayUtil.getDip(context, 8));
			closeView.setOnClickListener(this);

			closeView.setContentDescription("dialog-image-close");

			rlTittle.addView(closeView, params);

		}

	}

	@Override
	protected void buildTabBar(Context context) {
		RelativeLayout rlTab = new RelativeLayout(context);
		// An empty 30dp strip pinned to the bottom; id 89 is the anchor for the body's ABOVE rule.
		rlTab.setId(89);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context,
						30));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(rlTab, params);
	}

	@Override
	protected void buildBodyView(Context context) {
		RelativeLayout rlBody = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		// The body fills the space between the title (id 88) and the bottom strip (id 89), inset
		// 30dp on the left and right.
		bodyParams.addRule(
                RelativeLayout.BELOW, 88);
		bodyParams.addRule(
                RelativeLayout.ABOVE, 89);
		bodyParams.setMargins(
				DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		addView(rlBody, bodyParams);

		certifyButton = new Button(context);
		// Id 96 lets llMain be laid out ABOVE the button, so the button stays at the bottom of the
		// body.
		certifyButton.setId(96);
		RelativeLayout.LayoutParams certificationButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 26));
		// Surface types 1 and 2 get a rounded background in the theme colour with radius 4; every
		// other type uses the nine-patch image.
		if(AppConfig.surfaceType == 1||AppConfig.surfaceType == 2){
			certifyButton.setPadding(0, 0, 0, 0);
			certifyButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(),
					AppConfig.getInstance().getThemeColor(),4));

		}else{
			//9.png
			certifyButton.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}
		certifyButton.setTextSize(12);
		certificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		certifyButton.setText("立即验证");
		certifyButton.setTextColor(Color.WHITE);
		certifyButton.setOnClickListener(this);
		certifyButton.setContentDescription("certification-btn-sure");
		rlBody.addView(certifyButton, certificationButtonParams);

		LinearLayout llMain = new LinearLayout(context);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The column holding the tip and both input rows takes all the height above the submit
		// button.
		mainParams.addRule(
                RelativeLayout.ABOVE, 96);

		llMain.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		llMain.setOrientation(LinearLayout.VERTICAL);

		rlBody.addView(llMain, mainParams);

		TextView tips = new TextView(context);
		RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tips.setGravity(Gravity.CENTER_HORIZONTAL);
		tips.setTextSize(12);
		if(AppConfig.surfaceType == 1||AppConfig.surfaceType == 2){
			tips.setTextColor(0xff999999);
		}else{
			tips.setTextColor(0xffed741e);
		}

		tips.setText("根据国家相关规定，玩家需实名认证，如未完成实名认证，可能无法正常登录游戏。");
		llMain.addView(tips, tipsParams);

		RelativeLayout rlphoneLogin = new RelativeLayout(context);

		LinearLayout.LayoutParams phoneLoginParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(
						context, 30));
		// Both input rows are 30dp high with weight 1, so they split any spare height in the
		// column equally.
		phoneLoginParams.weight = 1;
		phoneLoginParams.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		rlphoneLogin.setGravity(Gravity.CENTER_VERTICAL);
		llMain.addView(rlphoneLogin, phoneLoginParams);

		TextView tvPhoneLabel = new TextView(context);
		RelativeLayout.LayoutParams phoneLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The label has no text; it only shows an 18dp icon, drawn 10dp from the left edge.
		phoneLabelParams.addRule(
                RelativeLayout.ALIGN_PARENT_LEFT);
		tvPhoneLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		tvPhoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable drawable = ResourceLoader
				.createDrawableFromResource("zendanix_user_account.png");
		drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		tvPhoneLabel.setCompoundDrawables(drawable, null, null, null);

		rlphoneLogin.addView(tvPhoneLabel, phoneLabelParams);

		nameEdit = new NameEditText(context);
		nameEdit.setId(98);
		RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 30));

		nameEditParams.addRule(
                RelativeLayout.ALIGN_PARENT_RIGHT);
		nameEditParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// A 40dp left padding starts the typed text past the label icon, which ends at 10 + 18 =
		// 28dp, because the field overlaps the label in the same RelativeLayout.
		nameEdit.setPadding(DisplayUtil.getDip(context, 40), 0,
				DisplayUtil.getDip(context, 50), 0);
		nameEdit.setBackgroundColor(0);

		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		nameEdit.setHint("输入身份证上的姓名");
		nameEdit.setHintTextColor(0xffbfbfbf);
		nameEdit.setTextColor(0xff646464);
		nameEdit.setTextSize(12);
		nameEdit.setSingleLine();
		nameEdit.setContentDescription("certification-edit-name");

		rlphoneLogin.addView(nameEdit, nameEditParams);

		TextView tvLine = new TextView(context);
		RelativeLayout.LayoutParams lineParmas = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context,
						1));
		// The underline sits directly below the name field (id 98).
		lineParmas.addRule(RelativeLayout.BELOW, 98);
		tvLine.setBackgroundColor(0xffc1c1c1);

		rlphoneLogin.addView(tvLine, lineParmas);

		RelativeLayout rlPassword = new RelativeLayout(context);
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(
						context, 30));
		pwdParams.weight = 1;
		rlPassword.setGravity(Gravity.CENTER_VERTICAL);
		llMain.addView(rlPassword, pwdParams);

		TextView tvPwdLabel = new TextView(context);
		LinearLayout.LayoutParams pwdLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

		tvPwdLabel.setLayoutParams(pwdLabelParams);
		tvPwdLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		tvPwdLabel.setGravity(Gravity.CENTER_VERTICAL);

		drawable = ResourceLoader
				.createDrawableFromResource("zendanix_id_number.png");
		drawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		tvPwdLabel.setCompoundDrawables(drawable, null, null, null);
		rlPassword.addView(tvPwdLabel);

		idNumberEdit = new IdEditText(context);
		// Id 97 is the anchor for this row's underline.
		idNumberEdit.setId(97);
		RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 30));
		pwdEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL);

		idNumberEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		idNumberEdit.setBackgroundColor(0);

		// IME_ACTION_NEXT on the name field and DONE here let the keyboard move from name to ID;
		// DONE does not submit the form.
		idNumberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		idNumberEdit.setHint("输入身份证号码");
		idNumberEdit.setTextSize(12);
		idNumberEdit.setSingleLine();
		idNumberEdit.setHintTextColor(0xffbfbfbf);
		idNumberEdit.setTextColor(0xff646464);
		idNumberEdit.setContentDescription("certification-edit-id");
		rlPassword.addView(idNumberEdit, pwdEditParams);

		TextView tvLine2 = new TextView(context);
		RelativeLayout.LayoutParams lineParmas2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtil.getDip(context,
						1));
		lineParmas2.addRule(RelativeLayout.BELOW, 97);
		tvLine2.setBackgroundColor(0xffc1c1c1);
		rlPassword.addView(tvLine2, lineParmas2);
	}

	@Override
	public void onClick(View v) {
		if (v == certifyButton) {
			if (StringUtil2.isEmpty(nameEdit.getText().toString())) {
				Toast.makeText(getContext(), "请输入身份证上的姓名", Toast.LENGTH_LONG).show();
			} else if (!StringUtil2.isValidName(nameEdit.getText().toString())) {
				Toast.makeText(getContext(), "请输入您的真实姓名", Toast.LENGTH_LONG).show();
			} else if (StringUtil2.checkIdNumber(idNumberEdit)) {
				requestCertification("");
			}
		} else if(v == closeView){
			finishListener.onFinish();
		}

	}

	/**
	 * `code` is the image-verification text; it is "" on the first attempt and the user's entry
	 * after a status "7" reply.
	 */
	private void requestCertification(String code) {
		final PostTask<BindMobileResult> task = new PostTask<BindMobileResult>(
				mContext, new ServiceParser(), new ResultCallback<BindMobileResult>() {

					@Override
					public void onSuccess(BindMobileResult result,String passthru) {
						// Success is judged by getCode, while the image-code branch below is
						// chosen by getStatus.
						if ("0".equals(result.getCode())) {
							// 姓名只保留首尾字符，身份证号隐藏第5到14位
							StringBuilder sb = new StringBuilder(nameEdit.getText().toString());
							String star = "";
							for (int i = 0; i < sb.length() - 2; i++) {
								star = star + "*";
							}
							UserInfo2 userInfo = GameSdkCore.getInstance(mContext).getUserInfo();
							userInfo.setRealName(sb.replace(1, sb.length() - 1, star)
									.toString());
							// Positions 4 to 13 are replaced with ten stars, for example
							// "110101199001011234" becomes "1101**********1234".
							userInfo.setIdentificationCard(new StringBuilder(
									idNumberEdit.getText().toString()).replace(4, 14,
									"**********").toString());
							GameSdkCore.getInstance(mContext).saveUserInfo(userInfo);
							certificationCallback.onCertified();
						} else if ("7".equals(result.getStatus())){
							final VerifyImageCodeDialog imageVerifyCodeDlalog = new VerifyImageCodeDialog(mContext,
									"", "7", "确定");
							imageVerifyCodeDlalog.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {
								@Override
								public void onCodeEntered(String code) {
									imageVerifyCodeDlalog.dismiss();
									requestCertification(code);
								}
							});
							imageVerifyCodeDlalog.show();
						} else {
							Toast.makeText(mContext, result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onError(int errorCode, String message,String passthru) {
						// Transport or parse failures only show a toast; the dialog stays open for
						// another try.
						GameSdkCore.showToast(mContext, message);
					}
				});
		// A shared LoadingDialog is bound to the task, and its cancel button is hidden, so the
		// request cannot be aborted from the dialog.
		LoadingDialog progress = LoadingDialog.getInstance(mContext);
		progress.setContent("加载中...");
		progress.setTask(task);
		progress.setShowCancel(false);
		task.setProgressView(progress);

		// Starts from the SDK's common request fields and adds the certification fields to them.
		JSONObject object = GameSdkCore.buildRequestJson(mContext);

		try {
			object.put("core_user",
					GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
			object.put("id_num", idNumberEdit.getText().toString());
			object.put("user_real_name", nameEdit.getText().toString());
			// Reads the activate result without a null check, so an activate result must already
			// be available when submitting.
			object.put("is_verified", GameSdkCore.getInstance(mContext)
					.getActivateResult().getRealName());
			// The signature is a digest of core_user, ID number, name and a fixed suffix, joined
			// in that order; changing the order or any field changes the digest.
			object.put(
					"sign",
					CryptoUtil.digest(GameSdkCore.getInstance(mContext)
							.getUserInfo().getCoreUser()
							+ idNumberEdit.getText().toString()
							+ nameEdit.getText().toString() + "SIGN_KEY_PLACEHOLDER"));
			object.put("service", "7");
			object.put("verify_image_code",code);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String userInfo = "https://passport.sdk.example/user_api_v2/verify_real_name";
		// Posts the JSON text to the URL; the callback above handles the reply.
		task.execute(userInfo, object.toString());

	}
}
