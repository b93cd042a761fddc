/*
 * Builds a floating panel with one numeric code field and a submit button, and sends the entered
 * code to the server to remove the phone number from the signed-in account. init lays out the
 * dimmed overlay and centred panel, then initTitle and initBody fill it with the back and close
 * buttons, the input row and the submit button. A submit click posts the code together with the
 * user's core_user and session_id through a PostTask, with a LoadingDialog as its progress view.
 * If the response code is "0", a TipsDialog opens; its click clears the phone from the cached user
 * info and the account stores, sets RESULT_OK on the host Activity and calls the finish listener.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.activity.web.TipsDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机
 */
public class BindPhoneView2 extends BaseLayout implements OnClickListener {

	public static final int REQUEST_CODE = 1213;

	/**
	 * Numeric field capped at six characters by initBody; onClick reads its text as verify_code,
	 * and getCodeInput exposes it to callers.
	 */
	private EditText codeInput;
	private ImageView closeButton;
	private ImageView backButton;
	private OrangePressButton loginButton;

	/**
	 * Set on the back button in initTitle instead of this view, so the backButton branch of
	 * onClick runs only when the listener passed in is this view or forwards to it.
	 */
	private OnClickListener backClickListener;

	/**
	 * Kept for toasts, system services and the request; the success path casts it to Activity to
	 * set the result.
	 */
	private Context context;

	/**
	 * Called by the close button and by the tips dialog after a successful unbind, so it must be
	 * set before either can be clicked.
	 */
	private OnFinishListener finishListener;
	/**
	 * Created in init before initTitle and initBody add their children to it; the success path
	 * also adds the TipsDialog here.
	 */
	private RelativeLayout mainLayout;

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public EditText getCodeInput() {
		return codeInput;
	}

	public BindPhoneView2(Context context) {
		super(context);
	}

	/**
	 * The listener is stored before init because initTitle reads it when it wires up the back
	 * button.
	 */
	public BindPhoneView2(Context context, OnClickListener backClick) {
		super(context);
		this.backClickListener = backClick;
		init(context);
	}

	@Override
	protected void init(Context context) {
		this.context = context;

		// Full-screen overlay in ARGB: alpha 0x22 (34 of 255, about 13%) over black dims the
		// screen behind the panel.
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		mainLayout = new RelativeLayout(context);
		LayoutParams mianLayoutParams;
		// Panel size depends on orientation: 490×270 dip in landscape, 320×470 dip in portrait,
		// centred in this layout.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new LayoutParams(
					DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));

		} else {
			mianLayoutParams = new LayoutParams(
					DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 470));
		}

		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		// The panel background starts 20 dip down, while the 38 dip title bar starts at the top,
		// so the title overlaps the background's top edge by 18 dip.
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backGroudLayoutParams
				.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// Children are added in this order, so title views sit below body views in drawing order;
		// initFooter adds nothing.
		initTitle(context);
		initFooter(context);
		initBody(context);
	}

	@Override
	protected void initTitle(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LayoutParams tittleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		}

		mainLayout.addView(tittleLayout, tittleLayoutParams);

		// Holds the title text, inset 24 dip from the left so it clears the back button.
		LinearLayout tabLayout = new LinearLayout(context);// 标签布局
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
				DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("");
		userView.setTextSize(18);
		userView.setTextColor(Color.WHITE);
		tabLayout.addView(userView, userViewParams);

		// 30 dip square with 8 dip padding on each side, leaving 14 dip for the icon; aligned
		// right with a 10 dip margin.
		closeButton = new ImageView(context);
		closeButton
				.setImageDrawable(ResourceLoader
						.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeButton.setOnClickListener(this);
		tittleLayout.addView(closeButton, closeViewParams);

		// Mirror of the close button on the left; its click goes to backClickListener, not this
		// view.
		backButton = new ImageView(context);
		backButton
				.setImageDrawable(ResourceLoader
						.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backButton.setOnClickListener(backClickListener);
		tittleLayout.addView(backButton, backViewParams);
	}

	@Override
	protected void initBody(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams;
		// Landscape body fills the panel; portrait body is fixed at 202 dip. The 38 dip top margin
		// equals the title height, so the body starts right under the title.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 202));
		}
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		RelativeLayout phoneLayout = new RelativeLayout(context);
		// The login button's BELOW rule refers to this id, so both numbers must change together.
		phoneLayout.setId(105);
		RelativeLayout.LayoutParams phoneLayoutParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		phoneLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A negative top margin of 14 dip lifts the input row above the body's centred position.
		phoneLayoutParams.setMargins(0, DisplayUtil.getDip(context, -14), 0, 0);
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		bodyLayout.addView(phoneLayout, phoneLayoutParams);

		TextView loginAccountLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		loginAccountLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		// setCompoundDrawables uses the drawable's own bounds, so the 18×18 dip bounds must be set
		// or the icon would not show at that size.
		Drawable accountDrawable = ResourceLoader
				.createDrawableFromResource("password.png");
		accountDrawable.setBounds(0, 0,
				DisplayUtil.getDip(getContext(), 18),
				DisplayUtil.getDip(getContext(), 18));
		loginAccountLabel.setCompoundDrawables(accountDrawable, null, null,
				null);
		phoneLayout.addView(loginAccountLabel, loginAccountLabelParams);

		codeInput = new EditText(context);
		RelativeLayout.LayoutParams phoneEditTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 30));
		phoneEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Left padding of 40 dip keeps typed text clear of the icon, which ends at 10 dip padding
		// plus 18 dip width, that is 28 dip.
		codeInput.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("");
		// LengthFilter limits the code to 6 characters; with TYPE_CLASS_NUMBER the keyboard offers
		// digits.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		codeInput.setHintTextColor(0xFFBFBFBF);
		codeInput.setTextColor(0xFF646464);
		codeInput.setTextSize(12);
		codeInput.setSingleLine();
		phoneLayout.addView(codeInput, phoneEditTextParams);

		// A 1 dip grey divider along the bottom of the 240 dip input row.
		TextView lineTextView = new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineTextView.setBackgroundColor(0xFFC1C1C1);
		phoneLayout.addView(lineTextView, lineTextViewParams);

		// Submit button, 240×26 dip, placed 22 dip below the row with id 105.
		loginButton = new OrangePressButton(context);
		RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
		loginButtonParams.addRule(RelativeLayout.BELOW, 105);
		loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginButtonParams.setMargins(0, DisplayUtil.getDip(context, 22), 0, 0);
		loginButton.setText("");
		loginButton.setTextSize(12);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setOnClickListener(this);
		bodyLayout.addView(loginButton, loginButtonParams);

	}

	@Override
	protected void initFooter(Context context) {

	}

	@Override
	public void onClick(View view) {
		// Dispatches by view identity; only the three views that carry this listener reach these
		// branches.
		if (view == backButton) {
			finishListener.onFinish();
		} else if (view == closeButton) {
			finishListener.onFinish();

		} else if (view == loginButton) {

			// An empty code shows a toast and returns before any request or dialog is created.
			String code = codeInput.getText().toString();

			if (StringUtil2.isEmpty(code)) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// ServiceParser turns the response into a BindMobileResult; the callback below handles
			// both the server's answer and transport errors.
			PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
					context, new ServiceParser(),
					new ResultCallback<BindMobileResult>() {
						@Override
						public void onSuccess(BindMobileResult object,
								String passthrough) {
							// Only a code of "0" counts as success; any other code shows the
							// server's message.
							if ("0".equals(object.getCode())) {

								// The keyboard is hidden with this view's window token before the
								// tips dialog covers the panel.
								InputMethodManager imm = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);

								imm.hideSoftInputFromWindow(getWindowToken(),
										0); // 强制隐藏键盘

								// The tips dialog is added as a child view of mainLayout rather
								// than shown as a window; all local cleanup waits for its click.
								TipsDialog bigTipsView = new TipsDialog(
										context,
										"",
										"",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Clears the phone on the cached user info and saves
												// it through GameSdkCore, so later reads of
												// getUserInfo see the change.
												UserInfo2 userInfo = GameSdkCore
														.getInstance(context)
														.getUserInfo();
												userInfo.setPhone("");
												GameSdkCore
														.getInstance(context)
														.saveUserInfo(userInfo);

												// If a phone is stored in the phone-account store,
												// it is saved again with an empty second value.
												String phone = (String) AccountStore
														.getPhoneAccount(context).get(
																"phone");
												if (!StringUtil2
														.isEmpty(phone)) {
													AccountStore.savePhoneAccount(
															context,
															phone,
															"");
												}

												// 本设备保存的手机账号
												String phoneString = (String) AccountStore
														.getDeviceAccount(context,
																GameSdkCore
																		.getInstance(context)
																		.getDeviceId())
														.get("phone");
												// The device account is read a second time by device
												// id to get its key, so the key can be written back
												// unchanged below.
												String key = (String) AccountStore
														.getDeviceAccount(context,
																GameSdkCore
																		.getInstance(context)
																		.getDeviceId())
														.get("key");

												// The device record is rewritten only when its phone
												// is present and not "none"; it keeps the same phone
												// and key, with "false" as the third value.
												if (!StringUtil2.isEmpty(phoneString)
														&& !"none".equals(phoneString)) {

													AccountStore
															.saveDeviceAccount(context,
																	GameSdkCore
																			.getInstance(context)
																			.getDeviceId(),
																	phoneString,
																	"false",
																	key);

												}

												// Returns RESULT_OK with an empty Intent to the
												// Activity that started this screen, then closes the
												// view.
												Intent intent = new Intent();

												((Activity) context).setResult(
														Activity.RESULT_OK,
														intent);
												finishListener.onFinish();

											}
										});

								mainLayout.addView(bigTipsView);
							} else {
								// The response arrived but was not a success; the server's message
								// is shown and the panel stays open.
								GameSdkCore.showToast(context,
										object.getMessage());
							}

						}

						@Override
						public void onError(int errorCode, String errorMessage,
								String passthrough) {
							// Transport or parse failures only show the error text; no state
							// changes.
							GameSdkCore.showToast(context, errorMessage);
						}
					});

			// A LoadingDialog from getInstance is tied to this task with cancel hidden and set as
			// the request's progress view before execute.
			LoadingDialog dialog = LoadingDialog.getInstance(context);
			dialog.setContent("");
			dialog.setTask(request);
			dialog.setShowCancel(false);
			request.setProgressView(dialog);
			// Common request fields plus the user's core_user, session_id and the entered code; a
			// JSONException is only printed, so the request still goes out with whatever fields
			// were added.
			JSONObject object = GameSdkCore.buildRequestJson(context);
			try {
				object.put("core_user", GameSdkCore
						.getInstance(context).getUserInfo()
						.getCoreUser());
				object.put("session_id", GameSdkCore
						.getInstance(context).getUserInfo()
						.getSessionId());
				object.put("verify_code", code);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// Two string parameters are passed: the endpoint first, then the JSON body.
			request.execute(new String[] {
					"https://passport.sdk.example/user_api_v2/unbind_mobile",
					object.toString() });
		}
	}
}
