/*
 * Shows a download prompt drawn from a bundled background image. It has a transparent tap area in
 * the top-right corner and a transparent full-width button along the bottom. The bottom button
 * dismisses the dialog, reports the event through NetMethod and then starts the download through
 * DownloadLauncher. The back key and outside touches are ignored, so on screen only these two tap
 * areas close it.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.DownloadLauncher;

/**
 * dialog
 * 
 */
public class DownloadDialog extends BaseDialog implements View.OnClickListener {
	private String title = "";
	private String info = "";

	public DownloadDialog(Context context) {
		super(context);
	}

	public DownloadDialog(Context context, String title, String info) {
		super(context);
		this.title = title;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		buildContent();
	}

	private void buildContent() {
		int margin = DisplayUtil.getDip(getContext(), 5);

		LinearLayout linearLayoutMain = new LinearLayout(getContext());
		linearLayoutMain.setBackgroundColor(0x00000000);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutMain.setLayoutParams(layoutParams);
		setContentView(linearLayoutMain);

		RelativeLayout linearLayout = new RelativeLayout(getContext());
		// The outer frame is 320x270 dp with a translucent background, and the inner layout of the
		// same size carries the image.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(getContext(), 270));
		linearLayout.setLayoutParams(lParams);
		linearLayout.setBackgroundColor(0x44EFEFEF);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayoutMain.addView(linearLayout);

		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 320), DisplayUtil.getDip(getContext(), 270));
		relativeLayout.setLayoutParams(rlParams);
		relativeLayout.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_wjy_load_bg.png"));
		linearLayout.addView(relativeLayout);

		ImageView closeView = new ImageView(getContext());
		// A 22 dp square tap target with no image of its own, pinned to the top-right corner 5 dp
		// from the top and 10 dp from the right edge; tapping it only dismisses.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 22), DisplayUtil.getDip(getContext(), 22));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.setMargins(0, margin, 2 * margin, 0);
		closeView.setLayoutParams(closeParams);
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadDialog.this.dismiss();
			}
		});
		closeView.setContentDescription("dialog-image-close");
		relativeLayout.addView(closeView);

		Button loadButton = new Button(getContext());
		// A width of 300 dp plus a 10 dp margin on each side spans the full 320 dp frame, and the
		// button sits 10 dp above the bottom edge.
		RelativeLayout.LayoutParams buttomRlParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 40));
		buttomRlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttomRlParams.setMargins(2 * margin, 0, 2 * margin, 2 * margin);
		// The transparent background makes the button invisible, so the bottom of the background
		// image acts as the tap area.
		loadButton.setBackgroundColor(0x00000000);
		loadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is gone before the report is sent and the
				// download starts.
				DownloadDialog.this.dismiss();
				NetMethod.requireInstance().uploadGuideInstall(0,2,"");
				DownloadLauncher.launchDownload(getContext());
			}
		});
		relativeLayout.addView(loadButton, buttomRlParams);
	}

	/**
	 * 获取弹框，可以在此处做些配置调整
	 */
	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		// 隐藏标题
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;


		// 设置显示位置
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		// Passes this dialog, with which set to 0, to the inherited listener, and only when one is
		// set.
		if (listener != null) {
			listener.onClick(this, 0);
		}
	}
	
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}
}
