/*
 * Builds a centered feedback panel with a title bar, a multi-line text box, an image picker and a
 * submit button, and uploads the entry as a multipart form. The constructor that takes an id
 * stores the context and id, then runs init. init draws the backdrop and panel and calls
 * initTitleBar, initExtra and initBodyView in that order, all adding into mainLayout, which init
 * creates first. Submit sends the text, the selected images, device fields and user fields, and on
 * a success code replaces the body with a SubmitSuccessView. Picker results reach imageSelectView
 * through onActivityResult, and the back and close icons hand control to the finish listener.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.image.BitmapUtil;
import com.veldezo.zendanix.sdk.net.FormUploadTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.QuestionPage;
import com.veldezo.zendanix.sdk.game.parser.AddProblemParser;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.imageselector.view.ImageSelectView;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class FeedbackView extends BaseLayout implements View.OnClickListener {

	private Button submitButton;

	private EditText feedbackEdit;

	private RelativeLayout mainLayout;

	private ImageSelectView imageSelectView;

	/**
	 * Called by both the back and the close icon, and onClick invokes it with no null check, so it
	 * must be set through setFinishListener before either icon is tapped.
	 */
	private OnFinishListener finishListener;

	private ImageView backView;

	private ImageView closeView;

	private RelativeLayout bodyLayout;

	/**
	 * Set only by the two-argument constructor; every builder method reads it, so it must be
	 * assigned before init runs.
	 */
	private Context mContext;

	/**
	 * Sent unchanged as the "id" form field of every submission.
	 */
	private String id;

	public void setFinishListener(OnFinishListener onFinishActivity) {
		finishListener = onFinishActivity;
	}

	/**
	 * Builds no views and leaves every field null; only the two-argument constructor runs init.
	 */
	public FeedbackView(Context context) {
		super(context);
	}

	public FeedbackView(Context context, String id) {
		super(context);
		this.mContext = context;
		this.id=id;
		// Runs last so that mContext and id are already set when the builders read them.
		init(context);
	}

	@Override
	protected void init(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		mainLayout = new RelativeLayout(context);
		// Panel size depends on orientation: 490x270 dip in landscape and 320x470 dip in portrait,
		// centered over the full-screen translucent backdrop.
		RelativeLayout.LayoutParams mianLayoutParams = null;

		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The nine-patch background starts 20 dip below the top of the panel, so the 38 dip title
		// bar overlaps its upper edge.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext,
							"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// The title bar is added before the body, so it sits first in mainLayout's child order.
		initTitleBar(context);
		initExtra(context);
		initBodyView(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The title bar is 38 dip tall; the body and the success view both use a 38 dip top margin
		// so they start right under it.
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);

		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(mContext, "portrait_title_bg.9.png"));
		}

		mainLayout.addView(tittleLayout, tittleLayoutParams);

		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams
				.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		// A 30 dip square with 8 dip padding on every side leaves a 14 dip icon inside a larger
		// tap area.
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(this);
		tittleLayout.addView(closeView, closeViewParams);

		backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(this);
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBodyView(Context context) {
		bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 38 dip top margin matches the title bar height, and the padding insets the form 30
		// dip on the left and right.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);

		bodyLayout.setPadding(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 20));
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		initFeedbackView();
	}

	private void initFeedbackView() {
		LinearLayout feedbackLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams feedbackLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		feedbackLayoutParams.setMargins(0,
				DisplayUtil.getDip(mContext, 32), 0, 0);
		feedbackLayout.setOrientation(LinearLayout.VERTICAL);
		feedbackLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bodyLayout.addView(feedbackLayout, feedbackLayoutParams);

		TextView tips1 = new TextView(mContext);
		RelativeLayout.LayoutParams tips1Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tips1.setText("*反馈问题:");
		tips1.setTextSize(10);
		tips1.setTextColor(0xff676968);
		feedbackLayout.addView(tips1, tips1Params);

		feedbackEdit = new EditText(mContext);
		// A height of 0 with weight 1 makes the text box take whatever vertical space the two
		// labels, the image strip and the button leave over.
		LinearLayout.LayoutParams contentEditTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1f);
		contentEditTextParams.setMargins(0, DisplayUtil.getDip(mContext, 4), 0,
				DisplayUtil.getDip(mContext, 4));

		Drawable input_boxDrawable = ResourceLoader.createNinePatchDrawable(
				mContext, "input_box.9.png");
		feedbackEdit.setBackgroundDrawable(input_boxDrawable);
		// The multi-line flag, setSingleLine(false) and no horizontal scrolling together make long
		// feedback wrap onto new lines instead of scrolling sideways.
		feedbackEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		feedbackEdit.setSingleLine(false);
		feedbackEdit.setHorizontallyScrolling(false);
		feedbackEdit.setTextColor(0xff646464);
		feedbackEdit.setTextSize(12);
		feedbackEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		feedbackLayout.addView(feedbackEdit, contentEditTextParams);

		TextView tips2 = new TextView(mContext);
		RelativeLayout.LayoutParams tips2Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Only the hint part of the label is wrapped in a red font tag; Html.fromHtml turns the
		// tag into styled text.
		String text = "上传截图:"
				+ "<font color=\"#FF0000\">"
				+ " (点击上传游戏截图，最多上传9张，单张限制最大为3M)" + "</font>";
		tips2.setText(Html.fromHtml(text));
		tips2.setTextSize(10);
		tips2.setTextColor(0xff676968);
		feedbackLayout.addView(tips2, tips2Params);

		LinearLayout.LayoutParams selectImageViewParams;
		// Landscape gets a 44 dip picker strip and portrait a 104 dip one, and the picker is built
		// with different arguments in each orientation.
		if (GameSdkCore.getInstance(mContext).isSdkLandscape()) {
			imageSelectView = new ImageSelectView(mContext, 9, 40, true);
			selectImageViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(mContext, 44));
			imageSelectView.setBackgroundColor(0x00ffffff);
		} else {
			imageSelectView = new ImageSelectView(mContext, 5, 48, false);
			selectImageViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(mContext, 104));
		}
		imageSelectView.setBackgroundColor(0x00ffffff);
		selectImageViewParams.setMargins(0, DisplayUtil.getDip(mContext, 4), 0,
				DisplayUtil.getDip(mContext, 4));
		feedbackLayout.addView(imageSelectView, selectImageViewParams);

		submitButton = new Button(mContext);
		RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(mContext, 180),
				DisplayUtil.getDip(mContext, 26));
		submitButton.setText("提交");
		submitButton.setTextSize(12);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setOnClickListener(this);
		submitButton.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(mContext, "zendanix_orange_press.9.png"));
		feedbackLayout.addView(submitButton, submitButtonParams);

	}

	@Override
	protected void initExtra(Context context) {

	}

	/**
	 * Back and close both end the view through finishListener; submit validates the text, builds
	 * the form and starts the upload.
	 */
	@Override
	public void onClick(View v) {
		if (v == backView || v == closeView) {
			finishListener.onFinish();
		} else if (v == submitButton) {
			String info = feedbackEdit.getText().toString();
			// If the text is empty, a toast is shown and no request is sent.
			if (StringUtil2.isEmpty(info)) {
				GameSdkCore.showToast(mContext, "反馈的内容不能为空");
			} else {
				// Form fields of the feedback upload
				HashMap<String, String> map = GameSdkCore
						.buildDeviceParams(mContext);
				// The user fields come from GameSdkCore's current user info, which must be present
				// when submit is tapped.
				map.put("core_user", GameSdkCore.getInstance(mContext)
						.getUserInfo().getCoreUser());
				map.put("session_id", GameSdkCore.getInstance(mContext)
						.getUserInfo().getSessionId());
				map.put("login_account", GameSdkCore.getInstance(mContext)
						.getUserInfo().getLoginAccount());
				map.put("content", info);
				map.put("id", id);
				// 图片数据
				Map<String, Bitmap> bitmapMap = new IdentityHashMap<String, Bitmap>();
				// Each selected path is decoded with a requested size of 640 by 360 before upload.
				// With two images, the map ends up holding two entries both named imgs[], where a
				// HashMap would keep only the last one.
				for (String filePath : imageSelectView.getSelectedImages()) {
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filePath,
							640, 360);
					// distinct key instances so every image is kept under the same field name
					bitmapMap.put(new String("imgs[]"), bitmap);
				}

				// AddProblemParser turns the response into a QuestionPage, and the callback
				// receives either that page or an error code and message.
				FormUploadTask<QuestionPage> request = new FormUploadTask<QuestionPage>(
						mContext, new AddProblemParser(), map, bitmapMap,
						new ResultCallback<QuestionPage>() {

							@Override
							public void onSuccess(QuestionPage result,
									String passthrough) {
								// A code of "0" counts as success: the form body is hidden and a
								// SubmitSuccessView is added in its place under the title bar. Any
								// other code shows the server's message as a toast.
								if ("0".equals(result.getCode())) {
									bodyLayout.setVisibility(View.GONE);
									SubmitSuccessView submitSuccessView = new SubmitSuccessView(
											mContext);
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
									params.setMargins(0, DisplayUtil
											.getDip(mContext, 38), 0, 0);
									mainLayout.addView(submitSuccessView,
											params);
								} else {
									GameSdkCore
											.showToast(mContext, result.getMessage());
								}
							}

							@Override
							public void onError(int errorCode,
									String errorMessage, String passthrough) {
								// Request failures only show the error message; the form stays
								// filled so the user can tap submit again.
								GameSdkCore.showToast(mContext, errorMessage);
							}

						});

				// The loading dialog is given the task and a cancel option, then attached as the
				// progress view before execute, so it covers the whole request.
				LoadingDialog dialog = LoadingDialog.getInstance(mContext);
				dialog.setContent("提交中...");
				dialog.setTask(request);
				dialog.setShowCancel(true);
				request.setProgressView(dialog);
				request.execute("https://api.feedback.example/service_api_v2/entry/custom/add_problem");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards picker results to imageSelectView; the null check covers an instance built with
		// the one-argument constructor, which has no picker.
		if (imageSelectView != null) {
			imageSelectView.onActivityResult(requestCode, resultCode, data);
		}
	}
}
