/*
 * Builds a screen of package and device details for the login dialog: a top bar with a title and a
 * back button, an empty bottom strip, and a column of text rows between them. init runs the three
 * builders. initInfoItems places its body by the ids 86 and 87 that the bar builders give their
 * containers. Rows read from GameSdkCore, SdkConstants, DeviceInfo and Build. The static helpers
 * getProcessName and isTabletDevice supply the process name and the phone-or-tablet row.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import mobi.zendanix.integrate.i.DeviceInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.List;

import mobi.zendanix.sdk.util.RandomGenerator;

/**
 * 包体信息界面
 */
public class PackageInformationView extends BaseLayout implements View.OnClickListener{
	/**
	 * Set by init and read again when the network row fetches the device info, so it is only
	 * usable after init has run.
	 */
	public Context mContext;
	/**
	 * Passed in by the two-argument constructor and attached to the back button; it stays null
	 * when the one-argument constructor is used.
	 */
	private View.OnClickListener backClickListener;
	private ImageView backButton;
	
	public PackageInformationView(Context context,View.OnClickListener backClick){
		super(context);
		// Must be assigned before init, because initTitleBar hands this field to
		// setOnClickListener; reversing the two lines would leave the back button with a null
		// listener.
		backClickListener=backClick;
		init(context);
	}

	/**
	 * Leaves backClickListener null and does not call init itself.
	 */
	public PackageInformationView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		mContext = context;
		
		// 初始化标题
		initTitleBar(context);
		// Builds the bottom strip that carries id 87, which the body built next is placed above.
		initTipsBar(context);
		
		// 初始化消息信息
		initInfoItems(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		
		// Id 86 is what initInfoItems refers to with RelativeLayout.BELOW, so both numbers must be
		// changed together.
		RelativeLayout tittleLayout=new RelativeLayout(context);
		tittleLayout.setId(86);
		
		// A 48dp bar pinned to the parent's top; the 6dp top padding set below shifts its contents
		// slightly down from the true centre.
		RelativeLayout.LayoutParams tittleLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		tittleLayout.setGravity(Gravity.CENTER);
		tittleLayout.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
		addView(tittleLayout,tittleLayoutParams);
		
		TextView titleTxtView=new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("包体信息");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xFF353535);
		tittleLayout.addView(titleTxtView,titleTxtViewParams);
		
		backButton=new ImageView(context);
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back.png"));
		// A 30dp square with 8dp padding on every side leaves 30 - 8 - 8 = 14dp for the go_back
		// image itself.
		RelativeLayout.LayoutParams backViewParams=new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		backViewParams.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// Clicks go straight to the caller's listener; this view's own onClick is not involved.
		backButton.setOnClickListener(this.backClickListener);
		tittleLayout.addView(backButton,backViewParams);
	}

	@Override
	protected void initInfoItems(Context context) {
		LinearLayout bodyLayout=new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Stretches between the title bar (id 86) and the bottom strip (id 87); if either id
		// changes or is missing, that rule is dropped and the body can overlap that bar.
		mainLayoutParams.addRule(RelativeLayout.BELOW, 86);  
		mainLayoutParams.addRule(RelativeLayout.ABOVE, 87); 
		// The 30dp side margins match those of the bottom strip so the two line up.
		mainLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		addView(bodyLayout,mainLayoutParams);
		
		// 游戏名称	SFZ		ID		BH		BM		网络类型			设备类型          设备型号          系统版本
		
			// 游戏名称
			TextView nameMsg=new TextView(context);
			// Every row uses weight 1 with a wrap_content height, so the vertical layout shares
			// leftover height evenly among the nine rows.
			LinearLayout.LayoutParams nameMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			nameMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			nameMsg.setGravity(Gravity.CENTER_VERTICAL);
			nameMsg.setTextSize(12);
			nameMsg.setText("游戏名称 : "+GameSdkCore.getInstance(context).getGameName());
			nameMsg.setTextColor(0xFF353535);
			bodyLayout.addView(nameMsg,nameMsgParams);
			
			// SFZ
			TextView sfzMsg=new TextView(context);
			LinearLayout.LayoutParams sfzMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			sfzMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			sfzMsg.setGravity(Gravity.CENTER_VERTICAL);
			sfzMsg.setTextSize(12);
			sfzMsg.setText("SFZ : "+SdkConstants.userName);
			sfzMsg.setTextColor(0xFF353535);
			bodyLayout.addView(sfzMsg,sfzMsgParams);
			
			// ID
			TextView bhID=new TextView(context);
			LinearLayout.LayoutParams bhIDParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			bhIDParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			bhID.setGravity(Gravity.CENTER_VERTICAL);
			bhID.setTextSize(12);
			bhID.setText("ID : "+GameSdkCore.getInstance(context).getGameId());
			bhID.setTextColor(0xFF353535);
			bodyLayout.addView(bhID,bhIDParams);
			
			// BH
			TextView bhMsg=new TextView(context);
			LinearLayout.LayoutParams bhMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			bhMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			bhMsg.setGravity(Gravity.CENTER_VERTICAL);
			bhMsg.setTextSize(12);
			// The package id, a literal "H" and the result of RandomGenerator.getRandomNumber(8)
			// are joined, and the text is rebuilt every time this method runs.
			bhMsg.setText("BH : "+GameSdkCore.getInstance(context).getPackageId2()+"H"+RandomGenerator.getRandomNumber(8));
			bhMsg.setTextColor(0xFF353535);
			bodyLayout.addView(bhMsg,bhMsgParams);
			
			// BM
			TextView bmMsg=new TextView(context);
			LinearLayout.LayoutParams bmMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			bmMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			bmMsg.setGravity(Gravity.CENTER_VERTICAL);
			bmMsg.setTextSize(12);
			// replace removes every "com." in the process name, not just a leading one, so
			// "com.example.game" becomes "example.game" before two generated lowercase parts of
			// lengths 6 and 4 are appended. An unmatched process gives "", so the text then starts
			// with a dot.
			bmMsg.setText("BM : "+getProcessName(context).replace("com.", "")+"."+RandomGenerator.getRandomStringInLowerCase(6)+"."+RandomGenerator.getRandomStringInLowerCase(4));
			bmMsg.setTextColor(0xFF353535);
			bodyLayout.addView(bmMsg,bmMsgParams);
			
			// 网络环境
			TextView networkMsg=new TextView(context);
			LinearLayout.LayoutParams networkMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			networkMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			networkMsg.setGravity(Gravity.CENTER_VERTICAL);
			networkMsg.setTextSize(12);
			
			// A null DeviceInfo is shown as the no-permission message instead of reading a network
			// type.
			DeviceInfo infoMain=GameSdkCore.getInstance(mContext).getDeviceInfo();
			if(infoMain==null){
				networkMsg.setText("网络环境 : 无权限获取网络类型");
			}else{
				// Type 1 is shown as WIFI and 0 as no network; every other value falls to the
				// mobile-network text.
				if(infoMain.getNetworkType() == 1){
					networkMsg.setText("网络环境 : WIFI");
				}else if(infoMain.getNetworkType() == 0){
					networkMsg.setText("网络环境 : 无网络");
				} else {
					networkMsg.setText("网络环境 : 移动网络");
				}
			}
			
			networkMsg.setTextColor(0xFF353535);
			bodyLayout.addView(networkMsg,networkMsgParams);
			
			// 设备类型
			TextView deviceTypeMsg=new TextView(context);
			LinearLayout.LayoutParams deviceTypeMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			deviceTypeMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			deviceTypeMsg.setGravity(Gravity.CENTER_VERTICAL);
			deviceTypeMsg.setTextSize(12);
			// The tablet check depends only on the screen size class, so a large phone
			// configuration is also labelled as a tablet.
			deviceTypeMsg.setText("设备类型 : "+(isTabletDevice(context)?"平板电脑":"手机"));
			deviceTypeMsg.setTextColor(0xFF353535);
			bodyLayout.addView(deviceTypeMsg,deviceTypeMsgParams);
			
			// 设备型号
			TextView deviceModelMsg=new TextView(context);
			LinearLayout.LayoutParams deviceModelMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			deviceModelMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			deviceModelMsg.setGravity(Gravity.CENTER_VERTICAL);
			deviceModelMsg.setTextSize(12);
			deviceModelMsg.setText("设备型号 : "+Build.MODEL);
			deviceModelMsg.setTextColor(0xFF353535);
			bodyLayout.addView(deviceModelMsg,deviceModelMsgParams);
			
			// 系统版本
			TextView systemMsg=new TextView(context);
			LinearLayout.LayoutParams systemMsgParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
			systemMsgParams.setMargins(DisplayUtil.getDip(context, 20), 0, 0, 0);
			systemMsg.setGravity(Gravity.CENTER_VERTICAL);
			systemMsg.setTextSize(12);
			systemMsg.setText("系统版本 : "+Build.VERSION.RELEASE);
			systemMsg.setTextColor(0xFF353535);
			bodyLayout.addView(systemMsg,systemMsgParams);
	}

	@Override
	protected void initTipsBar(Context context) {
		RelativeLayout tipsLayout=new RelativeLayout(context);
		// Id 87 is the anchor that the body uses with RelativeLayout.ABOVE.
		tipsLayout.setId(87);
		
		// A 20dp strip pinned to the bottom with no children; it only reserves space under the
		// body, and its 10dp top padding leaves 10dp inside.
		RelativeLayout.LayoutParams tipsLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 20));
		tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		tipsLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		tipsLayout.setPadding(0, DisplayUtil.getDip(context, 10), 0, 0);
		addView(tipsLayout,tipsLayoutParams);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 获取当前进程的名字
	 */
	public static String getProcessName(Context context) {
		// Matches this process's pid against the running-process list and returns the first entry
		// with that pid.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : list) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		// Reached when no entry matches; callers receive an empty string rather than null.
		return "";
	}
	
	/**
	 * 判断是否是平板电脑
	 */
	public static boolean isTabletDevice(Context context) {
		// Masks out the size bits of screenLayout and compares them as ordered values, so
		// SIZE_LARGE and SIZE_XLARGE give true while SIZE_SMALL, SIZE_NORMAL and SIZE_UNDEFINED
		// (0) give false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
