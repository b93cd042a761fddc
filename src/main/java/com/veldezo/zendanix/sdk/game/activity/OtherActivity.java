/*
 * Hosts many SDK panels in one activity: onCreate reads the "type" intent extra, builds the one
 * view that matches it from further extras, and makes that view the content, leaving the activity
 * blank when no type matches. Views that later lifecycle or result events must reach are kept in
 * fields. onActivityResult forwards results to their web chrome clients and moves the user-center
 * tabs, while onResume and onPause start and stop the user-center marquees. Panels that end their
 * flow call onFinish or a click listener, and both reach onBackPressed, which steps back inside
 * the customer service page when it exists and otherwise finishes.
 */
package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.web.CertificationPhoneView;
import com.veldezo.zendanix.sdk.game.activity.web.ChangePasswordView;
import com.veldezo.zendanix.sdk.game.activity.web.PhoneBindDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.floatview.center.view.AccountBindView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.BindPhoneView2;
import com.veldezo.zendanix.sdk.game.floatview.center.view.CustomerServiceView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.FeedbackCenterView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.FeedbackView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.FeedbackView2;
import com.veldezo.zendanix.sdk.game.floatview.center.view.InsideWebView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.ProblemDetailView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.ProblemListView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.ProblemView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.RealNameView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.RealNameView2;
import com.veldezo.zendanix.sdk.game.floatview.center.view.UnbindPhoneView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.UserCenterView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.UserCenterView2;
import com.veldezo.zendanix.sdk.game.floatview.center.view.WebPageView;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.game.payment.view.ManualPayView;
import com.veldezo.zendanix.sdk.game.payment.view.PayPasswordView;
import com.veldezo.zendanix.sdk.game.payment.view.StatementOfPaymentView;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * Callers start this activity with an intent whose TYPE extra holds one of the constants below;
 * the match is an exact, case-sensitive string comparison.
 */
public class OtherActivity extends BaseActivity implements OnFinishListener {
	public static final String TYPE = "type";

	public static final String PROBLEM_LIST_TYPE = "problem_list";
	public static final String CUSTOMER_SERVICE_CENTER_TYPE = "customer_service_center";
	/**
	 * The stored value is compared character for character, so senders should pass this constant
	 * rather than retype the string.
	 */
	public static final String UNBINDING_PHONE_TYPE = "unbunding_phone";
	public static final String SERVICE_TYPE = "service";
	public static final String FLOATBOX_DETAIL_TYPE = "floatbox_detail";
	public static final String FLOATBOX_TYPE = "floatbox";
	public static final String MANUAL_PAY_TYPE = "manualpay";
	public static final String AUTHENTICATE_PAYMENT_PASSWORD_TYPE = "authenticate_payment_password";
	public static final String STATEMENT_OF_PAYMENT_VIEW_TYPE = "statement_of_paymentview";

	public static final String CERTIFICATION_PHONE_TYPE = "certification_phone";
	public static final String BIND_PHONE_TYPE = "bind_phone";
	public static final String CHANGE_PASSWORD_TYPE = "change_password";
	public static final String CORRELATION_ACCOUNT_TYPE = "correlation_account";
	public static final String REAL_NAME_TYPE = "real_name";
	public static final String REAL_NAME_INFO_TYPE = "real_name_info";
	public static final String INSIDE_WEBVIEW_TYPE = "inside_webview";
	public static final String CONSULTING_SERVICE_TYPE = "consulting_service";
	public static final String PROBLEM_DETAIL_TYPE = "problem_detail";
	public static final String CONTINUE_CONSULTING_SERVICE_TYPE = "continue_consulting_service";
	public static final String PROBLEM_TYPE = "problem";
	public static final String FEEDBACK_TYPE = "feedback";

	/**
	 * Each field stays null unless its own type was chosen in onCreate, and the null checks in the
	 * result and lifecycle handlers rely on that to act only on the view that was built.
	 */
	private UserCenterView floatBoxDetailView;
	private UserCenterView2 floatBoxDetailOfflineView;
	private UnbindPhoneView unbindPhoneView;
	private BindPhoneView2 unbindPhoneCodeView;
	private CertificationPhoneView certificationPhoneView;
	private ProblemDetailView problemDetailView;
	private InsideWebView insideWebView;
	private FeedbackCenterView consultingServiceView;
	private FeedbackView continueConsultingServiceView;

	/**
	 * Non-null only for CUSTOMER_SERVICE_CENTER_TYPE, and its presence alone switches
	 * onBackPressed from finishing to in-page navigation.
	 */
	private WebPageView customerServiceCenterView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while setting orientation is only logged, so the panel is still built in
		// whatever orientation the system gives.
		try {
			if (GameSdkCore.getInstance(this).isSdkLandscape()) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Each branch reads the TYPE extra again; a missing or unknown value matches no branch and
		// no content view is set.
		if (PROBLEM_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			ProblemView problemView = new ProblemView(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherActivity.this.onBackPressed();
				}
			});
			setContentView(problemView);
		} else if (FEEDBACK_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			FeedbackView2 feedbackView = new FeedbackView2(this);
			feedbackView.setFinishCallback(this);
			setContentView(feedbackView);
		} else if (SERVICE_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			CustomerServiceView customerServiceView = new CustomerServiceView(this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherActivity.this.onBackPressed();
				}
			});
			setContentView(customerServiceView);
		} else if (PROBLEM_LIST_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			ProblemListView problemsView = new ProblemListView(this, getIntent().getStringExtra("class_type"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherActivity.this.onBackPressed();
				}
			});
			setContentView(problemsView);
		} else if (FLOATBOX_DETAIL_TYPE.equals(getIntent().getStringExtra(TYPE))) {

			// Landscape builds UserCenterView and portrait builds UserCenterView2, so only one of
			// the two fields is set; both read the "code" string and "icons" list extras.
			if (GameSdkCore.getInstance(this).isSdkLandscape()) {
				floatBoxDetailView = new UserCenterView(this, getIntent().getStringExtra("code"),
						getIntent().getStringArrayListExtra("icons"));
				floatBoxDetailView.setOnFinishListener(this);
				setContentView(floatBoxDetailView);
			} else {
				floatBoxDetailOfflineView = new UserCenterView2(this,
						getIntent().getStringExtra("code"), getIntent().getStringArrayListExtra("icons"));
				floatBoxDetailOfflineView.setFinishListener(this);
				setContentView(floatBoxDetailOfflineView);
			}
		} else if (MANUAL_PAY_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// This branch reads the pay request under "pay_info" while the password branch reads
			// "payInfo", so a caller must use the key of the branch it targets.
			ManualPayView manualPayView = new ManualPayView(this, (PayRequestInfo) getIntent().getSerializableExtra("pay_info"), new OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherActivity.this.onBackPressed();
				}
			});
			setContentView(manualPayView);
		} else if (AUTHENTICATE_PAYMENT_PASSWORD_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// The "ext" extra is handed to the view unchanged.
			PayPasswordView paymentPasswordView = new PayPasswordView(this, (PayRequestInfo) getIntent().getSerializableExtra("payInfo"), getIntent().getStringExtra("ext"));
			paymentPasswordView.setFinishListener(this);
			paymentPasswordView.setPayResultListener(new PayPasswordView.PayResultListener() {

				@Override
				public void onPayResult(int result) {
					// The outcome travels in the "result" extra with a fixed payment_type tag; the
					// activity result code is RESULT_OK whatever the value of result.
					Intent intent = new Intent();
					intent.putExtra("result", result);
					intent.putExtra("payment_type", "wanyoubi");
					OtherActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			});
			setContentView(paymentPasswordView);
		} else if (STATEMENT_OF_PAYMENT_VIEW_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			StatementOfPaymentView statementOfPaymentView = new StatementOfPaymentView(this, new OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherActivity.this.onBackPressed();
				}
			});
			setContentView(statementOfPaymentView);

		} else if (CERTIFICATION_PHONE_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// Kept in a field because the code-entry view's click handler restores this same
			// instance as the content.
			certificationPhoneView = new CertificationPhoneView(this);
			certificationPhoneView.setFinishListener(this);
			certificationPhoneView.setSuccessCallback(new CertificationPhoneView.PhoneCodeListener() {

				@Override
				public void onCodeSent(String phone, final int type) {

					// The code-entry view replaces the content of this activity; its click puts
					// certificationPhoneView back.
					PhoneBindDialog bindPhoneView = new PhoneBindDialog(OtherActivity.this, phone, new OnClickListener() {

						@Override
						public void onClick(View v) {
							setContentView(certificationPhoneView);
						}
					});
					bindPhoneView.setFinishListener(OtherActivity.this);
					setContentView(bindPhoneView);
					// The hint is set after the view is attached and embeds the type number from
					// the callback, e.g. type 2 yields a hint containing 2.
					bindPhoneView.getEditText().setHint("请输入序号为" + type + "的验证码");

				}
			});
			setContentView(certificationPhoneView);

		} else if (CHANGE_PASSWORD_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// tab_number falls back to 4 when the extra is absent.
			ChangePasswordView changePasswordView = new ChangePasswordView(this, getIntent().getIntExtra("tab_number", 4));
			changePasswordView.setFinishListener(this);
			setContentView(changePasswordView);

		} else if (CORRELATION_ACCOUNT_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			AccountBindView registerCorrelationAccountView = new AccountBindView(this);
			registerCorrelationAccountView.setCorrelationCallBack(new AccountBindView.AccountBindCallback() {
				@Override
				public void onAccountBound(String account) {
					// Returns the bound account to the starter under the "account" extra with
					// RESULT_OK, then closes.
					Intent intent = new Intent();
					intent.putExtra("account", account);
					OtherActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			});
			registerCorrelationAccountView.setFinishListener(this);
			setContentView(registerCorrelationAccountView);
		} else if (REAL_NAME_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			RealNameView bigCertificationView = new RealNameView(this);
			bigCertificationView.setFinishListener(this);
			setContentView(bigCertificationView);

		} else if (REAL_NAME_INFO_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			RealNameView2 certificationInfoView = new RealNameView2(this);
			certificationInfoView.setFinishListener(this);
			setContentView(certificationInfoView);

		} else if (UNBINDING_PHONE_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// Follows the same two-step pattern as the certification flow: the first view is kept
			// so the code-entry view can return to it.
			unbindPhoneView = new UnbindPhoneView(this);
			unbindPhoneView.setUnbindCallback(new UnbindPhoneView.UnbindPhoneListener() {

				@Override
				public void onUnbound(final int type) {
					// Each onUnbound call builds a new code-entry view and replaces the field, so
					// only the latest one is referenced.
					unbindPhoneCodeView = new BindPhoneView2(OtherActivity.this, new OnClickListener() {

						@Override
						public void onClick(View v) {
							setContentView(unbindPhoneView);
						}
					});
					unbindPhoneCodeView.setFinishListener(OtherActivity.this);
					setContentView(unbindPhoneCodeView);
					unbindPhoneCodeView.getCodeInput().setHint("请输入序号为" + type + "的验证码");

				}
			});
			unbindPhoneView.setFinishHandler(this);
			setContentView(unbindPhoneView);

		} else if (INSIDE_WEBVIEW_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// is_show defaults to false when the extra is absent.
			insideWebView = new InsideWebView(this, getIntent().getStringExtra("url"), getIntent().getBooleanExtra("is_show", false), getIntent()
					.getStringExtra("title"));
			insideWebView.setOnFinishListener(this);
			setContentView(insideWebView);

		} else if (CONSULTING_SERVICE_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			consultingServiceView = new FeedbackCenterView(this);
			consultingServiceView.setOnFinishListener(this);
			setContentView(consultingServiceView);
		} else if (PROBLEM_DETAIL_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			problemDetailView = new ProblemDetailView(this, getIntent().getStringExtra("id"));
			problemDetailView.setFinishListener(this);
			setContentView(problemDetailView);
		} else if (CONTINUE_CONSULTING_SERVICE_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			continueConsultingServiceView = new FeedbackView(this, getIntent().getStringExtra("id"));
			continueConsultingServiceView.setFinishListener(this);
			setContentView(continueConsultingServiceView);
		} else if (CUSTOMER_SERVICE_CENTER_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// Closing this panel finishes directly because onBackPressed, once this field is set,
			// only calls goBack on the page.
			customerServiceCenterView = new WebPageView(this, getIntent().getStringExtra("title") , getIntent().getStringExtra("url"), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			setContentView(customerServiceCenterView);
		}
	}

	@Override
	public void onBackPressed() {
		// When the customer service page exists, back is passed to its goBack instead of
		// finishing; that page's close click in onCreate calls finish.
		if(customerServiceCenterView != null){
			customerServiceCenterView.goBack();
		}else{
			finish();
		}
	}

	@Override
	public void onFinish() {
		// Finish requests from the panels go through onBackPressed so they obey the same
		// customer-service rule.
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each chain is checked one link at a time because any view or its web view may be absent;
		// every existing chrome client receives the same result.
		if (insideWebView != null && insideWebView.getWebView() != null && insideWebView.getWebView().getChromeClient() != null) {
			insideWebView.getWebView().getChromeClient().onActivityResult(requestCode, resultCode, data);
		}
		if (customerServiceCenterView != null && customerServiceCenterView.getWebView() != null && customerServiceCenterView.getWebView().getWebView() != null && customerServiceCenterView.getWebView().getWebView().getChromeClient() != null) {
			customerServiceCenterView.getWebView().getWebView().getChromeClient().onActivityResult(requestCode, resultCode, data);
		}
		if (floatBoxDetailView != null && floatBoxDetailView.getServiceWebView() != null && floatBoxDetailView.getServiceWebView().getWebView() != null && floatBoxDetailView.getServiceWebView().getWebView().getChromeClient() != null) {
			floatBoxDetailView.getServiceWebView().getWebView().getChromeClient().onActivityResult(requestCode, resultCode, data);
		}
		if (floatBoxDetailOfflineView != null && floatBoxDetailOfflineView.getWebView() != null && floatBoxDetailOfflineView.getWebView().getWebView() != null && floatBoxDetailOfflineView.getWebView().getWebView().getChromeClient() != null) {
			floatBoxDetailOfflineView.getWebView().getWebView().getChromeClient().onActivityResult(requestCode, resultCode, data);
		}
		// The base handler runs after the web forwarding and before the feedback views receive the
		// result.
		super.onActivityResult(requestCode, resultCode, data);
		if (consultingServiceView != null) {
			consultingServiceView.onActivityResult(requestCode, resultCode, data);
		}
		if (continueConsultingServiceView != null) {
			continueConsultingServiceView.onActivityResult(requestCode, resultCode, data);
		}
		// Only RESULT_OK results move the user-center views; data is read only for request 1211,
		// so that result must carry an intent.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1211) {
				// An empty account leaves both user-center views unchanged.
				if (!StringUtil2.isEmpty(data.getStringExtra("account"))) {

					if (floatBoxDetailView != null) {
						floatBoxDetailView.setAccount(data.getStringExtra("account"));
					}
					if (floatBoxDetailOfflineView != null) {
						floatBoxDetailOfflineView.setAccount(data.getStringExtra("account"));
					}

				}
			} else if (requestCode == 1212) {
				// Request 1212 selects tab index 1, and 1213 or 1214 select index 0, in whichever
				// user-center view was built.
				if (floatBoxDetailView != null) {
					floatBoxDetailView.onIndexSelected(1);
				}
				if (floatBoxDetailOfflineView != null) {
					floatBoxDetailOfflineView.updateTabLabel(1);
				}

			} else if (requestCode == 1213 || requestCode == 1214) {
				if (floatBoxDetailView != null) {
					floatBoxDetailView.onIndexSelected(0);
				}
				if (floatBoxDetailOfflineView != null) {
					floatBoxDetailOfflineView.updateTabLabel(0);
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The marquee runs only while the activity is resumed; onPause stops it again.
		if (floatBoxDetailView != null) {
			floatBoxDetailView.showMarquee();
		}
		if (floatBoxDetailOfflineView != null) {
			floatBoxDetailOfflineView.startMarquee();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (floatBoxDetailView != null) {
			floatBoxDetailView.hideMarquee();
		}
		if (floatBoxDetailOfflineView != null) {
			floatBoxDetailOfflineView.stopMarquee();
		}
	}
}
