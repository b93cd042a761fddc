/*
 * Builds a modal panel where the user types an SMS verification code to bind a phone number to the
 * signed-in account. The constructor stores the phone number and the back-button handler, then
 * calls init. init lays out a dimmed backdrop and a centred panel sized for landscape or portrait,
 * then adds the title bar and the body. Pressing the bind button posts the phone number, core
 * user, session id and code as JSON through PostTask, with a loading dialog shown while it runs.
 * On result code "0" the masked phone number is saved into the stored user info and a TipsDialog
 * is laid over the panel. That tip's button sets RESULT_OK on the hosting Activity and calls the
 * finish listener.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码绑定手机
 *
 */
public class PhoneBindDialog extends BaseLayout {
	
	public static final int BIND_REQUEST_CODE = 1214;
	
	/** 弹出dialog显示的布局 */
	private RelativeLayout dialogLayout;
	
	/** 验证码输入框 */
	private EditText codeInput;
	
	/** 返回按钮的监听器 */
	private View.OnClickListener backButtonListener;
	
	/** 上下文 */
	private Context mContext;
	
	/** 手机号码 */
	private String phoneNumber;
	
	/** 验证码 */
	private String verifyCode;
	
	/**
	 * Called by the close icon and by the success tip's button. It is used without a null check,
	 * so it must be set before either can be tapped.
	 */
	private OnFinishListener finishListener;
	
	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}
	
	/**
	 * Does not call init, so no views are built and codeInput stays null.
	 */
	public PhoneBindDialog(Context context) {
		super(context);
	}

	/**
	 * The phone number must be non-null, because it is sent in the request and its length is read
	 * on success. The listener is attached to the back arrow in the title bar.
	 */
	public PhoneBindDialog(Context context, String phoneNumber, View.OnClickListener onClickListener) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.backButtonListener = onClickListener;
		init(context);
	}

	@Override
	protected void init(Context context) {
		mContext = context;
		
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ARGB colour with alpha 0x22, a faint black wash over what lies beneath. It is added
		// first so every later view draws above it.
		backgroundLayout.setBackgroundColor(0x22000000);
		
		addView(backgroundLayout, backgroundLayoutParams);
		
		dialogLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams;
		
		// The portrait panel is 320 by 470 dip and the landscape panel is 490 by 270 dip, both
		// centred by the rule below.
		if(!GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 470));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));
		}
		
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(dialogLayout, mianLayoutParams);
		
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if(GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_float_big_bg.9.png"));
		}
		dialogLayout.addView(backGroudLayout, backGroudLayoutParams);
		
		// The order sets drawing order within dialogLayout. The body is not anchored to the title;
		// it is placed by a 38 dip top margin that matches the title bar height.
		initTitleView(context);
		initExtraView(context);
		initBodyView(context);
	}

	@Override
	protected void initTitleView(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if(GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		}
		dialogLayout.addView(tittleLayout, tittleLayoutParams);
		
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);
		
		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("绑定手机");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tabLayout.addView(userView, userViewParams);
		
		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		// -1 is RelativeLayout.TRUE, which switches the rule on; every addRule below uses the same
		// value.
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		// 8 dip of padding on each side of a 30 dip box leaves a 14 dip icon inside a larger tap
		// area.
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);
		
		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// The back arrow runs the caller's listener, not the finish listener, so what it does is
		// decided by whoever builds this dialog.
		backView.setOnClickListener(backButtonListener);
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBodyView(final Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams;
		
		if(GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			// In portrait the body is capped at 202 dip tall; in landscape it fills the rest of
			// the panel.
			bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 202));
		}
		// The 38 dip top margin matches the title bar height so the body starts beneath it. The 50
		// dip bottom padding, with centred gravity, shifts the content upward.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(0, 0, 0, DisplayUtil.getDip(context, 50));
		bodyLayout.setGravity(Gravity.CENTER);
		dialogLayout.addView(bodyLayout, bodyLayoutParams);
		
		RelativeLayout editLayout = new RelativeLayout(context);
		// A fixed id lets the bind button's BELOW rule point at this row. Without it, getId would
		// return View.NO_ID and the rule could not place the button.
		editLayout.setId(118);
		RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 30));
		editLayoutParams.setMargins(0, DisplayUtil.getDip(context, 30), 0, 0);
		editLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		editLayout.setGravity(Gravity.CENTER_VERTICAL);
		bodyLayout.addView(editLayout, editLayoutParams);
		
		TextView eidtLabel = new TextView(context);
		RelativeLayout.LayoutParams loginAccountLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		loginAccountLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		eidtLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		eidtLabel.setGravity(Gravity.CENTER_VERTICAL);
		Drawable iconDrawable = ResourceLoader.createDrawableFromResource("password.png");
		// setCompoundDrawables draws using the drawable's own bounds, so the icon is sized here to
		// 18 by 18 dip before it is attached.
		iconDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		eidtLabel.setCompoundDrawables(iconDrawable, null, null, null);
		editLayout.addView(eidtLabel, loginAccountLabelParams);
		
		codeInput = new EditText(context);
		RelativeLayout.LayoutParams editTextParams =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		editTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1); 
		editTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// 40 dip of left padding keeps typed text clear of the icon label, which sits under the
		// input at the left of the same row.
		codeInput.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		// Opens a numeric keyboard with a Done action. The LengthFilter below caps entry at 6
		// characters.
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("输入4位数字的短信验证码");
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter( 6) }); 
		codeInput.setHintTextColor(0xffbfbfbf);
		codeInput.setTextColor(0xff646464);
		codeInput.setTextSize(12);
		codeInput.setSingleLine();
		editLayout.addView(codeInput, editTextParams);
		
		TextView lineTextView = new TextView(context);
		// A 1 dip grey strip along the row's bottom works as the field's underline, since the
		// input background is transparent.
		RelativeLayout.LayoutParams lineTextViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		lineTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		editLayout.addView(lineTextView, lineTextViewParams);
		
		OrangePressButton okButton =  new OrangePressButton(context);
		RelativeLayout.LayoutParams loginButtonParams =  new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
		loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		loginButtonParams.addRule(RelativeLayout.BELOW, editLayout.getId());
		loginButtonParams.setMargins(0, DisplayUtil.getDip(context, 22), 0, 0);
		okButton.setText("立即绑定");
		okButton.setTextSize(12);
		okButton.setTextColor(0xffffffff);
		okButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The only local check is for emptiness; the length and content of the code are
				// judged by the server's reply.
				verifyCode = codeInput.getText().toString();
				if(StringUtil2.isEmpty(verifyCode)) {
					Toast.makeText(context, "请输入4位数字的短信验证码", Toast.LENGTH_SHORT).show();
				} else {
					PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(context, 
							new ServiceParser(), new ResultCallback<BindMobileResult>() {

								@Override
								public void onSuccess(BindMobileResult object,
										String passthrough) {
									// Code "0" counts as success. Any other code shows the
									// server's message and leaves the panel open for another try.
									if("0".equals(object.getCode())) {
										
										InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
										// Closes the soft keyboard through this view's window
										// token before the tip overlay appears.
										imm.hideSoftInputFromWindow(getWindowToken(), 0);
										
										// Replaces characters 3 to 7 with three asterisks, so
										// 13800001111 becomes 138***111. Numbers shorter than 8
										// characters stay as entered. The field itself now holds
										// the masked form.
										if(phoneNumber.length() >= 8) {
											StringBuilder sb = new StringBuilder(phoneNumber);
											phoneNumber = sb.replace(3, 8, "***").toString();
										}
										
										UserInfo2 userInfo = GameSdkCore.getInstance(context).getUserInfo();
										userInfo.setPhone(phoneNumber);
										// The masked number is what gets persisted in the stored
										// user info.
										GameSdkCore.getInstance(context).saveUserInfo(userInfo);
										
										// 显示绑定成功提示
										TipsDialog tipsView = new TipsDialog(context, "手机绑定成功", "确定", new OnClickListener() { 
											@Override
											public void onClick(View v) {
												// The context must be an Activity, since it is cast
												// to report RESULT_OK to its caller before the
												// finish listener runs.
												Intent intent = new Intent();
												((Activity) context).setResult(Activity.RESULT_OK, intent);
												finishListener.onFinish();
											}
										});
										
										LinearLayout.LayoutParams tipsViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										// Added last, so it draws over the whole panel. Its
										// backdrop and card consume taps, which blocks the bind
										// controls beneath it.
										dialogLayout.addView(tipsView, tipsViewParams);
									} else {
										GameSdkCore.showToast(context, object.getMessage());
									}
								}

								@Override
								public void onError(int errorCode,
										String errorMessage, String passthrough) {
									// Network or parse errors only show a toast, and the panel
									// stays open as it is.
									GameSdkCore.showToast(context, errorMessage);
								}
					});
					
					// The loading dialog is tied to the request before execute so it can show
					// progress. Cancel is hidden, so the user waits for the reply.
					LoadingDialog dialog = LoadingDialog.getInstance(context);
					dialog.setContent("加载中...");
					dialog.setTask(request);
					dialog.setShowCancel(false);
					request.setProgressView(dialog);
					// Starts from the common request fields that GameSdkCore builds, then adds the
					// bind parameters.
					JSONObject object = GameSdkCore.buildRequestJson(context);
					try {
						object.put("phone", phoneNumber);
						object.put("core_user", GameSdkCore.getInstance(context).getUserInfo().getCoreUser());
						object.put("session_id", GameSdkCore.getInstance(context).getUserInfo().getSessionId());
						object.put("verify_code", verifyCode);
					} catch (JSONException e) {
						// A JSONException is only printed, and the request is still sent with the
						// fields that were added before the failure.
						e.printStackTrace();
					}
					String url = "https://passport.sdk.example/user_api_v2/bind_mobile";
					// The URL and the JSON body string are passed as the task's two arguments.
					request.execute(new String[] {url, object.toString()});
				}
			}
		});
		
		bodyLayout.addView(okButton, loginButtonParams);
	}
	

	@Override
	protected void initExtraView(Context context) {
	}

	/**
	 * Returns null when the one-argument constructor was used, because init never ran.
	 */
	public EditText getEditText() {
		return codeInput;
	}
}
