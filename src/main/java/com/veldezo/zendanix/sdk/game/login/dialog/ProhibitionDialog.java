/*
 * Shows a fixed "cannot log in" notice for a game that has stopped operating, with an exit button,
 * a download button and a contact-service link. onCreate configures the window and then builds a
 * white rounded card that holds, in order, a title, a message, the button row, and a text that
 * opens a ServiceDialog. Exit dismisses the dialog, finishes the host activity and asks the SDK
 * manager to force quit. Download calls launchMainApp, which opens a separate installed app with
 * encrypted user info, or, when that app is missing, starts a download activity inside this app.
 * Unlike the other login dialogs, this one is not a singleton: each constructor call makes a new
 * dialog.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.crypto.AesCipher;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.ServiceDialog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.login.activity.ProhibitionLoginLoadActivity;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.PackageUtil;

import org.json.JSONObject;

/**
 * 游戏停止运营时显示的无法登录对话框，可退出游戏或去万精游下载其他游戏。
 */
public class ProhibitionDialog extends BaseDialog implements android.view.View.OnClickListener { 

	/**
	 * The constructor's context is the one the exit button casts to Activity and finishes, so it
	 * must be an Activity by the time that button is used.
	 */
	private Context context;
	private Button exitButton;
	private Button downloadButton;
	private int loadState = 0;
	/**
	 * 用户客服
	 */
	private ServiceDialog serviceDialog;
	public ProhibitionDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window is configured before the layout because requestFeature must come before
		// setContentView.
		super.onCreate(savedInstanceState);
		// 设置LP
		configureWindow();
		// 界面初始化
		buildLayout();
	}
	
	/**
	 * 构建对话框界面
	 */
	private void buildLayout(){
		int padding;
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		backgroudLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);
		
		LinearLayout.LayoutParams llLayoutParams;
		LinearLayout llRoot = new LinearLayout(getContext());
		// The 330x280 dp card is centred around a 320x270 dp white content box, which leaves a 5
		// dp rim on each side inside the rounded corners.
		llLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 330),
				DisplayUtil.getDip(getContext(), 280));
		llRoot.setBackgroundDrawable(DrawableFactory.createRoundBackground(
				getContext(), Color.WHITE, 8));
		llRoot.setGravity(Gravity.CENTER);
		llRoot.setLayoutParams(llLayoutParams);
		backgroudLayout.addView(llRoot);
		
		LinearLayout llContent = new LinearLayout(getContext());
		LinearLayout.LayoutParams scrollLayout = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 320),
				DisplayUtil.getDip(getContext(), 270));
		llContent.setBackgroundColor(Color.WHITE);
		llContent.setOrientation(LinearLayout.VERTICAL);
		padding = DisplayUtil.getDip(getContext(), 15);
		// With padding at 15 dp this gives 30 dp left and right and 15 dp top and bottom.
		llContent.setPadding(padding * 2, padding, padding * 2, padding);
		llContent.setLayoutParams(scrollLayout);
		llRoot.addView(llContent);
		// The parts stack vertically in this order, and the contact link is added below the
		// buttons.
		llContent.addView(createTitlePart());
		llContent.addView(createContentPart());
		llContent.addView(createButtonPart(context));
		
		// padding now means 5 dp, so the contact link gets a 10 dp margin above and 5 dp below.
		padding = DisplayUtil.getDip(getContext(), 5);
		TextView phoneTitle = new TextView(getContext());
		
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		phoneTitle.setGravity(Gravity.CENTER_VERTICAL);
		param2.setMargins(0, padding * 2, 0, padding);
		phoneTitle.setLayoutParams(param2);
		phoneTitle.setText("联系客服");
		phoneTitle.setTextColor(AppConfig.getInstance().getThemeColor());
		phoneTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

		llContent.addView(phoneTitle);
		// A single ServiceDialog is built together with the layout and shown again on each tap,
		// not created per tap.
		serviceDialog=new ServiceDialog(getContext());
		phoneTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				serviceDialog.show();
			}
		});
	}
	private View createTitlePart() {
		RelativeLayout rlRoot = new RelativeLayout(getContext());
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlRoot.setLayoutParams(llLayoutParams);
		TextView tvTitle = new TextView(getContext());
		RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvTitle.setText("无法登录");
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.getPaint().setFakeBoldText(true); //加粗
		// setTextSize with one argument uses sp units.
		tvTitle.setTextSize(22);
		tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);// 使得文本在父中居中
		tvTitle.setLayoutParams(tvLayoutParams);
		tvTitle.setGravity(Gravity.CENTER);
		rlRoot.addView(tvTitle);
		return rlRoot;
	}
	private View createContentPart() {
		RelativeLayout rlContent = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 130));
		rlContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContent.setLayoutParams(rlContentParams);
		TextView tvContent = new TextView(getContext());
		RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvContent.setText("抱歉，游戏已停止运营！可以去万精游APP（4MB）下载其他游戏");
		tvContent.setTextSize(18);
		tvContent.setTextColor(Color.BLACK);
		rlContent.addView(tvContent, tvContentParams);
		return rlContent;
	}
	@Override
	public void onClick(View v) {
	}

	private View createButtonPart(final Context context) {
		LinearLayout buttonRoot=new LinearLayout(getContext());
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		buttonRoot.setOrientation(LinearLayout.HORIZONTAL);
		buttonRoot.setGravity(Gravity.CENTER_VERTICAL);
		buttonRoot.setLayoutParams(llLayoutParams);
		
		exitButton=new Button(context);
		exitButton.setBackgroundDrawable(DrawableFactory
				.createStrokedBackground(getContext(), Color.WHITE, 4,
						AppConfig.getInstance().getThemeColor(), 1));
		// Weight 1 on both buttons splits the row width equally, and the 5 dp margins on the inner
		// sides leave a 10 dp gap between them.
		LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 44), 1);
		registerLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 5),
				0);
		exitButton.setLayoutParams(registerLayoutParams);
		exitButton.setText("退出游戏");
		exitButton.setTextColor(AppConfig.getInstance().getThemeColor());
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setPadding(0, 0, 0, 0);
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before its activity finishes and before the force quit;
				// an exception from forceQuit is only printed, and by then the activity is already
				// finishing.
				ProhibitionDialog.this.dismiss();
				((Activity)context).finish();
				try{
					ZendaNixSDKManager.getInstance(context).forceQuit();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		buttonRoot.addView(exitButton);
		
		downloadButton = new Button(context);
		downloadButton.setBackgroundDrawable(DrawableFactory.createRoundBackground(
				getContext(), AppConfig.getInstance().getThemeColor(), 4));
		LinearLayout.LayoutParams loadButtonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 44), 1);
		loadButtonLayoutParams.setMargins(DisplayUtil.getDip(context, 5), 0, 0,
				0);
		downloadButton.setLayoutParams(loadButtonLayoutParams);
		downloadButton.setText("下载其他游戏");
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setPadding(0, 0, 0, 0);
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchMainApp(context);
			}
		});
		buttonRoot.addView(downloadButton);
		return buttonRoot;
	}
	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		LayoutParams lp = dialogWindow.getAttributes();

		lp.flags = LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		this.setCanceledOnTouchOutside(false);

	}
	// 打开万精游
	public static void launchMainApp(Context context){
		if(isMainAppInstalled(context)){
			// The custom action and the setPackage call below limit delivery to that single
			// package.
			Intent intent = new Intent("mobi.zendanix.wanjingyou.SkipForMainPropose");
			try {
				// User info goes into JSON under three keys; on Android, putting null removes a
				// key, so a user id of 0 leaves USER_ID out, while an id of 42 is written as the
				// string "42".
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("LOGIN_ACCOUNT",  GameSdkCore.getInstance(context).getUserInfo().getCoreUser());
				jsonObject.put("SESSION_KEY", GameSdkCore.getInstance(context).getUserInfo().getSessionKey());
				jsonObject.put("USER_ID",  GameSdkCore.getInstance(context).getUserInfo().getUserId()==0?null:GameSdkCore.getInstance(context).getUserInfo().getUserId()+"");
				
				String content = jsonObject.toString();
				AesCipher encrip = new AesCipher();
				// The JSON text is encrypted with AesCipher under the given key string and
				// attached as the USER_INFO extra.
				String content2 =encrip.encrypt("USER_INFO_KEY_PLACEHOLDER",
						content);
				intent.putExtra("USER_INFO", content2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setPackage("mobi.zendanix.wanjingyou");
			context.startActivity(intent);
		}else{
			Intent intent = new Intent();
			// An explicit class intent, so the fallback screen opens inside this app instead of
			// being resolved elsewhere.
			intent.setClass(context, ProhibitionLoginLoadActivity.class);
			context.startActivity(intent);
		}
	}
	// 判断是否安装万精游
	public static boolean isMainAppInstalled(Context context) {
		// Checks the same package name that launchMainApp targets with setPackage.
		return PackageUtil.isAppInstalled(context, "mobi.zendanix.wanjingyou");
	}
}
