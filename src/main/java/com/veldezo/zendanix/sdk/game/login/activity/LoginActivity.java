/*
 * Builds the SDK's account login screen in code: a background, a password login view and, when
 * AppConfig.surfaceType is 1 or 2, an SMS quick-login view, with the "login_view" preference
 * choosing which one shows. The child views call back through the listener interfaces the activity
 * implements. Each login path gives LoginManager a LoginCallbackHandler whose success callback
 * reports a TjEventReporter event and then calls finishLogin. Password recovery stacks more
 * full-window views on top with addContentView, and onBackPressed steps back through them by
 * checking which one is visible. The fields mFromPasswordReset, userAccount and password are
 * shared by the reset flow and finishLogin, which uses them to decide which credentials to store
 * before the activity closes.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.adapter.ClearHistoryAdapter;
import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.game.activity.web.ImageCodeDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.model.VerifyAndModifyResult;
import com.veldezo.zendanix.sdk.game.model.VerifyServiceResult;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.login.callback.AccountLoginListener;
import com.veldezo.zendanix.sdk.game.login.callback.AccountViewListener;
import com.veldezo.zendanix.sdk.game.login.callback.CloseListener;
import com.veldezo.zendanix.sdk.game.login.callback.CredentialListener;
import com.veldezo.zendanix.sdk.game.login.callback.LoginInfoListener;
import com.veldezo.zendanix.sdk.game.login.callback.MessageListener;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterListener;
import com.veldezo.zendanix.sdk.game.login.callback.StatusListener;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.dialog.ResetPasswordDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.BackgroundView;
import com.veldezo.zendanix.sdk.game.login.dialog2.FindPasswordMethodsView;
import com.veldezo.zendanix.sdk.game.login.dialog2.FindPasswordView;
import com.veldezo.zendanix.sdk.game.login.dialog2.LoginView2;
import com.veldezo.zendanix.sdk.game.login.dialog2.ResetPasswordView;
import com.veldezo.zendanix.sdk.game.login.dialog2.SmsLoginView2;
import com.veldezo.zendanix.sdk.game.login.timer.LoginAccountStore;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.PrefsHelper;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.dialog.VerifyImageCodeDialog;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements eight listener interfaces so that each child view or dialog can be handed this
 * activity directly; the casts in onCreate only select which interface a setter receives.
 */
public class LoginActivity extends BaseActivity implements StatusListener,
		MessageListener, LoginInfoListener, AccountViewListener,
		RegisterListener, CloseListener, FindPasswordView.FindPasswordListener,
		ResetPasswordView.ResetActionListener {
	
	/**
	 * STATE_FIVE serves as the SMS-code event type in onAction and as the handler type for SMS
	 * logins, STATE_SIX tags logins that follow a password reset, and STATE_TWO is the
	 * reset-submit action code.
	 */
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;
	public static final int STATE_FIVE = 5;
	public static final int STATE_SIX = 6;

	/**
	 * Set to this activity in onCreate; the anonymous listeners use it for PrefsHelper and store
	 * calls.
	 */
	private Context context;
	/**
	 * Holds the saved accounts behind the dropdown; ListView positions index straight into it, so
	 * a delete must remove the entry from both the store and this list.
	 */
	private List<Map<String, String>> list;
	private RelativeLayout rootLayout;
	private LoginManager loginController;
	private LoginView2 loginView;
	private FindPasswordView mFindPasswordView;
	private FindPasswordMethodsView mFindPasswordMethodsView;
	private ResetPasswordView verifyMessageView;
	// 是否使用邮箱找回密码，默认使用邮箱，如果手机找回就改成false
	private boolean mUseMail = true;
	
	private String mVerifyAddress;

	private ClearHistoryAdapter accountAdapter;
	private SmsLoginView2 quickLoginView;

	/**
	 * Written by the reset flows and by a successful SMS-code request, then read by finishLogin
	 * when mFromPasswordReset is true, so these values must be set before that login starts.
	 */
	public String userAccount;
	public String password;

	// flag for different result cases
	private final int typeLogin = 1;
	private final int typeSms = 2;
	private final int typeRetrieve = 3;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// Orientation is fixed before any view is built; if this throws, the trace is printed and
		// the activity keeps its default orientation.
		try {
			if (GameSdkCore.getInstance(context).isSdkLandscape()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The background is added first so every later child draws above it.
		rootLayout.addView(new BackgroundView(this, "game_bg.jpg"), rootLayoutParams);

		loginController = LoginManager.getInstance(this);
		loginView = new LoginView2(this);
		loginView.setLoginListener((LoginInfoListener) this); // 登陆
		loginView.setRegisterListener((RegisterListener) this); // 注册
		loginView.setForgetPasswordListener((MessageListener) this); // 忘记密码
		loginView.setPhoneLoginListener((CloseListener) this);
		loginView.setAccountDropListener((AccountViewListener) this);

		rootLayout.addView(loginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The SMS view is only built here for surface types 1 and 2; in any other case
		// quickLoginView stays null until onClose creates it.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			quickLoginView = new SmsLoginView2(this);
			// Returning from the SMS view stores 0 under "login_view", so the next launch and
			// finishLogin treat the password view as active.
			quickLoginView.setFinishListener(new OnFinishListener() {
				@Override
				public void onFinish() {
					quickLoginView.setVisibility(View.GONE);
					loginView.setVisibility(View.VISIBLE);
					PrefsHelper.getInstance(context).putInt("login_view", 0);
				}
			});
			quickLoginView.setLoginListener((LoginInfoListener) this);
			quickLoginView.setRegisterListener((RegisterListener) this);
			rootLayout.addView(quickLoginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Both views are added and one is hidden with GONE: 0 (also the default) shows the
			// password view, and any other stored value shows the SMS view.
			if (PrefsHelper.getInstance(context).getInt("login_view", 0) == 0) {
				quickLoginView.setVisibility(View.GONE);
			} else {
				loginView.setVisibility(View.GONE);
			}
		}
		
		// Views that are added later through addContentView sit above this whole root layout.
		setContentView(rootLayout);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}

	public void emptyHook() {
		
	}

	/**
	 * A type of 0 is a password login and 1 is an SMS login, where the password argument carries
	 * the code; any other type does nothing. The flag is cleared first so finishLogin stores the
	 * account typed into the login view.
	 */
	@Override
	public void onLoginInfo(String loginAccount, String password, int type ,String log) {
		
		mFromPasswordReset = false;
		if (type == 0) {
			loginController.loginWithPassword(this, loginAccount, password,
					loginController.new LoginCallbackHandler(typeLogin , new AccountLoginListener() {
						
						@Override
						public void onAccountLogin(UserInfo2 userInfo, String message , String passthrough) {
							// The passthrough holds comma-separated fields: the first is reported
							// as text and the second is parsed as an int, so "u1,2" reports "u1"
							// and 2.
							String[] user = null;
							if(!TextUtils.isEmpty(passthrough)){
								user = passthrough.split(",");
							}
							TjEventReporter.reportUserActionEvent(LoginActivity.this, "login_page" , 5, 
									user[0], Integer.parseInt(user[1]), true, "登录成功");
							
							finishLogin(userInfo);
						}
						
					}) , log);
			
		} else if (type == 1) {
			// login by sms verification code
			loginController.loginWithVerifyCode(this, loginAccount, password,
					loginController.new LoginCallbackHandler(STATE_FIVE, new AccountLoginListener() {
						
						@Override
						public void onAccountLogin(UserInfo2 userInfo, String message ,  String passthrough) {
							String user [] = null;
							if(!TextUtils.isEmpty(passthrough)){
								user = passthrough.split(",");
							}
							// SMS logins report under "sms_login_page" with event 27 and the
							// server message, while password logins report event 5 with fixed
							// text.
							TjEventReporter.reportUserActionEvent(LoginActivity.this, "sms_login_page" , 27, 
									user[0], Integer.parseInt(user[1]), true, message);
							
							finishLogin(userInfo);
						}
					}), log);
		}
	}
	
	/**
	 * Finishing here means that pressing back in the register screen does not return to this login
	 * screen.
	 */
	@Override
	public void onRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The checks run in a fixed order. A visible login view or SMS view closes the activity, and
	 * each recovery view returns to the view beneath it. If none of them is visible, back does
	 * nothing.
	 */
	@Override
	public void onBackPressed() {

		if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
			finish();
			loginController.cancelLogin();
		} else if (mFindPasswordView != null && mFindPasswordView.getVisibility() == View.VISIBLE) {
			if (loginView != null) {
				loginView.setVisibility(View.VISIBLE);
			}
			mFindPasswordView.setVisibility(View.INVISIBLE);
		} else if (verifyMessageView != null && verifyMessageView.getVisibility() == View.VISIBLE) {
			// Stops the reset view's countdown before hiding it and returns to the find-password
			// view.
			verifyMessageView.cancelCountdown();
			verifyMessageView.setVisibility(View.INVISIBLE);
			verifyMessageView.setResetListener(this);
			mFindPasswordView.setVisibility(View.VISIBLE);
		}else if(mFindPasswordMethodsView != null && mFindPasswordMethodsView.getVisibility() == View.VISIBLE){
			mFindPasswordMethodsView.setVisibility(View.INVISIBLE);
			mFindPasswordView.setVisibility(View.VISIBLE);
		}else if (quickLoginView != null && quickLoginView.getVisibility() == View.VISIBLE) {
			finish();
			loginController.cancelLogin();
		} 

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * For surface types 1 and 2, a new find-password view is stacked on each call and the login
	 * view is hidden. Otherwise the shared ResetPasswordDialog collects the account and new
	 * password itself.
	 */
	@Override
	public void onMessage(String account) {
		if(AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2){
			loginView.setVisibility(View.INVISIBLE);
			// 找回密码
			mFindPasswordView = createFindPasswordView(LoginActivity.this);
			mFindPasswordView.setVerifyListener(LoginActivity.this);
		}else{
			ResetPasswordDialog customDialog = ResetPasswordDialog.getInstance(this, account);
			customDialog.setResetPasswordCallback(new CredentialListener() {

				@Override
				public void onSubmitCredentials(String account, String password, String log) {
					
					ResetPasswordDialog.dismissInstance();
					// The flag and the two fields are set before the login call so that
					// finishLogin saves these reset credentials.
					mFromPasswordReset = true;
					userAccount = account;
					LoginActivity.this.password = password;
					loginController.loginWithPassword(LoginActivity.this, userAccount, LoginActivity.this.password, 
							loginController.new LoginCallbackHandler(STATE_SIX, new AccountLoginListener() {
						
								@Override
								public void onAccountLogin(UserInfo2 userInfo , String message ,  String passthrough) {
									String[] user = null;
									if(!TextUtils.isEmpty(passthrough)){
										user = passthrough.split(",");
									}
									TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
											user[0], Integer.parseInt(user[1]), true, message);
									
									finishLogin(userInfo);
								}
							}), log);
				}
			});
			customDialog.show();
		}
	}

	/**
	 * Set to true before a reset login and cleared when a normal login starts, so finishLogin
	 * saves the reset credentials only after a reset login.
	 */
	private boolean mFromPasswordReset = false;

	/**
	 * After a normal login while "login_view" is 0, it saves the account typed into the login
	 * view. After a normal login while "login_view" is anything else, it saves the account and
	 * auth from userInfo. After a reset login, it saves userAccount. Passwords are stored only
	 * when GameSdkCore.logEnabled is set; otherwise an empty string is stored.
	 */
	private void finishLogin(UserInfo2 userInfo) {
		
		if (! mFromPasswordReset) {
			//not password reset
			if (PrefsHelper.getInstance(context).getInt(
					"login_view", 0) == 0) {
				
				if(GameSdkCore.logEnabled){
					LoginAccountStore.saveLoginCredentials(
							context, loginView.getLoginAccount(), loginView.getPassword());
				}else{
					// no password saved.
					LoginAccountStore.saveLoginCredentials(
							context, loginView.getLoginAccount(), "");
				}
				
			} else {
				AccountStore.saveLoginAuth(context, userInfo
						.getRawLoginAccount(), userInfo.getLoginAuth());
			}
			
		} else {
			if (GameSdkCore.logEnabled) {
				LoginAccountStore.saveLoginCredentials(
						context, userAccount, password);
			} else {
				LoginAccountStore.saveLoginCredentials(
						context, userAccount, "");
			}
		}
		// Every branch ends by closing the activity.
		finish();
	}

	@Override
	/**
	 *  login event from the sub view of the login interface; the event 
	 *  includes sending sms verification code.
	 */
	public void onAction(int eventType, String phoneNumber) {
		// Switching mUseMail to false makes LoginResponseHandler show the mobile number instead of
		// the email.
		if (eventType == STATE_FIVE) {
			mUseMail = false;
			/**
			 * 目的就是连续快速点击时，在3秒内的就不执行
			 * 运行时间-上次运行所花的时间>=3000ms
			 */
			long mCurClickTime = System.currentTimeMillis();
			// For example, a send at 10000 ms stores 10000; a click at 12500 gives 2500 and is
			// ignored, and a click at 13000 sends again.
			if ((mCurClickTime - mLastSmsTime) >= 3000) {
				//执行
				mLastSmsTime = mCurClickTime;
				sendSmsCode(phoneNumber, "", mCurClickTime);
			}
		} else if (eventType == 2) {
			// Event 2 hides the find view and stacks a new methods view; event 3 goes back to the
			// login view only while the find view is visible.
			mFindPasswordView.setVisibility(View.INVISIBLE);
			mFindPasswordMethodsView = createFindPasswordMethodsView(LoginActivity.this);
			mFindPasswordMethodsView.setFindPasswordListener(LoginActivity.this);
		} else if (eventType == 3 && mFindPasswordView != null  && mFindPasswordView.getVisibility() == View.VISIBLE) {
			loginView.setVisibility(View.VISIBLE);
			mFindPasswordView.setVisibility(View.INVISIBLE);
		} 
	}
	
	/**
	 * Starts at 0, so the first click always passes the 3-second check.
	 */
	private long mLastSmsTime = 0;
	
	/**
	 * Requests an SMS code for the phone number, optionally with an image code. The callback's log
	 * string is split on commas into a text field and an int field for reporting.
	 */
	private void sendSmsCode(final String phoneNumber, String verifyCode, final long currentClickTime) {
		UserActionNet.requestMobileToken(this, 0,
				3, phoneNumber, "", "","", verifyCode,
				new ResultCallback<VerifyServiceResult>() {
					@Override
					public void onSuccess(VerifyServiceResult result, String log) {
						String[] user = null;
						if(!TextUtils.isEmpty(log)){
							user = log.split(",");
						}
						
						// A code of "0" means the SMS was sent. The phone number becomes
						// userAccount, which is the account that the later reset request and login
						// use. The reset view's hint shows the sequence number returned by the
						// server.
						if ("0".equals(result.getCode())) {
							TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 12, 
									user[0], Integer.parseInt(user[1]), true, result.getMessage());
							GameSdkCore.showToast(LoginActivity.this, result.getMessage());
							userAccount = phoneNumber;
							verifyMessageView = createVerifyMessageView(LoginActivity.this, "");
							mFindPasswordView.setVisibility(View.INVISIBLE);
							verifyMessageView.setResetListener(LoginActivity.this);
							verifyMessageView.getVerifyEdit().setHint("请输入序号为" + result.getTimes() + "的验证码");
						} else if ("3".equals(result.getService())) {
							final VerifyImageCodeDialog customDialog = new VerifyImageCodeDialog(LoginActivity.this, "", "3");
							customDialog.setOnDialogClickListener(new ImageCodeDialog.ImageCodeListener() {
								
								@Override
								public void onCodeEntered(String code) {
									customDialog.dismiss();
									sendSmsCode(phoneNumber, code, System.currentTimeMillis());
									
								}
							});
							customDialog.show();	
						} else {
							TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 12, 
									user[0], Integer.parseInt(user[1]), false, result.getMessage());
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(LoginActivity.this, result.getMessage(), 0).show();
						}
					}
					@Override
					public void onError(int errorCode, String errorMessage , String log) {
						// 获取短信标志位结果为失败
						String[] user = null;
						if(!TextUtils.isEmpty(log)){
							user = log.split(",");
						}
						TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 12, 
								user[0], Integer.parseInt(user[1]), false, errorMessage);
						Toast.makeText(LoginActivity.this, errorMessage, 0).show();
						
					}
				}, TjEventReporter.formatTimeWithCount(LoginActivity.this, currentClickTime));
	}
	
	/**
	 * Ignores the status value and returns from the methods view to the find view; both views must
	 * already exist.
	 */
	@Override
	public void onStatusChanged(int status) {
		mFindPasswordMethodsView.setVisibility(View.INVISIBLE);
		mFindPasswordView.setVisibility(View.VISIBLE);
	}

	/**
	 * Action STATE_TWO submits the reset and action 3 backs out of it. Before submitting, the
	 * checks run in order, and each failure reports event 13 as failed, shows a long toast and
	 * returns.
	 */
	@Override
	public void onResetAction(int actionCode, String verifyCode, String newPSW , String log) {
		String[] user = null;
		if(!TextUtils.isEmpty(log)){
			user = log.split(",");
		}
		if (actionCode ==STATE_TWO) {
			try {
				// the code and the new password are secrets and are not logged
				DebugLog.logVerbose(
						"verifyCode = ***\n" + 
						"newPSW = ***");
				// The code must be non-empty and exactly 4 characters. The password must be 6 to
				// 20 characters of ASCII letters and digits only, so "abc12" fails on length and
				// "abc_123" fails the pattern.
				if (StringUtil2.isEmpty(verifyCode)) {
					TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
							user[0], Integer.parseInt(user[1]), false, "请输入4位数字的验证码");
					Toast.makeText(this, "请输入4位数字的验证码", Toast.LENGTH_LONG).show();
					return;
				} else if (verifyCode.length() != 4) {
					TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
							user[0], Integer.parseInt(user[1]), false, "验证码为4位纯数字");
					Toast.makeText(this, "验证码为4位纯数字", Toast.LENGTH_LONG).show();
					return;
				} else if (StringUtil2.isEmpty(newPSW)) {
					TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
							user[0], Integer.parseInt(user[1]), false, "请输入密码");
					Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
					return;
				} else if(newPSW.length() < 6 || newPSW.length() > 20) {
					TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
							user[0], Integer.parseInt(user[1]), false, "密码格式错误");
					Toast.makeText(this, "密码格式错误", Toast.LENGTH_LONG).show();
					return;
				}else if (!newPSW.matches("[A-Za-z0-9]+")) {
					TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
							user[0], Integer.parseInt(user[1]), false, "密码不能包含特殊字符");
					Toast.makeText(this, "密码不能包含特殊字符", Toast.LENGTH_LONG).show();
					return;
				}
				// The new password is kept in the field so it is available to finishLogin once the
				// reset login succeeds.
				this.password = newPSW;
				PostTask<BindMobileResult> task = new PostTask<BindMobileResult>(this,
						new ServiceParser(),
						new ResultCallback<BindMobileResult>() {
							@Override
							public void onSuccess(BindMobileResult result, String log) {
								String[] user = null;
								if(!TextUtils.isEmpty(log)){
									user = log.split(",");
								}
								// A code of "0" means the password was changed. The flag is set
								// and the user is logged in with userAccount and the new password,
								// tagged STATE_SIX. Any other code reports the server message
								// together with the account.
								if ("0".equals(result.getCode())) {
									mFromPasswordReset = true;
									loginController.loginWithPassword(LoginActivity.this, userAccount, newPSW,
											loginController.new LoginCallbackHandler(STATE_SIX, new AccountLoginListener() {
										
												@Override
												public void onAccountLogin(UserInfo2 userInfo, String message , String passthrough) {
													String[] user = null;
													if(!TextUtils.isEmpty(passthrough)){
														user = passthrough.split(",");
													}
													TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
															user[0], Integer.parseInt(user[1]), true, message);
													
													finishLogin(userInfo);
												}
											}
									),log);
									
								} else {
									TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
											user[0], Integer.parseInt(user[1]), false, result.getMessage() + "(phoneNumber = " + userAccount + ")");
									GameSdkCore.showToast(LoginActivity.this, result.getMessage());
								}
							}
							
							@Override
							public void onError(int errorCode, String errorMessage , String log) {
								String[] user = null;
								if(!TextUtils.isEmpty(log)){
									user = log.split(",");
								}
								TjEventReporter.reportUserActionEvent(LoginActivity.this, "retrieve_password_page" , 13, 
										user[0], Integer.parseInt(user[1]), false, errorMessage);
								GameSdkCore.showToast(LoginActivity.this, errorMessage);
							}
							
						});
				// The loading dialog is bound to the task as its progress view, with cancel
				// hidden. The tag carries the same log string that the callbacks split.
				LoadingDialog loadingDialog = LoadingDialog.getInstance(this);
		        loadingDialog.setContent("加载中...");
		        loadingDialog.setTask(task);
		        loadingDialog.setShowCancel(false);
		        task.setProgressView(loadingDialog);
		        task.setTag(log);
				
				// The request body is the SDK's base JSON plus the new password, the code, the
				// account recorded by sendSmsCode and type "1".
				JSONObject params = GameSdkCore.buildRequestJson(this);
				params.put("password", newPSW);
				params.put("verify_code", verifyCode);
				params.put("login_account", userAccount);
				params.put("type", "1");
				
				task.execute(new String[] {
						"https://passport.sdk.example/user_api_v2/forget_password",
						params.toString()
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (actionCode == 3) {
			if (verifyMessageView != null && verifyMessageView.getVisibility() == View.VISIBLE) {
				verifyMessageView.cancelCountdown();
				verifyMessageView.setVisibility(View.INVISIBLE);
				verifyMessageView.setResetListener(this);
				loginView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stacks a reset view that shows the address the code went to and hides the find view, so
	 * mFindPasswordView must already exist.
	 */
	public void showVerifyAddress(String verifyAddress) {
		this.mVerifyAddress = verifyAddress;
		verifyMessageView = createVerifyMessageView(LoginActivity.this, verifyAddress);
		mFindPasswordView.setVisibility(View.INVISIBLE);
		verifyMessageView.setResetListener(this);
	}

	/**
	 * Switches to SMS login. The SMS view is created lazily when onCreate did not build it, and
	 * storing 1 under "login_view" makes finishLogin and the next launch use the SMS path.
	 */
	@Override
	public void onClose() {
		loginView.setVisibility(View.INVISIBLE);
		if (this.quickLoginView == null) {
			quickLoginView = new SmsLoginView2(LoginActivity.this);
			quickLoginView.setFinishListener(new OnFinishListener() {
				@Override
				public void onFinish() {
					quickLoginView.setVisibility(View.GONE);
					loginView.setVisibility(View.VISIBLE);
					PrefsHelper.getInstance(context).putInt("login_view", 0);
				}
			});
			quickLoginView.setLoginListener((LoginInfoListener) this);
			quickLoginView.setRegisterListener((RegisterListener) this);
			rootLayout.addView(quickLoginView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			quickLoginView.setVisibility(View.VISIBLE);
		}

		PrefsHelper.getInstance(context).putInt("login_view" , 1);
	}

	/*** login page dynamic action ui implementation */
	
	@Override
	public void onBindInputs(final ListView lv, final EditText nameEditText,
			final EditText passwordEditText) {

		// The saved accounts back the dropdown adapter, and each entry is a map read by its "name"
		// and "password" keys.
		list = LoginAccountStore.getAccountList(this);
		
		Collections.reverse(list);
		Collections.reverse(list);
		accountAdapter = new ClearHistoryAdapter(getApplicationContext(), list);
		lv.setAdapter(accountAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Picking an entry fills both fields from that entry and closes the dropdown.
				nameEditText.setText(list.get(position).get("name").toString());
				passwordEditText.setText(list.get(position).get("password").toString());
				lv.setVisibility(View.GONE);
			}
		});
		
		accountAdapter.setOnDeleteListener(new ClearHistoryAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(int index) {
				// The entry is read by index before list.remove, and the cached "login_account"
				// and "password" values are cleared along with the stored account. The list is
				// hidden once it is empty.
				LoginAccountStore.deleteAccount(LoginActivity.this, list.get(index).get("name"));
				LoginAccountStore.removeCachedValue(LoginActivity.this, "login_account");
				LoginAccountStore.removeCachedValue(LoginActivity.this, "password");
				list.remove(index);
				accountAdapter.notifyDataSetChanged();
				if(list.size() == 0 ){
					lv.setVisibility(View.GONE);
				}
			}
		});
	}

	
	/**
	 *  创建客户端主要的接口，创建一个找回密码界面，并添加到Activity的view中
	 * @param activity
	 * @return FindPasswordView
	 */
	public FindPasswordView createFindPasswordView(Activity activity) {
		// addContentView places the new view over the root layout, filling the window, and the
		// caller keeps the returned view to control its visibility.
		FindPasswordView findPasswordView = new FindPasswordView(activity);
		activity.addContentView(findPasswordView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return findPasswordView;
	}
	
	/**
	 *  创建客户端主要的接口，创建一个找回密码界面，并添加到Activity的view中
	 * @param activity
	 * @return FindPasswordMethodsView
	 */
	public FindPasswordMethodsView createFindPasswordMethodsView(Activity activity) {
		// Like createFindPasswordView, this stacks the new view over everything already shown.
		FindPasswordMethodsView findPasswordMethodsView = new FindPasswordMethodsView(activity);
		activity.addContentView(findPasswordMethodsView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return findPasswordMethodsView;
	}

	/**
	 *  创建客户端主要的接口，创建一个找回密码界面，并添加到Activity的view中
	 * @param activity
	 * @return ResetPasswordView
	 */
	public ResetPasswordView createVerifyMessageView(Activity activity, String verifyAddress) {
		// The address is passed through to the reset view, and sendSmsCode passes an empty one.
		ResetPasswordView verifyMessageView = new ResetPasswordView(activity, verifyAddress);
		activity.addContentView(verifyMessageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return verifyMessageView;
	}
	
	/**
	 * Same as onRegister, but it also passes the start type to RegisterActivity as the "startType"
	 * extra.
	 */
	private void startRegister(int startType) {
		Intent registerIntent = new Intent(this, RegisterActivity.class);
		registerIntent.putExtra("startType", startType);
		startActivity(registerIntent);
		finish();
	}
	
	/**
	 * Handles a VerifyAndModifyResult, where a result of 1 means success and actionType picks the
	 * follow-up. Type 1 shows the email or mobile address depending on mUseMail. Type 2 logs in
	 * with the stored userAccount and password. Type 3 takes no extra step. Every success also
	 * toasts the server message.
	 */
	private class LoginResponseHandler implements ResultCallback<VerifyAndModifyResult> {
		private int actionType = 0;

		public LoginResponseHandler(int actionType) {
			this.actionType = actionType;
		}

		@Override
		public void onSuccess(VerifyAndModifyResult result , String log) {
			try {
				if (result.getResult() == 1) {
					if (actionType == 1) {
						if (mUseMail) {
							showVerifyAddress(result.getEmail());
						} else {
							showVerifyAddress(result.getMobile());
						}
					} else if (actionType == 2) {
						// Logs in only when both stored values are non-empty; otherwise it shows a
						// parameter-error toast.
						if (!userAccount.equals("") && !password.equals("")) {
							mFromPasswordReset = true;
							loginController.loginWithPassword(LoginActivity.this, userAccount, password,
									loginController.new LoginCallbackHandler(STATE_SIX, new AccountLoginListener() {
								
										@Override
										public void onAccountLogin(UserInfo2 userInfo , String message , String passthrough) {
											finishLogin(userInfo);
										}
									}
							),log);
						} else {
							loginController.showToast(LoginActivity.this, "参数有误");
						}
					} else if (actionType == 3) {
						
					}
					loginController.showToast(LoginActivity.this, result.getMessage());
				} else {
					// Any result other than 1 goes through onError, so the user sees the server
					// message as a toast.
					onError(result.getResult(), result.getMessage() , log);
				}
			} catch (Exception e) {
				// Exceptions from the follow-up steps are printed only when DebugConfig.debug is
				// set.
				if(DebugConfig.debug){
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(int errorCode, String errorMessage , String log) {
			loginController.showToast(LoginActivity.this, errorMessage);
			if (actionType == 2) {
				
			}
			
		}
	}
}
