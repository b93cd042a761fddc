/*
 * Builds a customer-service contact screen entirely in code: a title bar with a back button, a
 * footer with service hours and a version label, and a body of contact rows. init adds the title
 * bar (id 84), then the footer (id 85), then the body, which RelativeLayout rules place between
 * those two ids. Contact values are read from GameSdkCore when the instance is created, and a row
 * is built only for a non-empty value. When a row is tapped, onClick matches the view against the
 * row fields and either dials the phone number or copies the value to the clipboard with a toast.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.ClipData;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 联系客服
 */
public class ContactServiceView extends BaseLayout implements View.OnClickListener {
	/**
	 * The row text views double as click targets for onClick; each stays null when its value is
	 * empty and its row is skipped.
	 */
	private TextView qqText;
	private TextView phoneText;
	private TextView wechatText;
	private TextView mailboxText;
	/**
	 * Kept from init so copyToClipboard gets the clipboard service through the context the view
	 * was built with.
	 */
	public Context hostContext;
	// QQ公众号、电话、邮箱、微信公众号、服务时间
	private String[][] contactInfo = { { "QQ公众号 : ", GameSdkCore.serviceQq, "1" },
			{ "电话 : ", GameSdkCore.servicePhone, "1" },
			{ "邮箱 : ", GameSdkCore.serviceEmail, "0" },
			{ "微信公众号 : ", GameSdkCore.serviceWechat, "0" },
			{ "服务时间 ", GameSdkCore.serviceTime, "0" } };

	/**
	 * 点击version回调
	 */
	private View.OnClickListener versionClickListener;
	/**
	 * Invoked by the back button without a null check, so setFinishCallback must be called before
	 * the user can tap back.
	 */
	private OnFinishListener finishCallback;

	/**
	 * Unlike the two-argument constructor, this one does not call init itself and leaves
	 * versionClickListener null.
	 */
	public ContactServiceView(Context context) {
		super(context);
	}

	public ContactServiceView(Context context,
			View.OnClickListener versionClick) {
		super(context);
		// Stored before init because initTips attaches this listener to the version label.
		this.versionClickListener = versionClick;
		init(context);
	}

	public void setFinishCallback(OnFinishListener callback) {
		finishCallback = callback;
	}

	@Override
	protected void init(Context context) {
		hostContext = context;
		initTitleBar(context);
		initTips(context);
		initBody(context);
	}

	@Override
	protected void initTitleBar(Context context) {

		// 标题layout
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// Id 84 is the anchor that initBody's BELOW rule refers to; changing it means changing
		// that rule too.
		tittleLayout.setId(84);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 48));
		tittleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// In the two-argument addRule, -1 is RelativeLayout.TRUE, so this just switches the rule
		// on.
		tittleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		tittleLayout.setGravity(Gravity.CENTER);
		tittleLayout
				.setPadding(0, DisplayUtil.getDip(context, 6), 0, 0);
		// super.addView attaches the bar directly to this layout as a sibling of the footer and
		// body, which is what lets their id-based rules see it.
		super.addView(tittleLayout, tittleLayoutParams);

		// 标题text
		TextView titleTxtView = new TextView(context);
		RelativeLayout.LayoutParams titleTxtViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTxtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTxtView.setGravity(Gravity.CENTER);
		titleTxtView.setText("联系客服");
		titleTxtView.setTextSize(18);
		titleTxtView.setTextColor(0xFF353535);
		tittleLayout.addView(titleTxtView, titleTxtViewParams);

		// 返回按钮
		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backViewParams
				.setMargins(DisplayUtil.getDip(context, 10), 0, 0, 0);

		// 8 of padding on each side of a 30 box leaves a 14 image area, while the whole 30 box
		// stays tappable.
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the callback registered through setFinishCallback; this is the only exit
				// action wired up in this view.
				finishCallback.onFinish();
			}
		});
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBody(Context context) {
		// 主体layout
		LinearLayout bodyLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Stretches the body between the title bar (84) and the footer (85); the MATCH_PARENT
		// height is bounded by these two rules.
		mainLayoutParams.addRule(RelativeLayout.BELOW, 84);
		mainLayoutParams.addRule(RelativeLayout.ABOVE, 85);
		mainLayoutParams.setMargins(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 10));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		super.addView(bodyLayout, mainLayoutParams);

		// 电话
		if (!StringUtil2.isEmpty(contactInfo[1][1])) {
			// Row for contactInfo[1] (phone); rows are shown in the order phone, QQ, WeChat,
			// email, which is not the array order.
			RelativeLayout phoneLayout = new RelativeLayout(context);
			// Height 0 with weight 1 makes the visible rows split the body height equally; for
			// example, with three non-empty values each row gets a third.
			LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1);
			bodyLayout.addView(phoneLayout, phoneLayoutParams);

			ImageView phoneIcon = new ImageView(context);
			RelativeLayout.LayoutParams phoneIconParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 16),
					DisplayUtil.getDip(context, 16));
			phoneIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneIcon.setImageDrawable(ResourceLoader
					.createDrawableFromResource("contact_service_phone.png"));
			phoneLayout.addView(phoneIcon, phoneIconParams);

			phoneText = new TextView(context);
			RelativeLayout.LayoutParams phoneMsgParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			phoneMsgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// A left margin of 24 moves the text past the 16-wide icon in the same RelativeLayout;
			// the other rows get the same offset through padding.
			phoneMsgParams.setMargins(DisplayUtil.getDip(context, 24), 0, 0, 0);
			phoneText.setTextSize(12);
			// The suffix only marks the row as tappable to dial; onClick passes the raw value
			// contactInfo[1][1], not this label.
			phoneText.setText("电话 : " + contactInfo[1][1] + "（拨打）");
			phoneText.setOnClickListener(this);
			phoneText.setTextColor(0xFF353535);
			phoneLayout.addView(phoneText, phoneMsgParams);
		}

		// QQ公众号
		if (!StringUtil2.isEmpty(contactInfo[0][1])) {
			// QQ row from contactInfo[0]; tapping it copies that value.
			RelativeLayout qqPublicLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams qqPublicLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1);
			bodyLayout.addView(qqPublicLayout, qqPublicLayoutParams);

			ImageView qqIcon = new ImageView(context);
			RelativeLayout.LayoutParams qqIconParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 16),
					DisplayUtil.getDip(context, 16));
			qqIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			qqIcon.setImageDrawable(ResourceLoader
					.createDrawableFromResource("contact_service_qq.png"));
			qqPublicLayout.addView(qqIcon, qqIconParams);

			qqText = new TextView(context);
			RelativeLayout.LayoutParams qqMsgParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			qqMsgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			qqText.setPadding(DisplayUtil.getDip(context, 24), 0, 0, 0);
			qqText.setTextSize(12);
			qqText.setText("QQ公众号 : " + contactInfo[0][1] + "（复制）");
			qqText.setOnClickListener(this);
			qqText.setTextColor(0xFF353535);
			qqPublicLayout.addView(qqText, qqMsgParams);
		}

		// 微信公众号
		if (!StringUtil2.isEmpty(contactInfo[3][1])) {
			// WeChat row from contactInfo[3]; tapping it copies that value.
			RelativeLayout wxPublicLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams wxPublicLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1);
			bodyLayout.addView(wxPublicLayout, wxPublicLayoutParams);

			ImageView wxIcon = new ImageView(context);
			RelativeLayout.LayoutParams wxIconParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 16),
					DisplayUtil.getDip(context, 16));
			wxIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			wxIcon.setImageDrawable(ResourceLoader
					.createDrawableFromResource("contact_service_wechat.png"));
			wxPublicLayout.addView(wxIcon, wxIconParams);

			wechatText = new TextView(context);
			RelativeLayout.LayoutParams wxMsgParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wxMsgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			wechatText.setPadding(DisplayUtil.getDip(context, 24), 0, 0, 0);
			wechatText.setTextSize(12);
			wechatText.setText("微信公众号 : " + contactInfo[3][1] + "（复制）");
			wechatText.setOnClickListener(this);
			wechatText.setTextColor(0xFF353535);
			wxPublicLayout.addView(wechatText, wxMsgParams);
		}

		// 邮箱
		if (!StringUtil2.isEmpty(contactInfo[2][1])) {
			// Email row from contactInfo[2]; tapping it copies that value.
			RelativeLayout mailboxLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams mailboxLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1);
			bodyLayout.addView(mailboxLayout, mailboxLayoutParams);

			ImageView mailboxIcon = new ImageView(context);
			RelativeLayout.LayoutParams mailboxIconParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 16),
					DisplayUtil.getDip(context, 16));
			mailboxIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mailboxIcon.setImageDrawable(ResourceLoader
					.createDrawableFromResource("contact_service_email.png"));
			mailboxLayout.addView(mailboxIcon, mailboxIconParams);

			mailboxText = new TextView(context);
			RelativeLayout.LayoutParams mailboxMsgParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mailboxMsgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mailboxText.setPadding(DisplayUtil.getDip(context, 24), 0, 0, 0);
			mailboxText.setTextSize(12);
			mailboxText.setText("邮箱 : " + contactInfo[2][1] + "（复制）");
			mailboxText.setOnClickListener(this);
			mailboxText.setTextColor(0xFF353535);
			mailboxLayout.addView(mailboxText, mailboxMsgParams);
		}
	}

	@Override
	protected void initTips(Context context) {
		// 版本号、联系客服时间
		RelativeLayout tipsLayout = new RelativeLayout(context);
		// Id 85 is the anchor for the body's ABOVE rule in initBody.
		tipsLayout.setId(85);
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		// -1 is RelativeLayout.TRUE, so the footer is pinned to the bottom edge.
		tipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		tipsLayoutParams.setMargins(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		tipsLayout.setPadding(0, DisplayUtil.getDip(context, 10), 0, 0);
		super.addView(tipsLayout, tipsLayoutParams);

		// 联系客服时间
		TextView timeMsg = new TextView(context);
		RelativeLayout.LayoutParams timeMsgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeMsg.setTextSize(12);
		// Unlike the body rows, this line is added whatever contactInfo[4][1] holds; Java string
		// concatenation renders a null value as "null".
		timeMsg.setText("服务时间 : " + contactInfo[4][1]);
		tipsLayout.addView(timeMsg, timeMsgParams);

		// version
		TextView versionMsg = new TextView(context);
		RelativeLayout.LayoutParams versionMsgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Aligned to the right of the same footer, while the service time keeps the default
		// top-left position.
		versionMsgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		versionMsg.setGravity(Gravity.TOP);
		versionMsg.setTextSize(12);
		versionMsg.setText("V3.4.5.1");
		// versionClickListener is null when the one-argument constructor was used, and the label
		// then has no click action.
		versionMsg.setOnClickListener(this.versionClickListener);
		tipsLayout.addView(versionMsg, versionMsgParams);
	}

	@Override
	public void onClick(View v) {
		// Compares by identity against the row fields; a skipped row leaves its field null, which
		// never equals a clicked view.
		if (v == phoneText) {
			// Dialing uses the tapped view's context, while the copy branches use hostContext.
			BrowserUtil.callPhone(v.getContext(), contactInfo[1][1]);
		} else if (v == qqText) {
			copyToClipboard(this.hostContext, contactInfo[0][1]);
		} else if (v == wechatText) {
			copyToClipboard(this.hostContext, contactInfo[3][1]);
		} else if (v == mailboxText) {
			copyToClipboard(this.hostContext, contactInfo[2][1]);
		}
	}

	/**
	 * 复制文本到剪贴板
	 */
	private void copyToClipboard(Context context, String text) {
		// ClipData and android.content.ClipboardManager arrived in API level 11, so older devices
		// fall back to the text-only android.text.ClipboardManager.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
			// Chooses the success or failure toast from a check on the clipboard after writing to
			// it.
			if ("" != clip.getText()) {
				Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
			}

		} else {
			android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// "text" is only the clip's label; the copied content is the text argument.
			ClipData myClip = ClipData.newPlainText("text", text);
			myClipboard.setPrimaryClip(myClip);
			// The toast reports whether a primary clip exists after the write.
			if (myClipboard.hasPrimaryClip()) {
				Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
