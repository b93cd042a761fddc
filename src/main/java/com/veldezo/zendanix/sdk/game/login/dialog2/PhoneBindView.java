/*
 * Shows a phone-binding prompt that needs no verification step: it displays a masked form of the
 * supplied phone number and, on confirm, posts a binding request for the current user. The layout
 * is tied together by ids: title bar 51, bottom bar 52, and a body placed between them whose
 * confirm button (53) anchors an icon (54) and two tip lines (55 and an unnamed one). Clicks on
 * the close icon and on the confirm button both go to onClick. Close and a successful bind each
 * finish the view and then run the SDK's default real-name check, while a number already bound to
 * another account finishes the view and opens the phone login dialog instead.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.model.BindResponse;
import com.veldezo.zendanix.sdk.game.model.UserInfo2;
import com.veldezo.zendanix.sdk.game.parser.KeyPhoneResultParser;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.login.dialog.PhoneLoginDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.base.BaseLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindView extends BaseLayout implements OnClickListener {

	private OnFinishListener finishListener;
	/**
	 * This is the full unmasked number and is sent as-is in the request; it is masked only for
	 * display and for the stored profile. Both masking steps wrap it in a StringBuilder and
	 * replace from index 3, so it must be non-null and at least three characters long.
	 */
	private String phoneNumber;
	/**
	 * Kept as a field so onClick can recognize it by identity.
	 */
	private Button bindButton;
	private Context mContext;
	/**
	 * Kept as a field, like bindButton, so onClick can tell the two clickable views apart.
	 */
	private ImageView closeImage;

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public PhoneBindView(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor builds the layout; the one-argument form leaves phoneNumber null and
	 * builds nothing.
	 */
	public PhoneBindView(Context context, String phoneNumber) {
		super(context);
		this.phoneNumber = phoneNumber;
		this.mContext = context;
		init(context);
	}

	@Override
	protected void init(Context context) {
		buildTitleBar(context);
		buildBottomBar(context);
		buildBodyView(context);
	}

	@Override
	protected void buildTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		tittleLayout.setId(51);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(tittleLayout, tittleLayoutParams);

		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("免验证绑定");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xff353535);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);

		closeImage = new ImageView(context);
		closeImage.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));

		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeImage.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeImage.setOnClickListener(this);
		closeImage.setContentDescription("dialog-image-close");
		tittleLayout.addView(closeImage, closeViewParams);
	}

	@Override
	protected void buildBodyView(Context context) {

		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Anchors between title bar 51 and bottom bar 52, with 30 dip side margins and a 10 dip
		// top gap.
		bodyLayoutParams.addRule(RelativeLayout.BELOW, 51);
		bodyLayoutParams.addRule(RelativeLayout.ABOVE, 52);
		bodyLayoutParams.setMargins(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 30), 0);
		addView(bodyLayout, bodyLayoutParams);

		bindButton = new Button(context);
		// Id 53 lets midLayout sit above the button.
		bindButton.setId(53);
		RelativeLayout.LayoutParams bindingButtonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 26));
		bindingButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bindButton.setText("完成绑定");
		bindButton.setTextColor(0xffffffff);
		// Surface types 1 and 2 both get a rounded theme-color background with radius 4 and zero
		// padding; other values use the nine-patch asset.
		if (1 == AppConfig.surfaceType) {
			bindButton.setPadding(0, 0, 0, 0);
			bindButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else if (2 == AppConfig.surfaceType) {
			bindButton.setPadding(0, 0, 0, 0);
			bindButton.setBackgroundDrawable(DrawableFactory
					.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			bindButton.setBackgroundDrawable(ResourceLoader
							.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		}
		bindButton.setTextSize(12);
		bindButton.setOnClickListener(this);
		bodyLayout.addView(bindButton, bindingButtonParams);

		RelativeLayout midLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams midLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		midLayoutParams.addRule(RelativeLayout.ABOVE, 53);
		midLayout.setGravity(Gravity.CENTER);
		midLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 10));
		bodyLayout.addView(midLayout, midLayoutParams);

		ImageView centerView = new ImageView(context);
		// Ids 54 and 55 chain the icon, the first tip and the second tip vertically through BELOW
		// rules.
		centerView.setId(54);
		centerView.setImageDrawable(ResourceLoader.createDrawableFromResource("attention.png"));
		RelativeLayout.LayoutParams centerViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 50), DisplayUtil.getDip(context, 50));
		centerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		midLayout.addView(centerView, centerViewParams);

		TextView tipView1 = new TextView(context);
		tipView1.setId(55);
		RelativeLayout.LayoutParams tipView1Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipView1Params.setMargins(0, DisplayUtil.getDip(context, 8), 0, 0);
		tipView1Params.addRule(RelativeLayout.BELOW, 54);
		tipView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tipView1.setText("普通账号容易丢失，绑定手机更安全");
		tipView1.setTextSize(12);
		tipView1.setTextColor(0xff696969);
		midLayout.addView(tipView1, tipView1Params);

		TextView tipView2 = new TextView(context);
		RelativeLayout.LayoutParams tipView2Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipView2Params.addRule(RelativeLayout.BELOW, 55);
		tipView2Params.setMargins(0, 0, 0, DisplayUtil.getDip(context, 8));
		tipView2.setGravity(Gravity.CENTER_HORIZONTAL);
	
		// Masks the middle digits of the phone number for display
		StringBuilder sb = new StringBuilder(this.phoneNumber);
		String strusername;

		// Each branch masks five characters from index 3 and only the highlight color differs. For
		// example, "13812345678" becomes "138*****678". For a five-character number such as
		// "13812", the end index is clamped to the length, giving "138*****".
		if (1 == AppConfig.surfaceType) {
			strusername = "是否绑定手机号<font color=\"#5AA6E4\"> "
					+ sb.replace(3, 8, "*****").toString() + "</font>";
		} else if (2 == AppConfig.surfaceType) {
			strusername = "是否绑定手机号<font color=\"#66CDCC\"> "
					+ sb.replace(3, 8, "*****").toString() + "</font>";
		} else {
			strusername = "是否绑定手机号<font color=\"#ED741E\"> "
					+ sb.replace(3, 8, "*****").toString() + "</font>";
		}

		// Html.fromHtml turns the font tag into a colored span, so only the masked number takes
		// the highlight color while the rest uses the gray text color.
		tipView2.setText(Html.fromHtml(strusername));
		tipView2.setTextSize(12);
		tipView2.setTextColor(0xff696969);
		midLayout.addView(tipView2, tipView2Params);
			

	}

	@Override
	protected void buildBottomBar(Context context) {
		// The bottom bar holds no children; it exists only as id 52, the target of the body's
		// ABOVE rule.
		RelativeLayout tabLayout = new RelativeLayout(context);
		tabLayout.setId(52);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.getDip(context, 40));
		tabLayout.setPadding(0, DisplayUtil.getDip(context, 8), 0, DisplayUtil.getDip(context, 8));
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		addView(tabLayout, tabLayoutParams);
	}

	@Override
	public void onClick(View view) {
		// The close path runs no request; it dismisses and continues straight to the real-name
		// check, as a successful bind does.
		if (view == closeImage) {
			finishListener.onFinish();
			GameSdkCore.getInstance(mContext).checkRealNameDefault();
		} else if (view == bindButton) {// 完成绑定
			// The parser turns the response into a BindResponse, and the callback branches on its
			// code string.
			PostTask<BindResponse> request = new PostTask<BindResponse>(mContext,new KeyPhoneResultParser(),new ResultCallback<BindResponse>() {
				@Override
				public void onSuccess(BindResponse object, String passthrough) {
					// Code "0" means success: the profile phone is stored masked with four stars
					// at indices 3 to 6. For example, "13812345678" is saved as "138****5678",
					// which differs from the five-star display mask.
					if ("0".equals(object.getCode())) {
						Toast.makeText(mContext, "手机号绑定成功", Toast.LENGTH_SHORT).show();
						StringBuilder sb = new StringBuilder(phoneNumber);
						UserInfo2 userInfo = GameSdkCore.getInstance(mContext).getUserInfo();
						userInfo.setPhone(sb.replace(3, 7, "****").toString());
						GameSdkCore.getInstance(mContext).saveUserInfo(userInfo);
						finishListener.onFinish();
						GameSdkCore.getInstance(mContext).checkRealNameDefault();
					}else if("U_023".equals(object.getCode())) {
						Toast.makeText(mContext, "绑定失败，该号码已被其他账号绑定", Toast.LENGTH_SHORT).show();
						finishListener.onFinish();
						PhoneLoginDialog safe = PhoneLoginDialog.getInstance(mContext);
						safe.show();
					}else {
						// Any other code keeps the view open and shows the server message, so the
						// user can retry.
						Toast.makeText(mContext, object.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(int errorCode, String errorMessage, String passthrough) {
					// Transport or parse failures also leave the view open.
					GameSdkCore.showToast(mContext, errorMessage);
				}
			});
			// The loading dialog is given the request as its task and the request reports progress
			// to it; cancel is hidden, so the request cannot be aborted from the dialog.
			LoadingDialog dialog = LoadingDialog.getInstance(mContext);
			dialog.setContent("加载中...");
			dialog.setTask(request);
			dialog.setShowCancel(false);
			request.setProgressView(dialog);
			// Starts from the SDK's common request fields and adds the current user's core user
			// value, session id and the unmasked number.
			JSONObject object = GameSdkCore.buildRequestJson(mContext);
			try {
				object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
				object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
				object.put("phone", phoneNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The endpoint address and the serialized body are passed as the two string arguments.
			request.execute(new String[] { "https://passport.example/user_api_v2/mobile_gateway_binding",object.toString() });
		}
	}
}
