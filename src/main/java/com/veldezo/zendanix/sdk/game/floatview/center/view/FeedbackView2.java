/*
 * Builds a modal feedback form inside a floating panel and posts what the user typed to a feedback
 * service. The constructor runs init, which lays down a translucent full-screen overlay and a
 * centered panel sized for landscape or portrait. init then calls initTitleBar, initExtra and
 * initBody in that order, so later children draw above earlier ones. initBody stores the four
 * inputs and the submit button in fields that onClick reads later. Closing, going back and a
 * successful submit all end through the OnFinishListener given to setFinishCallback, so it has to
 * be set before any of them can run.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view in this form is built in code. The class registers itself as click listener only for
 * the submit button, while the close and back icons use their own anonymous listeners.
 */
public class FeedbackView2 extends BaseLayout implements View.OnClickListener{
	private RelativeLayout mainLayout;
	private Context mContext;
	private EditText phoneEdit;
	private EditText mailEdit;
	private EditText qqEdit;
	private Button submitButton;
	private EditText contentEdit;
	/**
	 * Held until the host sets it; it is read on close, on back and after a successful submit.
	 */
	private OnFinishListener finishCallback;
	public void setFinishCallback(OnFinishListener onFinishActivity) {
		finishCallback=onFinishActivity;
	}
	public FeedbackView2(Context context) {
		super(context);
		// init builds the whole tree here, so every field below is assigned by the time the
		// constructor returns.
		init(context);
	}
	@Override
	protected void init(Context context) {
		mContext = context;
		final LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Alpha 0x22 over black dims whatever lies behind the panel; this layer fills the view and
		// is added first so it stays underneath everything else.
		backgroundLayout.setBackgroundColor(0x22000000);// 半透明
		addView(backgroundLayout, backgroundLayoutParams);
		mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams = null;
		// Panel size follows the SDK's orientation flag: 490x270 dp in landscape and 320x470 dp in
		// portrait, centered in the parent either way.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);
		
		LinearLayout backGroudLayout =new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The 20 dp top margin starts the nine-patch background below the panel's top edge, while
		// the 38 dp title bar added afterward still begins at the very top and overlaps it.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);
		
		//初始化标题栏
		initTitleBar(context);
		//初始化扩展块
		initExtra(context);
		//初始化正文
		initBody(context);

	}
	@Override
	protected void initTitleBar(Context context) {
		// The title bar is 38 dp high, and initBody offsets the body by the same 38 dp so the two
		// stack without overlapping.
		final RelativeLayout tittleLayout = new RelativeLayout(context);
		final RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"portrait_title_bg.9.png"));
		}



		mainLayout.addView(tittleLayout,tittleLayoutParams);

		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins on this strip and on the heading leave room at both ends for the 30 dp back and
		// close icons pinned left and right.
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		final TextView userView = new TextView(context);
		final LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
		
		userView.setGravity(Gravity.CENTER);
		userView.setText("我要反馈");
		userView.setTextSize(18);
		userView.setTextColor(0xFFFFFFFF);
		tabLayout.addView(userView, userViewParams);

		final ImageView closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		// With 8 dp padding on each side of a 30 dp box, the image gets 14 dp while the whole 30
		// dp square stays the touch target.
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Close dismisses through the host callback; nothing in this view removes itself.
				finishCallback.onFinish();
			}
		});
		tittleLayout.addView(closeView, closeViewParams);
		final ImageView backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Back ends the view the same way close does, through the host callback.
				finishCallback.onFinish();

			} 
		});
		tittleLayout.addView(backView, backViewParams);
	}
	@Override
	protected void initBody(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams=null;
		// In landscape the body fills what is left below the title bar (270 − 38 = 232 dp).
		// Portrait fixes it at the same 232 dp, so the form is equally tall either way, and the
		// taller portrait panel shows 470 − 270 = 200 dp of plain background below it.
		if(GameSdkCore.getInstance(context).isSdkLandscape()){
			bodyLayoutParams=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}else{
			bodyLayoutParams=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 232));
		}
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		
		submitButton=new Button(context);
		RelativeLayout.LayoutParams submitButtonParams=new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
		// The button is anchored to the body's bottom with a 22 dp margin, so in a 232 dp body it
		// spans 184 to 210 dp from the body's top.
		submitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitButtonParams.setMargins(0, 0, 0,DisplayUtil.getDip(context, 22) );
		submitButton.setText("提交");
		submitButton.setTextSize(12);
		submitButton.setTextColor(Color.WHITE);
		 submitButton.setOnClickListener(this);
		 submitButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,"zendanix_orange_press.9.png"));
		bodyLayout.addView(submitButton,submitButtonParams);
		
		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams editLayoutParams=null;
			// The input column is 202 dp tall and aligned to the body's top. Its 30 dp bottom
			// padding ends the inputs at 172 dp, above the button that starts at 184 dp.
			editLayoutParams= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 202));
		editLayout.setPadding(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 16), DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		bodyLayout.addView(editLayout, editLayoutParams);
		
		contentEdit=new EditText(context);
		LinearLayout.LayoutParams contentEditTextParams=null;
			// Height 0 with weight 1 gives the content box whatever the column has left after its
			// three 30 dp rows: 202 − 16 − 30 padding = 156, minus 90 = 66 dp.
			contentEditTextParams= new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0,1.f);
		final Drawable input_boxDrawable = ResourceLoader.createNinePatchDrawable(mContext,"input_box.9.png");
		contentEdit.setBackgroundDrawable(input_boxDrawable);
		// TYPE_CLASS_TEXT without the multi-line flag makes this a single-line field, so the
		// action key moves on through IME_ACTION_NEXT instead of adding a line.
		contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		contentEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		contentEdit.setHint("填写你您要反馈的问题或建议");
		contentEdit.setHintTextColor(0xffbfbfbf);
		contentEdit.setTextColor(0xff646464);
		contentEdit.setTextSize(12);
		contentEdit.setGravity(Gravity.LEFT|Gravity.TOP);
		editLayout.addView(contentEdit,contentEditTextParams);
		
		// Each contact row is a 30 dp RelativeLayout holding an icon label, a transparent input
		// and a 1 dp underline; the phone and mail rows below repeat this pattern.
		RelativeLayout qqEditTextLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams qqEditTextLayoutParams= new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		qqEditTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		editLayout.addView(qqEditTextLayout, qqEditTextLayoutParams);
		
		final TextView qqEditTextLabel = new TextView(context);
		qqEditTextLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		qqEditTextLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		qqEditTextLabel.setGravity(Gravity.CENTER_VERTICAL);
		final Drawable qqDrawable = ResourceLoader.createDrawableFromResource("qq_icon.png");
		// setCompoundDrawables draws the icon at the drawable's own bounds, which is why an 18 dp
		// square is set first.
		qqDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		qqEditTextLabel.setCompoundDrawables(qqDrawable, null, null, null);
		qqEditTextLayout.addView(qqEditTextLabel);
		
		qqEdit=new EditText(context); 
		RelativeLayout.LayoutParams qqEditTextParams= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		qqEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		qqEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 40 dp left padding starts typed text past the icon, which ends at 10 + 18 = 28 dp.
		// The input spans the whole row and lies over the label because it is added after it.
		qqEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		qqEdit.setBackgroundColor(Color.TRANSPARENT);
		qqEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		qqEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		qqEdit.setHint("输入您的QQ号码");
		qqEdit.setHintTextColor(0xffbfbfbf);
		qqEdit.setTextColor(0xff646464);
		qqEdit.setTextSize(12);
		qqEditTextLayout.addView(qqEdit,qqEditTextParams);
		
		final TextView lineTextView=new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextView.setBackgroundColor(0xffc1c1c1);
		// Added last and pinned to the row's bottom, this 1 dp grey view serves as the field's
		// underline in place of a background.
		qqEditTextLayout.addView(lineTextView,lineTextViewParams);
		
		RelativeLayout phoneEditTextLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams phoneEditTextLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		phoneEditTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		editLayout.addView(phoneEditTextLayout, phoneEditTextLayoutParams);

		final TextView phoneEditTextLabel = new TextView(context);
		phoneEditTextLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		phoneEditTextLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		phoneEditTextLabel.setGravity(Gravity.CENTER_VERTICAL);
		final Drawable phoneDrawable = ResourceLoader.createDrawableFromResource("phone_icon.png");
		phoneDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		phoneEditTextLabel.setCompoundDrawables(phoneDrawable, null, null, null);
		phoneEditTextLayout.addView(phoneEditTextLabel);
		
		phoneEdit=new EditText(context);
		RelativeLayout.LayoutParams phoneEditTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		phoneEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		phoneEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		phoneEdit.setBackgroundColor(Color.TRANSPARENT);
		phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// Like the QQ field, NEXT moves focus on to the mail field below.
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		phoneEdit.setHint("输入您的手机号码");
		phoneEdit.setHintTextColor(0xffbfbfbf);
		phoneEdit.setTextColor(0xff646464);
		phoneEdit.setTextSize(12);
		phoneEditTextLayout.addView(phoneEdit,phoneEditTextParams);
		
		final TextView lineTextView2=new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams2= new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextView2.setBackgroundColor(0xffc1c1c1);
		phoneEditTextLayout.addView(lineTextView2,lineTextViewParams2);
		
		RelativeLayout mailBoxEditTextLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams mailBoxEditTextLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		mailBoxEditTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		editLayout.addView(mailBoxEditTextLayout, mailBoxEditTextLayoutParams);
		
		final TextView mailBoxEditTextLabel = new TextView(context);
		mailBoxEditTextLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mailBoxEditTextLabel.setPadding(DisplayUtil.getDip(context, 10), 0, 0, 0);
		mailBoxEditTextLabel.setGravity(Gravity.CENTER_VERTICAL);
		final Drawable mailBoxDrawable = ResourceLoader.createDrawableFromResource("email_icon.png");
		mailBoxDrawable.setBounds(0, 0, DisplayUtil.getDip(getContext(), 18), DisplayUtil.getDip(getContext(), 18));
		mailBoxEditTextLabel.setCompoundDrawables(mailBoxDrawable, null, null, null);
		mailBoxEditTextLayout.addView(mailBoxEditTextLabel);
		
		mailEdit=new EditText(context);
		RelativeLayout.LayoutParams mailBoxEditTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
		mailBoxEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mailBoxEditTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mailEdit.setPadding(DisplayUtil.getDip(context, 40), 0, 0, 0);
		mailEdit.setBackgroundColor(Color.TRANSPARENT);
		mailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// Mail is the last field in the column, so its action key is DONE instead of NEXT.
		mailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mailEdit.setHint("输入您的邮箱，方便我们反馈结果给您");
		mailEdit.setHintTextColor(0xffbfbfbf);
		mailEdit.setTextColor(0xff646464);
		mailEdit.setTextSize(12);
		mailBoxEditTextLayout.addView(mailEdit,mailBoxEditTextParams);
		
		final TextView lineTextView3=new TextView(context);
		RelativeLayout.LayoutParams lineTextViewParams3= new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
		lineTextViewParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineTextView3.setBackgroundColor(0xffc1c1c1);
		mailBoxEditTextLayout.addView(lineTextView3,lineTextViewParams3);
	}
	@Override
	protected void initExtra(Context context) {
		
	}
	@Override
	public void onClick(View v) {
		// Only the submit button routes here, since the other clickable views carry their own
		// listeners.
		if (v == submitButton) {
			final String content = contentEdit.getText().toString();
			// Content is the only required field; an empty value stops here with a prompt and
			// nothing is sent.
			if (StringUtil2.isEmpty(content)) {
				Toast.makeText(mContext, "请先填写您要反馈的问题或建议", Toast.LENGTH_SHORT).show();
			} else if (content.length() < 6) {
				Toast.makeText(mContext, "输入内容太少，无法提交", Toast.LENGTH_SHORT).show();
			} else {
				// The response is parsed by ServiceParser into a BindMobileResult, and the
				// callback reads only its code and message.
				PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(
						mContext,
						new ServiceParser(),
						new ResultCallback<BindMobileResult>() {

							@Override
							public void onSuccess(BindMobileResult object,
									String passthrough) {
								// A code of "0" means accepted: a toast confirms it and the host
								// callback closes the form. Any other code shows the server's
								// message and leaves the form open with its input intact.
								if ("0".equals(object.getCode())) {
									Toast.makeText(mContext,
											"您要反馈的问题或建议已成功提交", Toast.LENGTH_SHORT).show();
									finishCallback.onFinish();
								} else {
									GameSdkCore.showToast(mContext,
											object.getMessage());
								}
							}

							@Override
							public void onError(int errorCode,
									String errorMessage, String passthrough) {
								// Failures reported by the task only show their message; the form
								// stays open so the user can send again.
								GameSdkCore.showToast(mContext, errorMessage);
							}

						});

				// The shared loading dialog is tied to this request with its cancel option hidden,
				// so the user cannot abort the post partway. setProgressView hands the dialog to
				// the task to drive.
				LoadingDialog dialog = LoadingDialog.getInstance(mContext);
				dialog.setContent("加载中...");
				dialog.setTask(request);
				dialog.setShowCancel(false);
				request.setProgressView(dialog);

				// Common request fields come from buildRequestJson; the login account and core
				// user are then read from the SDK's current user info.
				JSONObject object = GameSdkCore.buildRequestJson(mContext);
				try {
					object.put("login_account", GameSdkCore
							.getInstance(mContext).getUserInfo()
							.getLoginAccount());
					object.put("core_user", GameSdkCore.getInstance(mContext)
							.getUserInfo().getCoreUser());
					object.put("content", content);
					// Email, phone and QQ are sent as typed, empty strings included, since none of
					// them is checked.
					object.put("email", mailEdit.getText().toString());
					object.put("phone", phoneEdit.getText().toString());
					object.put("qq", qqEdit.getText().toString());

				} catch (JSONException e) {
					// If a put throws, the stack trace is printed and the request still goes out
					// with whatever fields were added before it.
					e.printStackTrace();
				}
				// The task receives the endpoint and the JSON body as a two-element array,
				// endpoint first.
				request.execute(new String[] {
						"https://api.sdk-service.example/service_api_v2/entry/custom/problem_feedback",
						object.toString() });
			}
		}
		
	}

}
