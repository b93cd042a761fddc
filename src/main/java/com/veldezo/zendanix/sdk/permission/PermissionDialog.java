/*
 * Shows a non-cancellable explanation that lists the requested permissions; on confirm it
 * dismisses itself and starts the request. On Android 6.0 and later with an Activity context, a
 * headless RequestFragment is added, which asks the system in onCreate and passes the grant
 * results to PermissionHelper.notifyResult before removing itself. Otherwise the current grant
 * state from PermissionHelper.checkResults goes to the same method, so each confirm ends in one
 * notifyResult call.
 */
package com.veldezo.zendanix.sdk.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 说明为什么需要权限的对话框。点"确定"后向系统申请这些权限，结果经
 * PermissionHelper.setPermissionListener 设置的监听器返回；无论是否授予都会回调。
 */
public class PermissionDialog extends Dialog {

	/**
	 * The fragment has no view, so this tag is its only name in the FragmentManager.
	 */
	private static final String FRAGMENT_TAG = "zendanix_permission_request";
	/**
	 * Checked in onRequestPermissionsResult so that results of other requests pass this fragment
	 * by.
	 */
	private static final int REQUEST_CODE = 1024;

	private final Context context;
	private final String[] permissions;

	public PermissionDialog(Context context, String[] permissions) {
		super(context);
		this.context = context;
		this.permissions = permissions;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Neither the back key nor a touch outside closes the dialog, so the confirm button is the
		// only way out, and it always leads to a result callback.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(buildContent());
	}

	private View buildContent() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int padding = dip(20);
		root.setPadding(padding, dip(16), padding, dip(16));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dip(8));
		root.setBackgroundDrawable(background);
		root.setMinimumWidth(dip(280));

		TextView title = new TextView(context);
		title.setText("权限申请");
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setGravity(Gravity.CENTER);
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView message = new TextView(context);
		message.setText(buildMessage());
		message.setTextColor(0xff333333);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageParams.topMargin = dip(12);
		root.addView(message, messageParams);

		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first so the dialog is gone before the system permission prompt
				// appears.
				dismiss();
				requestPermissions();
			}
		});
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = dip(16);
		root.addView(confirm, buttonParams);
		return root;
	}

	private String buildMessage() {
		StringBuilder sb = new StringBuilder("为了正常进行游戏，需要获取以下权限：");
		for (String permission : permissions) {
			// The two known permissions get an explanatory line; any other permission is listed by
			// its raw name, such as android.permission.CAMERA as written.
			if ("android.permission.READ_PHONE_STATE".equals(permission)) {
				sb.append("\n· 读取手机状态：用于识别设备，保障账号安全");
			} else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
				sb.append("\n· 存储：用于保存账号信息和游戏资源");
			} else {
				sb.append("\n· ").append(permission);
			}
		}
		return sb.toString();
	}

	/**
	 * 在 Activity 上挂一个不可见的 Fragment 向系统申请，系统的结果回到这个 Fragment。
	 * 不是 Activity 或系统低于 6.0 时不申请，直接回调当前的授予状态。
	 */
	private void requestPermissions() {
		// Runtime requests exist only from API 23; below that, or with a non-Activity context, the
		// current grant state is reported at once.
		if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
			FragmentManager manager = ((Activity) context).getFragmentManager();
			RequestFragment fragment = new RequestFragment();
			Bundle args = new Bundle();
			args.putStringArray("permissions", permissions);
			fragment.setArguments(args);
			// commitAllowingStateLoss lets the add go through even after the Activity has saved
			// its state, where commit would throw.
			manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
		} else {
			PermissionHelper.notifyResult(PermissionHelper.checkResults(permissions, context));
		}
	}

	private int dip(float value) {
		return DisplayUtil.getDip(context, value);
	}

	/**
	 * 只用来申请权限并接收结果，结果交给 PermissionHelper 后自行移除。
	 */
	public static class RequestFragment extends Fragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The request starts as soon as the fragment is created; the permissions travel in the
			// arguments bundle because a recreated fragment keeps its arguments.
			requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			// The fragment removes itself before reporting, so a later request adds a fresh one;
			// grantResults follow the order of the requested array.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			PermissionHelper.notifyResult(grantResults);
		}
	}
}
