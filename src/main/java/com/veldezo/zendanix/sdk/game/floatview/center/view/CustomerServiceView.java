/*
 * Builds a modal contact-support panel from the QQ, phone, email, WeChat and service-hours strings
 * in GameSdkCore's static fields, which are captured into contactItems when the view is
 * constructed. Each constructor calls init, which stacks a dimmed full-size backdrop, a centred
 * panel sized by GameSdkCore's landscape flag, the title bar, the empty footer and the scrolling
 * body, in that order. The body adds one row for each non-empty contact value. The phone, QQ,
 * WeChat and email rows each carry an action label whose click reaches onClick, which either dials
 * or copies the value and shows a toast. The close and back icons go to the listener supplied by
 * the caller, not to this class.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

/**
 * 联系客服显示页面
 */
public class CustomerServiceView extends BaseLayout implements View.OnClickListener {
	// Context
	private Context mContext;

	// Widget
	private RelativeLayout mainLayout;

	/**
	 * These labels are assigned only when their contact row is built, so a field stays null when
	 * its value is empty. A null field can never equal a clicked view in onClick.
	 */
	private TextView qqCopyButton;
	private TextView wechatCopyButton;
	private TextView mailCopyButton;
	private TextView callButton;

	/**
	 * Rows are indexed 0 QQ, 1 phone, 2 email, 3 WeChat, 4 service hours, each holding a label, a
	 * value and a third string. initBodyContent and onClick use these fixed indexes, so reordering
	 * the array means updating every index. Field initialisers run after super() and before each
	 * constructor calls init, so the values are ready for init. Reassigning the GameSdkCore
	 * statics later does not change an existing view.
	 */
	private String[][] contactItems = new String[][] { { "QQ公众号 : ", GameSdkCore.serviceQq, "1" }, { "电话 : ", GameSdkCore.servicePhone, "1" }, { "邮箱 : ", GameSdkCore.serviceEmail, "0" }, { "微信公众号 : ", GameSdkCore.serviceWechat, "0" }, { "服务时间 : ", GameSdkCore.serviceTime, "0" } };

	// Listener
	private OnClickListener actionListener;

	public CustomerServiceView(Context context) {
		super(context);
		init(context);
	}

	public CustomerServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomerServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The listener is stored before init so that initTitleBar can attach it to the close and back
	 * icons. The other constructors leave actionListener null, so those icons get no click
	 * handler.
	 */
	public CustomerServiceView(Context context, OnClickListener onClickListener) {
		super(context);
		this.actionListener = onClickListener;
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	@Override
	protected void init(Context context) {
		this.mContext = context;

		// 背景
		LinearLayout backgroundLayout = new LinearLayout(context);
		android.widget.RelativeLayout.LayoutParams backgroundLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Semi-transparent black with alpha 0x22 (about 13% opacity) fills the whole view and dims
		// whatever lies behind the panel.
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		// 主界面
		mainLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams mianLayoutParams = null;
		// The panel size in dp depends on orientation: 490 x 270 in landscape and 320 x 470 in
		// portrait. DisplayUtil.getDip converts these to pixels, and the panel is centred in this
		// view.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new android.widget.RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new android.widget.RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 470));
		}

		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		LinearLayout backGroudLayout = new LinearLayout(context);
		android.widget.RelativeLayout.LayoutParams backGroudLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The panel background starts 20 dp below the panel top, so the 38 dp title bar added
		// later overlaps its upper edge. It is added first so that RelativeLayout draws it beneath
		// the title and the body.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// 标题条
		initTitleBar(context);

		// 尾部
		initFooter(context);

		// 主内容
		initBodyContent(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The title bar is 38 dp tall at the top of mainLayout. initBodyContent uses the same 38
		// dp as its top margin, so the two values must change together.
		android.widget.RelativeLayout.LayoutParams tittleLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext, "portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams);

		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		android.widget.RelativeLayout.LayoutParams tabLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		// The 24 dp left margin on this row and the 34 dp right margin on the title text set the
		// span within which the title is centred.
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		TextView userView = new TextView(context);
		LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		userView.setGravity(Gravity.CENTER);
		userView.setText("联系客服");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tabLayout.addView(userView, userViewParams);

		ImageView closeView = new ImageView(context);
		
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		
		android.widget.RelativeLayout.LayoutParams closeViewParams = new android.widget.RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// The close icon is a 30 dp square with 8 dp padding on every side, leaving 14 dp for the
		// image, pinned right with a 10 dp gap. Its click goes to actionListener rather than
		// onClick, so the owner of that listener decides what closing does.
		closeView.setOnClickListener(actionListener);
		tittleLayout.addView(closeView, closeViewParams);

		ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		android.widget.RelativeLayout.LayoutParams backViewParams = new android.widget.RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// The back icon shares actionListener with the close icon, so a single listener can tell
		// them apart only by the View it receives.
		backView.setOnClickListener(actionListener);
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBodyContent(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams bodyLayoutParams = null;
		// In landscape the body fills the rest of the panel. In portrait it is fixed at 202 dp, so
		// with the 38 dp top margin it covers 38 to 240 dp of the 470 dp panel.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			bodyLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		} else {
			bodyLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT,
					DisplayUtil.getDip(context, 202));
		}

		// The 38 dp top margin places the body directly under the title bar instead of behind it.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		// The rows sit inside a ScrollView because they can exceed the body height. In portrait,
		// five 46 dp rows need 230 dp but the body is only 202 dp, so the last row is reached by
		// scrolling.
		ScrollView scrollView = new ScrollView(context);
		android.widget.RelativeLayout.LayoutParams scrollViewParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		bodyLayout.addView(scrollView, scrollViewParams);

		LinearLayout serviceLayout = new LinearLayout(context);
		serviceLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.RelativeLayout.LayoutParams serviceLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		// The 30 dp side padding insets every row. Rows are added in the order phone, QQ, WeChat,
		// email, hours, which differs from the index order of contactItems.
		serviceLayout.setPadding(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), 0);
		scrollView.addView(serviceLayout, serviceLayoutParams);

		// 电话
		if (!StringUtil2.isEmpty(contactItems[1][1])) {
			// Each row is built only when StringUtil2.isEmpty rejects its value, so a missing
			// contact leaves no gap. Every row is 46 dp high, with the label and value at left
			// and, for the first four kinds, an orange action label pinned right with a 14 dp
			// margin.
			RelativeLayout phoneLayout = new RelativeLayout(context);
			android.widget.RelativeLayout.LayoutParams phoneLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 46));
			serviceLayout.addView(phoneLayout, phoneLayoutParams);

			TextView phoneItemTextView = new TextView(context);
			RelativeLayout.LayoutParams phoneItemTextViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			phoneItemTextView.setGravity(Gravity.CENTER_VERTICAL);
			phoneItemTextView.setTextSize(10f);
			phoneItemTextView.setTextColor(0xff343434);
			phoneItemTextView.setText(contactItems[1][0] + contactItems[1][1]);
			phoneLayout.addView(phoneItemTextView, phoneItemTextViewParams);

			// callButton is handled by onClick, which dials contactItems[1][1], the same number
			// shown in this row.
			callButton = new TextView(context);
			android.widget.RelativeLayout.LayoutParams phoneActionViewParams = new android.widget.RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			phoneActionViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 14), 0);
			phoneActionViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			callButton.setGravity(Gravity.CENTER_VERTICAL);
			callButton.setTextSize(10f);
			callButton.setTextColor(0xffed741e);
			callButton.setText("拨打");
			callButton.setOnClickListener(this);
			phoneLayout.addView(callButton, phoneActionViewParams);

			// A 1 dp grey TextView pinned to the row bottom acts as the divider under the row.
			TextView phoneLineTextView = new TextView(context);
			android.widget.RelativeLayout.LayoutParams phoneLineTextViewParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 1));
			phoneLineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			phoneLineTextView.setBackgroundColor(0xffc1c1c1);
			phoneLayout.addView(phoneLineTextView, phoneLineTextViewParams);

		}

		// QQ
		if (!StringUtil2.isEmpty(contactItems[0][1])) {
			RelativeLayout qqLayout = new RelativeLayout(context);
			android.widget.RelativeLayout.LayoutParams qqLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 46));
			serviceLayout.addView(qqLayout, qqLayoutParams);

			TextView qqItemTextView = new TextView(context);
			RelativeLayout.LayoutParams qqItemTextViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			qqItemTextView.setGravity(Gravity.CENTER_VERTICAL);
			qqItemTextView.setTextSize(10f);
			qqItemTextView.setTextColor(0xff343434);

			qqItemTextView.setText(contactItems[0][0] + contactItems[0][1]);
			qqLayout.addView(qqItemTextView, qqItemTextViewParams);

			// Assigning qqCopyButton here is what lets onClick recognise it. The copy target is
			// contactItems[0][1], the QQ value shown beside it.
			qqCopyButton = new TextView(context);
			android.widget.RelativeLayout.LayoutParams qqActionViewParams = new android.widget.RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			qqActionViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 14), 0);
			qqActionViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			qqCopyButton.setGravity(Gravity.CENTER_VERTICAL);
			qqCopyButton.setTextSize(10f);
			qqCopyButton.setTextColor(0xffed741e);
			qqCopyButton.setText("复制");
			qqCopyButton.setOnClickListener(this);
			qqLayout.addView(qqCopyButton, qqActionViewParams);

			TextView qqLineTextView = new TextView(context);
			android.widget.RelativeLayout.LayoutParams qqLineTextViewParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 1));
			qqLineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			qqLineTextView.setBackgroundColor(0xffc1c1c1);
			qqLayout.addView(qqLineTextView, qqLineTextViewParams);
		}

		// 微信公众号
		if (!StringUtil2.isEmpty(contactItems[3][1])) {
			RelativeLayout wxLayout = new RelativeLayout(context);
			android.widget.RelativeLayout.LayoutParams wxLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 46));
			serviceLayout.addView(wxLayout, wxLayoutParams);

			TextView wxItemTextView = new TextView(context);
			RelativeLayout.LayoutParams wxItemTextViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			wxItemTextView.setGravity(Gravity.CENTER_VERTICAL);
			wxItemTextView.setTextSize(10f);
			wxItemTextView.setTextColor(0xff343434);

			wxItemTextView.setText(contactItems[3][0] + contactItems[3][1]);
			wxLayout.addView(wxItemTextView, wxItemTextViewParams);

			// wechatCopyButton copies contactItems[3][1]. WeChat is index 3 in the array even
			// though its row is built third.
			wechatCopyButton = new TextView(context);
			android.widget.RelativeLayout.LayoutParams wxActionViewParams = new android.widget.RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			wxActionViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 14), 0);
			wxActionViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			wechatCopyButton.setGravity(Gravity.CENTER_VERTICAL);
			wechatCopyButton.setTextSize(10f);
			wechatCopyButton.setTextColor(0xffed741e);
			wechatCopyButton.setText("复制");
			wechatCopyButton.setOnClickListener(this);
			wxLayout.addView(wechatCopyButton, wxActionViewParams);

			TextView wxLineTextView = new TextView(context);
			android.widget.RelativeLayout.LayoutParams wxLineTextViewParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 1));
			wxLineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			wxLineTextView.setBackgroundColor(0xffc1c1c1);
			wxLayout.addView(wxLineTextView, wxLineTextViewParams);
		}

		// 邮箱
		if (!StringUtil2.isEmpty(contactItems[2][1])) {
			RelativeLayout mailBoxLayout = new RelativeLayout(context);
			android.widget.RelativeLayout.LayoutParams mailBoxLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 46));
			serviceLayout.addView(mailBoxLayout, mailBoxLayoutParams);

			TextView mailBoxItemTextView = new TextView(context);
			RelativeLayout.LayoutParams mailBoxItemTextViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			mailBoxItemTextView.setGravity(Gravity.CENTER_VERTICAL);
			mailBoxItemTextView.setTextSize(10f);
			mailBoxItemTextView.setTextColor(0xff343434);

			mailBoxItemTextView.setText(contactItems[2][0] + contactItems[2][1]);
			mailBoxLayout.addView(mailBoxItemTextView, mailBoxItemTextViewParams);

			// mailCopyButton copies contactItems[2][1], the email value shown in this row.
			mailCopyButton = new TextView(context);
			android.widget.RelativeLayout.LayoutParams mailBoxActionViewParams = new android.widget.RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			mailBoxActionViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 14), 0);
			mailBoxActionViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mailCopyButton.setGravity(Gravity.CENTER_VERTICAL);
			mailCopyButton.setTextSize(10f);
			mailCopyButton.setTextColor(0xffed741e);
			mailCopyButton.setText("复制");
			mailCopyButton.setOnClickListener(this);
			mailBoxLayout.addView(mailCopyButton, mailBoxActionViewParams);

			TextView mailBoxLineTextView = new TextView(context);
			android.widget.RelativeLayout.LayoutParams mailBoxLineTextViewParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 1));
			mailBoxLineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mailBoxLineTextView.setBackgroundColor(0xffc1c1c1);
			mailBoxLayout.addView(mailBoxLineTextView, mailBoxLineTextViewParams);
		}

		// 时间
		if (!StringUtil2.isEmpty(contactItems[4][1])) {
			// The service-hours row is display only, with no action label and no divider. Because
			// it is added last, it ends the list without a bottom line whenever it appears.
			RelativeLayout serviceTimeLayout = new RelativeLayout(context);
			android.widget.RelativeLayout.LayoutParams serviceTimeLayoutParams = new android.widget.RelativeLayout.LayoutParams(MATCH_PARENT, DisplayUtil.getDip(context, 46));
			serviceLayout.addView(serviceTimeLayout, serviceTimeLayoutParams);

			TextView serviceTimeItemTextView = new TextView(context);
			RelativeLayout.LayoutParams serviceTimeItemTextViewParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
			serviceTimeItemTextView.setGravity(Gravity.CENTER_VERTICAL);
			serviceTimeItemTextView.setTextSize(10f);
			serviceTimeItemTextView.setTextColor(0xff343434);

			serviceTimeItemTextView.setText(contactItems[4][0] + contactItems[4][1]);
			serviceTimeLayout.addView(serviceTimeItemTextView, serviceTimeItemTextViewParams);
		}

	}

	/**
	 * Builds nothing. The body's margins reserve no space for a footer.
	 */
	@Override
	protected void initFooter(Context context) {
	}

	@Override
	public void onClick(View v) {
		// The action is chosen by reference identity against the stored labels. Any other clicked
		// view falls through with no effect.
		if (v == callButton) {
			BrowserUtil.callPhone(v.getContext(), contactItems[1][1]);
		} else if (v == qqCopyButton) {
			copyToClipboard(mContext, contactItems[0][1]);
		} else if (v == wechatCopyButton) {
			copyToClipboard(mContext, contactItems[3][1]);
		} else if (v == mailCopyButton) {
			copyToClipboard(mContext, contactItems[2][1]);
		}

	}

	/**
	 * 复制字符串到剪切板
	 * @param context
	 * @param text
	 */
	@SuppressWarnings("deprecation")
	private void copyToClipboard(Context context, String text) {
		// Before Honeycomb only the text-only android.text.ClipboardManager is available, so the
		// string is set directly. From Honeycomb on, the value is wrapped in a ClipData labelled
		// "text" and set as the primary clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text);
			if ("" != clip.getText()) {
				Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
			}
		} else {
			android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("text", text);
			myClipboard.setPrimaryClip(myClip);
			// Success is judged by whether a primary clip exists after the set. The toast uses
			// this view's own context rather than the context parameter.
			if (myClipboard.hasPrimaryClip()) {
				Toast.makeText(getContext(), "复制成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "复制异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
