/*
 * Shows a screen that confirms a payment with a password: a themed title bar with a close icon, a
 * prompt, a masked password field, a confirm button and an underlined help link. Confirming with a
 * non-empty password posts a JSON request built from the PayRequestInfo, the session and the user
 * identifiers through a PostTask shown behind a loading dialog. Whether voucherOrderId is empty
 * decides both the request type and what is saved on success. The finish and result listeners are
 * called without null checks, so the caller must set both before the user can tap close or
 * confirm.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.IconEditView;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.game.payment.model.PayByWybInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.PayByWybResultParser;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordView extends BaseLayout implements OnClickListener {

	private Button payButton;

	private PayRequestInfo payInfo;

	/* 密码编辑框 */
	private IconEditView passwordEdit;
	/**
	 * The click handler matches this view by identity to open the help page.
	 */
	private TextView howToLink;
	/**
	 * When StringUtil2.isEmpty reports this as empty, the plain payment path is used. Otherwise
	 * the voucher path is used and the id is sent with the request.
	 */
	private String voucherOrderId;
	private Context mContext;

	public void setFinishListener(OnFinishListener onFinishListener) {
		finishListener = onFinishListener;
	}

	private OnFinishListener finishListener;

	private PayResultListener payResultListener;

	public void setPayResultListener(PayResultListener payResult) {
		payResultListener = payResult;
	}

	public PayPasswordView(Context context) {
		super(context);
	}

	public PayPasswordView(Context context, PayRequestInfo payInfo,
			String voucherOrderId) {
		super(context);
		mContext = context;
		this.payInfo = payInfo;
		this.voucherOrderId = voucherOrderId;
		// init runs after the fields are assigned. The click handlers read payInfo and
		// voucherOrderId when the user taps, not when the views are built.
		init(context);
	}

	/**
	 * Steps run in order: background, title bar, extra views (none here), then the body. The body
	 * is added last and is pushed 40dp down so it sits under the 40dp title bar.
	 */
	@Override
	protected void init(Context context) {
		setBackgroundColor(0xfff2f2f2);
		createTitleBar(context);
		addExtraViews(context);
		createBodyView(context);
	}

	@Override
	protected void createTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 40));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		tittleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
		addView(tittleLayout, tittleLayoutParams);

		TextView userView = new TextView(context);
		RelativeLayout.LayoutParams userViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		userView.setGravity(Gravity.CENTER);
		userView.setText("验证支付密码");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tittleLayout.addView(userView, userViewParams);

		ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));

		// Pins the icon to the right edge, centred vertically, 12dp in from the edge. With 8dp of
		// padding on each side of a 30dp box, 30 − 16 leaves 14dp for the image itself.
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));

		closeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing is left to the caller; tapping close sends no request and reports no
				// result.
				finishListener.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void createBodyView(final Context context) {

		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams bodyLayoutParams = null;
		// In landscape the body fills the remaining height. In portrait it is fixed at 232dp.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 232));
		}
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		bodyLayout.setBackgroundColor(0xfff2f2f2);
		addView(bodyLayout, bodyLayoutParams);

		TextView tipsView = new TextView(context);
		// Zero height with weight 1 makes this prompt and the help link share the spare vertical
		// space equally, which keeps the field and button centred between them.
		LinearLayout.LayoutParams tipsViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		tipsView.setPadding(0, DisplayUtil.getDip(context, 20), 0, 0);
		tipsView.setText("请输入支付密码");
		tipsView.setTextSize(14);
		tipsView.setTextColor(0xff333333);
		tipsView.setGravity(Gravity.CENTER);
		bodyLayout.addView(tipsView, tipsViewParams);

		passwordEdit = new IconEditView(context, "password.png",
				DisplayUtil.getDip(context, 18));
		LinearLayout.LayoutParams payPasswordEditLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 30));
		passwordEdit.getEditText().setHint("输入6-20位数字或字母组成的密码");
		passwordEdit.getEditText().setHintTextColor(0xffbfbfbf);

		passwordEdit.getEditText().setTextColor(0xff646464);
		passwordEdit.getEditText().setTextSize(12);
		passwordEdit.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		bodyLayout.addView(passwordEdit, payPasswordEditLayoutParams);

		payButton = new Button(context);
		LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 26));
		payButtonParams.setMargins(0, DisplayUtil.getDip(context, 24), 0, 0);
		// Surface types 1 and 2 get a rounded background in the theme colour with radius 4. Every
		// other value uses the nine-patch image.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			payButton.setPadding(0, 0, 0, 0);
			payButton
					.setBackgroundDrawable(DrawableFactory
							.createRoundBackground(getContext(), AppConfig.getInstance()
									.getThemeColor(), 4));
		} else {
			payButton
					.setBackgroundDrawable(ResourceLoader
							.createNinePatchDrawable(context,
									"zendanix_orange_press.9.png"));
		}
		payButton.setText("确认支付");
		payButton.setTextSize(12);
		payButton.setTextColor(0xffffffff);
		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String payPassword = passwordEdit.getEditText().getText()
						.toString();
				// An empty password only shows a toast. No request is built and no listener is
				// called.
				if (StringUtil2.isEmpty(payPassword)) {
					Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					PostTask<PayByWybInfo> request = new PostTask<PayByWybInfo>(
							mContext, new PayByWybResultParser(),
							new ResultCallback<PayByWybInfo>() {

								@Override
								public void onSuccess(PayByWybInfo result,
										String passthrough) {
									// Code "0" means success. Without a voucher, the returned coin
									// balance is written into the cached user info and saved
									// before the payway tag is stored. With a voucher, only a
									// different payway tag is stored. Both branches then report 1.
									if ("0".equals(result.getCode())) {
										if (StringUtil2
												.isEmpty(voucherOrderId)) {
											UserInfo2 user = GameSdkCore.getInstance(
													mContext).getUserInfo();
											user.setWybDollars(result.getResultCoin());
											GameSdkCore.getInstance(mContext)
													.saveUserInfo(user);
											PayStatusView.savePayway(context, "wanyoubi");
										} else {
											PayStatusView
													.savePayway(context, "daijinquan");
										}
										payResultListener.onPayResult(1);
									} else if ("P_025".equals(result.getCode())) {
										Toast.makeText(getContext(),
												result.getMessage(),
												Toast.LENGTH_SHORT).show();
									} else {
										payResultListener.onPayResult(0);
									}
								}

								// Request or parsing errors only show the message; the result
								// listener is not called.
								@Override
								public void onError(int errorCode,
										String errorMessage, String passthrough) {
									Toast.makeText(getContext(), errorMessage,
											Toast.LENGTH_SHORT).show();
								}
							});
					// The dialog holds the task and is set as the request's progress view, with
					// its cancel option hidden, so the user cannot dismiss it while the request
					// runs.
					LoadingDialog dialog = LoadingDialog.getInstance(mContext);
					dialog.setContent("加载中...");
					dialog.setTask(request);
					dialog.setShowCancel(false);
					request.setProgressView(dialog);
					JSONObject jsonObject = null;
					try {
						// The action type is "59" for a plain payment and "64" for a voucher
						// payment, which also adds voucher_order_id. The total fee and server id
						// are turned into strings by joining them with "".
						if (StringUtil2.isEmpty(voucherOrderId)) {
							jsonObject = UserActionNet.buildPayParams(
									context,
									GameSdkCore.getInstance(context).getUserInfo()
											.getCoreUser(), "59",
									SdkConstants.sessionId, GameSdkCore.getInstance(
											context).getOpenId2(), ""
											+ payInfo.getTotalFee(),
									payInfo.getCpOrderId(),
									"" + payInfo.getGameServerId());
						} else {
							jsonObject = UserActionNet.buildPayParams(
									context,
									GameSdkCore.getInstance(context).getUserInfo()
											.getCoreUser(), "64",
									SdkConstants.sessionId, GameSdkCore.getInstance(
											context).getOpenId2(), ""
											+ payInfo.getTotalFee(),
									payInfo.getCpOrderId(),
									"" + payInfo.getGameServerId());
							jsonObject.put("voucher_order_id", voucherOrderId);
						}

						// The typed password is added under this key in both branches.
						jsonObject.put("wjy_pwd", payPassword);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The first array element is the endpoint and the second is the serialized
					// JSON body.
					request.execute(new String[] {
							"https://pay.vendor.example/recharge_api_v2/get_order_id",// 请求地址
							jsonObject.toString() });
				}
			}
		});

		bodyLayout.addView(payButton, payButtonParams);
		howToLink = new TextView(context);
		LinearLayout.LayoutParams howViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		howViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		howToLink.setText(Html.fromHtml("<u>什么是支付密码</u>"));
		howToLink.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		howToLink.setTextSize(10);
		howToLink.setTextColor(AppConfig.getInstance(context).getTextColor());
		// This view handles the link's clicks itself; onClick tells them apart by view identity.
		howToLink.setOnClickListener(this);
		bodyLayout.addView(howToLink, howViewParams);

	}

	/**
	 * The init hook adds nothing for this screen.
	 */
	@Override
	protected void addExtraViews(Context context) {

	}

	/**
	 * 发送支付结果到调用段
	 * 
	 * @param type
	 *            0支付失败 1 支付成功
	 */
	public interface PayResultListener {

		public void onPayResult(int type);

	}

	@Override
	public void onClick(View v) {
		// Only the help link is handled. It opens OtherActivity, and the "type" extra selects
		// which page that activity shows.
		if (v == howToLink) {
			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "statement_of_paymentview");
			mContext.startActivity(intent);
		}
	}

	public Button getPayButton() {
		return payButton;
	}
}
