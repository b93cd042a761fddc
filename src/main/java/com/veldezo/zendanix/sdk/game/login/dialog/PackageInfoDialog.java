/*
 * Shows the package information view in an untitled dialog that is kept as one static instance.
 * getInstance reuses the stored dialog unless the activity it was built with is finishing or
 * destroyed; in that case it builds a new dialog for the given context. onCreate configures the
 * window first and then builds a fixed 300x250 dp layout that hosts the information view. The
 * view's click and the back key both go through dismissInstance, which closes the dialog and
 * clears the static field, so the next getInstance builds a fresh dialog with new views.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.login.dialog2.ContactServiceView;
import com.veldezo.zendanix.sdk.game.login.dialog2.PackageInformationView;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 显示PackageInformationView的对话框（单例）。
 * 通过PackageInfoDialog.getInstance(context) 返回实例，然后show()。
 */
public class PackageInfoDialog extends BaseDialog {

	/**
	 * Comes from the first getInstance() call; other contexts passed later are ignored until
	 * dismissInstance() clears the instance or the activity it came from is finishing or destroyed.
	 */
	private Context mContext;
	private static PackageInfoDialog instance = null;
	private ContactServiceView placeholderView;
	private PackageInformationView packageInfoView;
	private RelativeLayout rootLayout;

	private PackageInfoDialog(Context context) {
		super(context);
		mContext = context;
	}

	public static PackageInfoDialog getInstance(Context context) {
		// A stale instance is dropped before the null check, so a dialog tied to a dead activity
		// is not handed out again; a context that is not an Activity never counts as gone.
		if (instance != null && isContextGone(instance.mContext)) {
			instance = null;
		}
		if (instance == null) {
			// Double-checked creation: the second null check inside the lock stops two threads
			// that both saw null from each building a dialog.
			synchronized (PackageInfoDialog.class) {
				if (instance == null) {
					instance = new PackageInfoDialog(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns true only for an Activity that is finishing or destroyed; isDestroyed exists from
	 * API 17, so on older versions only isFinishing is checked.
	 */
	private static boolean isContextGone(Context context) {
		if (!(context instanceof Activity)) {
			return false;
		}
		Activity activity = (Activity) context;
		return activity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}

	public static void dismissInstance() {
		if (instance != null) {
			// Dismiss before clearing, so the dialog on screen closes and the next getInstance
			// starts from a new dialog.
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// configureWindow must run before buildLayout, because requestFeature is only accepted
		// before setContentView adds content to the window.
		super.onCreate(savedInstanceState);
		// 设置LP
		configureWindow();
		// 界面初始化
		buildLayout();
	}

	/**
	 * 构建对话框界面
	 */
	private void buildLayout() {
		LinearLayout backgroudLayout = new LinearLayout(getContext());
		// ARGB colour with alpha 0x44, so a light grey that is mostly see-through.
		backgroudLayout.setBackgroundColor(0x44efefef);
		LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(getContext(), 300), DisplayUtil.getDip(getContext(), 250));
		backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroudLayout.setGravity(Gravity.CENTER);
		backgroudLayout.setLayoutParams(backgroudParams);
		setContentView(backgroudLayout);

		// The inner layout is the same 300x250 dp as the outer one, so its nine-patch background
		// covers the whole dialog area.
		rootLayout = new RelativeLayout(mContext);
		rootLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "login_bg.9.png"));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.getDip(mContext, 300),
				DisplayUtil.getDip(mContext, 250));
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(layoutParams);

		backgroudLayout.addView(rootLayout);


		// Closing goes through dismissInstance rather than dismiss, so the static reference is
		// cleared as well.
		packageInfoView = new PackageInformationView(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissInstance();
			}
		});
		RelativeLayout.LayoutParams packageInformationViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(mContext, 300),
				DisplayUtil.getDip(mContext, 250));
		rootLayout.addView(packageInfoView,packageInformationViewParams);
	}

	private void configureWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setGravity(Gravity.CENTER);

		LayoutParams lp = dialogWindow.getAttributes();

		// Assigning flags replaces whatever flags the window had with FLAG_FULLSCREEN alone.
		lp.flags = LayoutParams.FLAG_FULLSCREEN;
		lp.x = 0;
		lp.y = 0;

		dialogWindow.setAttributes(lp);
		// Outside touches do nothing; the dialog closes only through the view's click or the back
		// key.
		this.setCanceledOnTouchOutside(false);

	}

	@Override
	public void onBackPressed() {
		dismissInstance();
	}


}
