/*
 * Lets the signed-in user change their password through a form with the account name, three
 * password fields and a confirm button. Tapping the button copies the field texts into
 * oldPassword, newPassword and confirmPassword and checks them. submitNewPassword then posts the
 * old and new password to the reset endpoint behind a loading dialog. The submitting flag blocks a
 * second request until a callback clears it. On success, onPasswordChanged stores the new
 * credentials and clears the form, and the hosting Activity is finished, so the view's context
 * must be an Activity.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyAndModifyResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import org.json.JSONObject;

public class ChangePasswordView extends LinearLayout implements View.OnClickListener {

	private Context mContext; 

	private Button confirmButton;
	private InputRowView oldPasswordInput;
	private InputRowView newPasswordInput;
	private InputRowView confirmPasswordInput; 
	private UserInfo2 userInfo;
	/**
	 * True from the moment a request is sent until either callback runs; while true,
	 * submitNewPassword does nothing.
	 */
	private boolean submitting = false;

	/**
	 * Leaves userInfo null and builds no views; the form exists only through the two-argument
	 * constructor.
	 */
	public ChangePasswordView(Context context) {
		super(context);
	}

	public ChangePasswordView(Context context, UserInfo2 userInfo) {
		super(context);
		this.mContext = context;
		this.userInfo = userInfo;
		initViews();
	}

	private void initViews() {
		int default_padding = DisplayUtil.getDip(getContext(), 5);
		LayoutParams lpParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lpParams);
		this.setOrientation(LinearLayout.VERTICAL);

		TextView textViewAccount = new TextView(getContext());
		// The account shown comes from the UserInfo2 passed in, while the request body takes
		// core_user and session_id from GameSdkCore's current user.
		String strAccount = "账号：" + userInfo.getLoginAccount();
		textViewAccount.setText(strAccount);
		textViewAccount.setTextColor(0xff333333);
		textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textViewAccount.setGravity(Gravity.LEFT);
		LayoutParams textViewAccountParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textViewAccount.setPadding(0, 0, 0, default_padding);
		textViewAccount.setLayoutParams(textViewAccountParams);
		addView(textViewAccount);
	 
        //旧密码输入框
		oldPasswordInput = new InputRowView(getContext());
		
		
	  
		// One drawable instance serves as the background of all three title views.
		Drawable passwordDrawable = ResourceLoader.createDrawableFromResource("zendanix_password.png");
		passwordDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		oldPasswordInput.getTitleView().setBackgroundDrawable(passwordDrawable);
		oldPasswordInput.getEditText().setHint("请输入原密码");
		oldPasswordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		oldPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(oldPasswordInput);
		
        newPasswordInput = new InputRowView(getContext()) ;
		newPasswordInput.getTitleView().setBackgroundDrawable(passwordDrawable);
		newPasswordInput.getEditText().setHint("请输入6-20个英文或数字组成的新密码");
		newPasswordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		newPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		 
		addView(newPasswordInput);
		
		confirmPasswordInput = new InputRowView(getContext()) ;
		 confirmPasswordInput.getTitleView().setBackgroundDrawable(passwordDrawable);
		 confirmPasswordInput.getEditText().setHint("再次确认密码");
		 confirmPasswordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		 confirmPasswordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		 
		 addView(confirmPasswordInput);
		
		confirmButton = new Button(getContext());
		LayoutParams enterGameButtonParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(getContext(), 40));
		enterGameButtonParams.setMargins(0,default_padding,0,0);
		confirmButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 5));
		confirmButton.setLayoutParams(enterGameButtonParams);
		confirmButton.setText("确认修改"); 
		confirmButton.setPadding(0, 0, 0, 0); 
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		addView(confirmButton); 
	}

	@Override
	public void onClick(View v) {
		if(v == confirmButton) {
			 // Kept in fields because submitNewPassword and onPasswordChanged read them after this
			 // method returns.
			 oldPassword = oldPasswordInput.getEditText().getText().toString();
	         newPassword = newPasswordInput.getEditText().getText().toString();
	         confirmPassword = confirmPasswordInput.getEditText().getText().toString(); 

			// Every field must hold at least six characters, and the confirmation must equal the
			// new password; the first broken rule shows its message and stops. Example: old
			// "12345" fails at once, and new "abcdef" with confirmation "abcdeg" fails the third
			// check.
			if(oldPassword.equals("") || oldPassword.length() < 6) {
				GameSdkCore.getInstance(getContext()).makeToast("原密码不能少于6位");
				return;
			}
			if(newPassword.equals("") || newPassword.length() < 6) {
				GameSdkCore.getInstance(getContext()).makeToast("新密码不能少于6位");
				return;
			}
			if(confirmPassword.equals("") || (confirmPassword.length() < 6) ||(!confirmPassword.equals(newPassword))) {
				GameSdkCore.getInstance(getContext()).makeToast("确认密码和新密码必须一致");
				return;
			} 
			
			submitNewPassword();

		}
	}
	
	
	/**
	 * The last values read from the form on a confirm tap; empty until the first tap.
	 */
	String oldPassword = "";
	String newPassword = "";
	String confirmPassword = "";

	public void submitNewPassword() {
		// Ignores the call while a request is in flight, so repeated taps send only one request.
		if(!submitting) {
			try {
				PostTask<BindMobileResult> task = new PostTask<BindMobileResult>(getContext(), new ServiceParser(), new ResultCallback<BindMobileResult>() {

					@Override
					public void onSuccess(BindMobileResult object, String passthrough) {

						// Code "0" is the only success answer; any other code shows the server's
						// message and leaves the form as it is.
						if("0".equals(object.getCode())){
							onPasswordChanged();
							GameSdkCore.getInstance(getContext()).makeToast("密码修改成功,请牢记您的新密码");
							// Closing the Activity ends the screen; the cast fails if the view was
							// created with a context that is not an Activity.
							Activity activity = (Activity) getContext();
							activity.finish();
						}else{
							GameSdkCore.showToast(getContext(), object.getMessage());
						}

						submitting = false ;
					}

					@Override
					public void onError(int code, String message, String passthrough) {
						submitting = false ;
						GameSdkCore.getInstance(getContext()).makeToast(message);
					}
				});
				
				// Cancel is hidden, so the user waits until the request finishes or fails.
				LoadingDialog dialog = LoadingDialog.getInstance(mContext);
				dialog.setContent("加载中..."); 
				dialog.setTask(task);
				dialog.setShowCancel(false);
				
				task.setProgressView(dialog);
				
				// Starts from the SDK's common request fields and adds the current SDK user's
				// core_user and session_id, the old password as password and the new one as
				// repassword.
				JSONObject requestJson= GameSdkCore.buildRequestJson(mContext);
				requestJson.put("core_user", GameSdkCore.getInstance(getContext()).getUserInfo().getCoreUser());
				requestJson.put("session_id", GameSdkCore.getInstance(getContext()).getUserInfo().getSessionId());
				requestJson.put("password", oldPassword);
				requestJson.put("repassword",newPassword );

				task.execute(new String[]{"https://passport.game.example/user_api_v2/reset_password",requestJson.toString()});
				
				
				// Set only after execute returns; if anything above throws, the catch leaves the
				// flag false so a later tap can try again.
				submitting = true ;
		 
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Saves the account with the new password for later logins, then empties all three fields.
	 */
	public void onPasswordChanged() {
		LoginAccountStore.saveLoginCredentials(mContext, userInfo.getLoginAccount(), newPassword); 
		oldPasswordInput.getEditText().setText("");
		newPasswordInput.getEditText().setText("");
		confirmPasswordInput.getEditText().setText("");
	}

	/**
	 * Result handler for a VerifyAndModifyResult answer, where result 1 means success.
	 */
	private class ResetCallback implements ResultCallback<VerifyAndModifyResult> {

		@Override
		public void onSuccess(VerifyAndModifyResult object, String passthrough) {
			submitting = false ;
			int result = object.getResult() ;
			
			switch(result) { 
			case 1:
				onPasswordChanged();
				GameSdkCore.getInstance(getContext()).makeToast("密码修改成功,请牢记您的新密码");
				Activity activity = (Activity) getContext();
				activity.finish();
				break;
			default:
				// Any other result is passed on as the error code with the server message, so both
				// paths reset submitting and show a toast.
				onError(result, object.getMessage(), passthrough);
				break;
			}
		}

		@Override
		public void onError(int code, String message, String passthrough) {
			submitting = false ;
			GameSdkCore.getInstance(getContext()).makeToast(message);
		}
	}
}
