/*
 * Builds, entirely in code, a password-recovery help card. The card has a title bar with a back
 * arrow, two numbered instruction lines, a tappable web-site link, a tappable customer-service
 * mail link and a confirm button. init creates the whole view tree and points both buttons at this
 * view's onClick. onClick turns a press into a status code and passes it to the StatusListener set
 * through setFindPasswordListener. The listener is read at click time, so it may be set before or
 * after the layout is built.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseView;
import com.veldezo.zendanix.sdk.button.BackArrowButton;
import com.veldezo.zendanix.sdk.game.login.callback.StatusListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 找回密码方式界面
 */
public class FindPasswordMethodsView extends BaseView implements View.OnClickListener {
	/**
	 * 按钮用的标识
	 */
	public static final int METHOD_PHONE = 1;
	/**
	 * Status code sent to the listener when the back arrow is pressed. METHOD_PHONE above is the
	 * code sent for the confirm button, so the listener can tell the two presses apart only by
	 * these values.
	 */
	public static final int METHOD_EMAIL = 2;
	
	/**
	 * Plain integers passed to setId on the body text views; nothing in this class looks views up
	 * by these ids.
	 */
	private final int firstCode = 1;
	private final int secondCode = 2;
	private final int thirdCode = 3;
	private final int fourthCode = 4;
	private final int fifthCode = 5;
	private final int sixthCode = 6;
	
	/**
	 * ID
	 */
	private final int fifthIdCode = 5;
	/**
	 * Ids given to the back arrow and the title text in init.
	 */
	private final int thirdIdCode = 3;
	private final int fourthIdCode = 4;
	
	/**
	 * 返回按钮
	 */
	private Button backButton;
	
	/**
	 * 确认按钮
	 */
	private Button confirmButton;
	
	//文字上的超链接
	private SpannableString linkText;
	
	/**
	 * 事件监听器
	 */
	private StatusListener findPasswordListener;

	/**
	 * All three constructors only forward to BaseView and set no fields here, so every child view
	 * and field reference comes from init.
	 */
	public FindPasswordMethodsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FindPasswordMethodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FindPasswordMethodsView(Context context) {
		super(context);
	}

	/**
	 * 设置监听器
	 */
	public void setFindPasswordListener(
			StatusListener onFindPasswordMethodsClickListener) {
		// Null is accepted; while the listener is null, onClick ignores every press.
		findPasswordListener = onFindPasswordMethodsClickListener;
	}

	@Override
	public void onClick(View v) {
		// Presses made while no listener is set are dropped, not queued, so a listener set later
		// never sees them.
		if (findPasswordListener != null) {
			// Views are matched by reference against the fields assigned in init; a click from any
			// other view falls through and reports nothing.
			if (v == confirmButton) {
				findPasswordListener.onStatusChanged(METHOD_PHONE);
			}
			else if (v == backButton) {
				// The back arrow reports METHOD_EMAIL, so a listener that wants to go back must
				// treat that code as the back action.
				findPasswordListener.onStatusChanged(METHOD_EMAIL);
			}
		}
	}

	@Override
	protected void init(Context context) {
		// The root wraps its content and centres the card, so the card's outer size comes from the
		// fixed dip sizes below.
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		
		//半透明边框
		LinearLayout backgroundLayout = new LinearLayout(context);
		// The translucent frame is 330x270... is 330x280 dip and the centred main layout is
		// 320x270 dip, which leaves a border of (330-320)/2 = 5 dip on each side.
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 330), DisplayUtil.getDip(context, 280)));
		// The alpha byte 0x44 makes the light grey frame mostly see-through, so the screen behind
		// shows at the card's edge.
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		this.addView(backgroundLayout);
		
		//主体布局
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 270)));
		mainLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "login_bg.9.png"));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// setBackgroundColor replaces the nine-patch set just above with a plain white fill, so
		// white is what actually shows.
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.addView(mainLayout);
		// Base spacing unit for the card; the paddings and margins below are multiples of it, for
		// example margin * 4 = 20 dip.
		int margin = DisplayUtil.getDip(context, 5);
		
		//标题栏。
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams tittleLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 300), DisplayUtil.getDip(context, 50));
		tittleLayout.setLayoutParams(tittleLayoutParams);
		mainLayout.addView(tittleLayout);
		
		//返回按钮。
		backButton = new BackArrowButton(context);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 35));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		backButton.setId(thirdIdCode);
		tittleLayout.addView(backButton);
		
		//副标题
		TextView tittleText = new TextView(context);
		RelativeLayout.LayoutParams tittleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tittleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tittleText.setLayoutParams(tittleTextParams);
		tittleText.setText("找回密码");
		tittleText.setTextColor(0xFFFF6600);
		tittleText.setId(fourthIdCode);
		tittleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tittleLayout.addView(tittleText);
		
		//正文
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 230));
		contentLayout.setLayoutParams(contentLayoutParams);
		// The params object was already handed to contentLayout, and changing it before layout
		// still takes effect, so the order of these two calls does not matter.
		contentLayoutParams.setMargins(0, margin, 0, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(contentLayout);
		
		//方式一上面的文本
		TextView methodOneTittle = new TextView(context);
		RelativeLayout.LayoutParams methodOneTittleParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT);
		// A 20 dip left padding indents the numbered heading; the link lines below use margin * 7
		// = 35 dip, so they sit further right than their heading.
		methodOneTittle.setPadding(margin * 4, margin, margin, margin);
		methodOneTittleParams.setMargins(0, margin, 0, margin);
		methodOneTittle.setLayoutParams(methodOneTittleParams);
		methodOneTittle.setText("1.您可以通过手机或电脑");
		methodOneTittle.setId(secondCode);
		methodOneTittle.setTextColor(0xff000000);
		methodOneTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		contentLayout.addView(methodOneTittle);
		
		//方式一下面的超链接
		linkText = new SpannableString("访问www.gamesdk.example找回密码");
		// The grey colour covers the whole string first. The blue span added later on the address
		// range is drawn over it, so only the address turns blue.
		linkText.setSpan(new ForegroundColorSpan(0xff696969), 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置超链接之外文字的颜色。
		// The span runs from 2 to length - 4 to skip the two-character prefix and the
		// four-character suffix, so only the address is tappable. Editing the text means updating
		// both offsets.
		linkText.setSpan(new URLSpan("http://www.gamesdk.example"), 2, linkText.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkText.setSpan(new ForegroundColorSpan(0xff1783d8), 2, linkText.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//超链接的颜色。
		
		TextView methodOneContent = new TextView(context);
		RelativeLayout.LayoutParams methodOneContentParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT);
		methodOneContentParams.setMargins(0, 0, 0, margin * 6);
		methodOneContent.setPadding(margin * 7, margin, margin, margin);
		methodOneContent.setLayoutParams(methodOneContentParams);
		methodOneContent.setText(linkText);
		methodOneContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodOneContent.setId(thirdCode);
		// Without LinkMovementMethod the URLSpan would only be styled; this makes a tap on the
		// link fire the span's click and open the address.
		methodOneContent.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(methodOneContent);
		
		//方式二的上面的文本
		TextView methodTwoTittle = new TextView(context);
		RelativeLayout.LayoutParams methodTwoTittleParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT);
		methodTwoTittleParams.setMargins(0, margin, 0, margin);
		methodTwoTittle.setPadding(margin * 4, margin, margin, margin);
		methodTwoTittle.setLayoutParams(methodTwoTittleParams);
		methodTwoTittle.setText("2.您也可以通过以下方式联系我们");
		methodTwoTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoTittle.setId(fourthCode);
		methodTwoTittle.setTextColor(0xff000000);
		contentLayout.addView(methodTwoTittle);
		
		//方式二下面的超链接
		SpannableString serviceEMail = new SpannableString("客服邮箱:service@gamesdk.example");
		serviceEMail.setSpan(new ForegroundColorSpan(0xff696969), 0, serviceEMail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置超链接之外文字的颜色。
		// Offset 5 skips the four-character label plus the colon, so the whole address through the
		// end of the string is tappable. The mailto scheme sends the tap to a mail app.
		serviceEMail.setSpan(new URLSpan("mailto:service@gamesdk.example"), 5, serviceEMail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceEMail.setSpan(new ForegroundColorSpan(0xff1783d8), 5, serviceEMail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//超链接的颜色。
		
		TextView methodTwoContent = new TextView(context);
		RelativeLayout.LayoutParams methodTwoContentParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), LayoutParams.WRAP_CONTENT);
		methodTwoContentParams.setMargins(0, margin, 0, margin * 2);
		methodTwoContent.setPadding(margin * 7, margin, margin * 2, margin);
		methodTwoContent.setLayoutParams(methodTwoContentParams);
		methodTwoContent.setText(serviceEMail);
		methodTwoContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		methodTwoContent.setId(fifthCode);
		// Needed for the same reason as on the first link: without it the mail span cannot be
		// tapped.
		methodTwoContent.setMovementMethod(LinkMovementMethod.getInstance());
		contentLayout.addView(methodTwoContent);
		
		//知道了按钮。
		confirmButton = new Button(context);
		confirmButton.setBackgroundDrawable(ResourceLoader.createDrawableFromResource("zendanix_orange_press.png"));
		LinearLayout.LayoutParams returnButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 280), DisplayUtil.getDip(context, 50));
		// A 25 dip top margin separates the button from the mail line; its width of 280 dip fits
		// inside the 320 dip content column.
		returnButtonParams.setMargins(0, margin * 5, 0, margin);
		confirmButton.setLayoutParams(returnButtonParams);
		confirmButton.setOnClickListener(this);
		confirmButton.setText("知道了");
		confirmButton.setTextColor(Color.WHITE);
		contentLayout.addView(confirmButton);
	}
}
