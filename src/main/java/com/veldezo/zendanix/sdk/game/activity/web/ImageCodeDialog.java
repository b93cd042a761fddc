/*
 * Overlays the screen with a dimmed layer and a centred panel holding a code field, an image
 * fetched from the passport service, and a confirm button. initData posts a JSON request built
 * from the common SDK fields plus the service name and optional phone number, then shows the
 * returned Base64 image; tapping the image repeats the request. The confirm button passes
 * non-empty input to the ImageCodeListener, and a tap on the dimmed area calls the
 * OnFinishListener. Views are built by the four-argument constructor, but the first image loads
 * only when the caller invokes initData, and both listeners must be set before the user can tap.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.game.parser.ImageParser;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCodeDialog extends BaseLayout implements OnClickListener {

	/**
	 * Set only by the four-argument constructor; used for the request and for toasts.
	 */
	private Context mContext;
	private String serviceName;
	private EditText codeInput;
	private ImageView codeImage;
	private Button confirmButton;
	private String phoneNumber;
	private String buttonText;
	private ImageCodeListener verifyListener;
	private OnFinishListener finishListener;
	
	public void setVerifyListener(ImageCodeListener verifyImageCodeListener){
		this.verifyListener = verifyImageCodeListener;
	}

	public void setFinishListener(OnFinishListener onFinishActivity) {
		this.finishListener = onFinishActivity;
	}

	/**
	 * Builds no views and leaves every field null; only the four-argument constructor calls init.
	 */
	public ImageCodeDialog(Context context) {
		super(context);
	}
	
	/**
	 * 
	 * @param context
	 * @param phoneNumber 如果手机号为空字符串，表示不传递
	 * @param serviceName 服务名
	 * @param buttonText 按钮名称
	 */
	public ImageCodeDialog(Context context,String phoneNumber, String serviceName,String buttonText){
		super(context);
		// Fields are assigned before init because initViews reads buttonText for the button label.
		this.mContext = context;
		this.phoneNumber=phoneNumber;
		this.serviceName = serviceName;
		this.buttonText = buttonText;
		init(context);
	}
	
	public void initData() {
		
		// A new task and callback are built on each call, so every tap on the image sends a fresh
		// request.
		PostTask<CaptchaResult> request = new PostTask<CaptchaResult>(mContext, null, new ImageParser(), new ResultCallback<CaptchaResult>() {
			
			@Override
			public void onSuccess(CaptchaResult result, String passthroughData) {
				
				// decodeBitmap may return null, which clears the image.
				if (codeImage != null) {
					codeImage.setImageBitmap(decodeBitmap(result.getContent()));
				}
			}
			
			@Override
			public void onError(int errorCode, String msg, String passthroughData) {
				
				// Failure leaves the previous image in place and only shows the server message.
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
		JSONObject requestJson = GameSdkCore.buildRequestJson(mContext);
		try {
			// When StringUtil2 reports the number empty, the phone key is left out of the request
			// instead of being sent blank.
			if (!StringUtil2.isEmpty(phoneNumber)) {
				requestJson.put("phone", phoneNumber);
			}
			
			requestJson.put("service", serviceName);
		} catch (JSONException e) {
			
			// A JSONException is only printed; the request is still sent with the keys added so
			// far.
			e.printStackTrace();
		}
		request.setNeedDecrypt(false);
		request.execute(new String[] { "http://passport.example/user_api_v2/get_verify_code", requestJson.toString() });
	}
	
	/**
	 * Returns null when Base64.decode throws on malformed input (caught below) or when
	 * decodeByteArray cannot read the bytes as an image.
	 */
	public Bitmap decodeBitmap(String content) {
		Bitmap decodeBitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(content, Base64.DEFAULT); 
			decodeBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
			bitmapArray.length);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return decodeBitmap;
	}

	@Override
	protected void init(Context context) {

		// Views are built last; initConfig and initResources are empty here.
		initConfig(context);
		initResources(context);
		initViews(context);
	}

	@Override
	protected void initConfig(Context context) {

	}

	@Override
	protected void initViews(Context context) {

		// 全屏的 control 使顶部活动取消
		LinearLayout fullscreenLayout = new LinearLayout(context);
		android.widget.RelativeLayout.LayoutParams fullscreenParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
		// ARGB 0x22000000 is black at 34/255 alpha, about 13 percent, so the screen behind stays
		// visible.
		fullscreenLayout.setBackgroundColor(0x22000000);
		fullscreenLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tapping anywhere outside the panel closes the dialog through the finish
				// listener.
				finishListener.onFinish();
			}
		});
		addView(fullscreenLayout, fullscreenParams);
		
		// 主体 control
		RelativeLayout bodyLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams bodyParams = new android.widget.RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 150));
		// The panel is 240 by 150 dp, centred in the overlay.
		bodyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bodyLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
        bodyLayout.getBackground().setAlpha(255);
        // 30 dp padding on left, right and bottom but none on top, so the button sits 30 dp above
        // the panel's lower edge.
        bodyLayout.setPadding(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        // The empty listener makes the panel consume its own taps; otherwise they would fall
        // through to the dimmed layer underneath and close the dialog.
        bodyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		addView(bodyLayout, bodyParams);
		
		confirmButton = new Button(context);
		android.widget.RelativeLayout.LayoutParams okButtonParams = new android.widget.RelativeLayout.LayoutParams(-1,
				DisplayUtil.getDip(context, 26));
		// Surface types 1 and 2 get a theme-coloured background with corner radius 4; every other
		// type uses the orange nine-patch.
		if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
			// 都是风格 1 2
			confirmButton.setPadding(0, 0, 0, 0);
			confirmButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), AppConfig.getInstance().getThemeColor(), 4));
		} else {
			// 其他风格默认
			confirmButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
			
		}

		// -1 is RelativeLayout.TRUE, pinning the full-width 26 dp button to the panel bottom.
		okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		confirmButton.setText(buttonText);
		confirmButton.setTextSize(12);
		confirmButton.setTextColor(0xffffffff);
		confirmButton.setOnClickListener(this);
		bodyLayout.addView(confirmButton, okButtonParams);
		
		codeInput = new EditText(context);
		android.widget.RelativeLayout.LayoutParams verifyCodeParams = new android.widget.RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 110), DisplayUtil.getDip(context, 30));
		verifyCodeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// Field and image share the 40 dp top margin and 30 dp height, so they form one row; the
		// panel's inner width is 240 − 2·30 = 180 dp, which leaves 180 − 110 − 60 = 10 dp between
		// them.
		verifyCodeParams.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		codeInput.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "edit_text.9.png"));
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE); 
        codeInput.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
        codeInput.setHint("输入右图验证码");
        codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        codeInput.setTextSize(12);
        bodyLayout.addView(codeInput, verifyCodeParams);
        
        codeImage = new ImageView(context);
		android.widget.RelativeLayout.LayoutParams verifyParams = new android.widget.RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 60), DisplayUtil.getDip(context, 30));
		verifyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		verifyParams.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		// The image itself is the refresh control; onClick calls initData for it.
		codeImage.setOnClickListener(this);
		bodyLayout.addView(codeImage, verifyParams);
	}

	@Override
	protected void initResources(Context context) {

	}

	/**
	 * Receives the raw, non-empty text; checking it against the server is left to the implementer.
	 */
	public interface ImageCodeListener {
		
		public void onCodeEntered(String verifyCode);
	}
	
	@Override
	public void onClick(View v) {
		
		// Views are matched by identity against the fields set in initViews; clicks from other
		// views do nothing.
		if (v == codeImage) {
			// 刷新验证图片
			initData();
		} else if (v == confirmButton) {
			String verifyCode = codeInput.getText().toString();
			// An empty entry shows a toast and never reaches the listener.
			if (StringUtil2.isEmpty(verifyCode)) {
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			//验证验证码正确性
			verifyListener.onCodeEntered(verifyCode);
		} 
	}
}
