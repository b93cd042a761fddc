/*
 * Builds a floating feedback panel in code with two tabs. One tab is a form that posts text and
 * screenshots; the other is a paged list of the user's earlier problems. The constructor runs
 * init, which lays out the dim overlay and the card, then the title bar, the empty footer and the
 * body. The form is built at once, but the list view is created only after its first page arrives.
 * All clicks go through onClick, which switches between the two panes and starts the network
 * tasks. The scroll listener and the load callbacks share the paging state (page, hasMore,
 * loading, problemList).
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.adapter.ProblemListAdapter;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.image.BitmapUtil;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.QuestionPage;
import com.veldezo.zendanix.sdk.game.model.QuestionRecord;
import com.veldezo.zendanix.sdk.game.parser.AddProblemParser;
import com.veldezo.zendanix.sdk.imageselector.view.ImageSelectView;
import com.veldezo.zendanix.sdk.net.FormUploadTask;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈中心VIEW
 */
public class FeedbackCenterView extends BaseLayout implements
		View.OnClickListener {
	/**
	 * Kept so children and tasks can be built after construction; loadProblems casts it to
	 * Activity when a request fails, so it must be an Activity when the list tab is used.
	 */
	private Context mContext;
	/**
	 * Both the back and close icons call this, and onClick uses it without a null check, so
	 * setOnFinishListener must be called before either icon can be tapped.
	 */
	private OnFinishListener onFinishListener;

	// 布局
	private RelativeLayout mainLayout;
	/**
	 * Holds the tab bar and both panes; after a successful submit it is hidden and a success view
	 * takes its place in mainLayout.
	 */
	private RelativeLayout bodyLayout;
	private LinearLayout tabLayout;

	private ImageView closeView;
	private ImageView backView;
	private TextView feedbackTab;
	private TextView problemTab;

	// 反馈相关
	private LinearLayout feedbackLayout;
	private EditText contentEditText;
	private ImageSelectView selectImageView;
	private Button submitButton;
	/**
	 * Epoch millis of the last accepted submit tap; it starts at 0, so the first tap is never
	 * throttled.
	 */
	private long lastSubmitTime;

	// 问题列表
	private ListView problemListView;
	private ProblemListAdapter problemAdapter;
	/**
	 * The same list instance is handed to the adapter, so later pages are appended in place and
	 * notifyDataSetChanged picks them up.
	 */
	private List<QuestionRecord> problemList;

	/**
	 * Last requested page number; loadProblems increments it before sending, so the first request
	 * asks for page 1.
	 */
	private int page = 0;
	/**
	 * Cleared when a page comes back empty or leaves the total count not a multiple of 10; once
	 * false, page stops advancing and scrolling no longer loads.
	 */
	private boolean hasMore = true;
	/**
	 * Set true when a list request starts and false in both callbacks, so onScroll does not start
	 * overlapping requests.
	 */
	private boolean loading = false;

	public FeedbackCenterView(Context context) {
		super(context);

		mContext = context;

		// mContext is assigned before init because initFeedbackForm and the click handlers read
		// the field rather than the parameter.
		init(context);
	}

	public void setOnFinishListener(OnFinishListener fa) {
		this.onFinishListener = fa;
	}

	@Override
	protected void init(Context context) {
		// Full-size layer behind the card; 0x22000000 is black at low alpha, which dims whatever
		// lies under the panel.
		LinearLayout backgroundLayout = new LinearLayout(context);
		LayoutParams backgroundLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);

		mainLayout = new RelativeLayout(context);
		LayoutParams mianLayoutParams;
		// Card size depends on orientation: 490x270 dp in landscape and 320x470 dp in portrait,
		// centred in this view.
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			mianLayoutParams = new LayoutParams(
					DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		} else {
			mianLayoutParams = new LayoutParams(
					DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout, mianLayoutParams);

		// The card background starts 20 dp below the card's top edge, so the 38 dp title bar added
		// later overlaps the background's upper 18 dp.
		LinearLayout backGroudLayout = new LinearLayout(context);
		LayoutParams backGroudLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
				0);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "float_big_bg.9.png"));
		} else {
			backGroudLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// Order matters for drawing: the title bar is added after the background and the body
		// after the title, so later children draw on top of earlier ones.
		initTitleBar(context);
		initFooter(context);
		initBody(context);
	}

	@Override
	protected void initTitleBar(Context context) {
		// 38 dp tall at the top of mainLayout; initBody and the success view both use a 38 dp top
		// margin so they sit just below it.
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LayoutParams tittleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context,
							"title_orange_bg.9.png"));
		} else {
			tittleLayout.setBackgroundDrawable(ResourceLoader
					.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams);

		// A 30 dp square with 8 dp padding on each side leaves 14 dp for the icon, so the touch
		// target is larger than the image.
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("close_4.png"));
		LayoutParams closeViewParams = new LayoutParams(DisplayUtil.getDip(
				context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView
				.setPadding(DisplayUtil.getDip(context, 8),
						DisplayUtil.getDip(context, 8),
						DisplayUtil.getDip(context, 8),
						DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(this);
		tittleLayout.addView(closeView, closeViewParams);

		backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader
				.createDrawableFromResource("go_back2.png"));
		LayoutParams backViewParams = new LayoutParams(DisplayUtil.getDip(
				context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(this);
		tittleLayout.addView(backView, backViewParams);
	}

	@Override
	protected void initBody(Context context) {
		// The 38 dp top margin equals the title bar height; the padding insets the tabs and panes
		// 30 dp on the left and right.
		bodyLayout = new RelativeLayout(context);
		LayoutParams bodyLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 10),
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 20));
		mainLayout.addView(bodyLayout, bodyLayoutParams);

		// The tab bar background is a single image that onClick swaps between a left and a right
		// variant to mark the active tab; two 110 dp tabs fill its 220 dp width.
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams tabLayoutParams = new LayoutParams(
				DisplayUtil.getDip(context, 220),
				DisplayUtil.getDip(context, 26));
		tabLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tabLayout
				.setBackgroundDrawable(ResourceLoader
						.createDrawableFromResource("consulting_service_tab_left.png"));
		bodyLayout.addView(tabLayout, tabLayoutParams);

		// The active tab uses 11 sp light text and the inactive one 10 sp orange; the form tab
		// starts active to match the form built at the end of initBody.
		feedbackTab = new TextView(context);
		LayoutParams feedbackViewParams = new LayoutParams(
				DisplayUtil.getDip(context, 110), LayoutParams.FILL_PARENT);
		feedbackTab.setGravity(Gravity.CENTER);
		feedbackTab.setText("我要反馈");
		feedbackTab.setOnClickListener(this);
		feedbackTab.setTextSize(11);
		feedbackTab.setTextColor(0xFFF5F5F5);
		tabLayout.addView(feedbackTab, feedbackViewParams);

		problemTab = new TextView(context);
		LayoutParams payPasswordViewParams = new LayoutParams(
				DisplayUtil.getDip(context, 110), LayoutParams.FILL_PARENT);
		problemTab.setGravity(Gravity.CENTER);
		problemTab.setText("我的问题");
		problemTab.setOnClickListener(this);
		problemTab.setTextSize(10);
		problemTab.setTextColor(0xFFED741E);
		tabLayout.addView(problemTab, payPasswordViewParams);

		// Only the form is built here; the list pane is created in initProblemList once the first
		// page loads.
		initFeedbackForm();
	}

	private void initFeedbackForm() {
		feedbackLayout = new LinearLayout(mContext);
		LayoutParams feedbackLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		feedbackLayoutParams.setMargins(0, DisplayUtil.getDip(mContext, 32), 0,
				0);
		feedbackLayout.setOrientation(LinearLayout.VERTICAL);
		feedbackLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The 32 dp top margin leaves room for the 26 dp tab bar above it in bodyLayout.
		bodyLayout.addView(feedbackLayout, feedbackLayoutParams);

		TextView tips1 = new TextView(mContext);
		LayoutParams tips1Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tips1.setText("*反馈问题:");
		tips1.setTextSize(10);
		tips1.setTextColor(0xFF676968);
		feedbackLayout.addView(tips1, tips1Params);

		contentEditText = new EditText(mContext);
		LinearLayout.LayoutParams contentEditTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		contentEditTextParams.setMargins(0, DisplayUtil.getDip(mContext, 4), 0,
				DisplayUtil.getDip(mContext, 4));
		Drawable input_boxDrawable = ResourceLoader
				.createNinePatchDrawable(mContext, "input_box.9.png");
		contentEditText.setBackgroundDrawable(input_boxDrawable);
		contentEditText
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		contentEditText.setSingleLine(false);
		contentEditText.setHorizontallyScrolling(false);
		contentEditText.setTextColor(0xFF646464);
		contentEditText.setTextSize(12);
		contentEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		feedbackLayout.addView(contentEditText, contentEditTextParams);

		TextView tips2 = new TextView(mContext);
		LayoutParams tips2Params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		String text = "上传截图:<font color=\"#FF0000\"> (点击上传游戏截图，最多上传9张，单张限制最大为3M)</font>";
		tips2.setText(Html.fromHtml(text));
		tips2.setTextSize(10);
		tips2.setTextColor(0xFF676968);
		feedbackLayout.addView(tips2, tips2Params);

		LinearLayout.LayoutParams selectImageViewParams;
		// Landscape and portrait construct the selector with different arguments and give it a 44
		// dp or 104 dp strip height.
		if (GameSdkCore.getInstance(mContext).isSdkLandscape()) {
			selectImageView = new ImageSelectView(mContext, 9, 40, true);
			selectImageViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(mContext, 44));
		} else {
			selectImageView = new ImageSelectView(mContext, 5, 48, false);
			selectImageViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(mContext, 104));
		}

		selectImageView.setBackgroundColor(0xFFFFFF);
		selectImageViewParams.setMargins(0, DisplayUtil.getDip(mContext, 4), 0,
				DisplayUtil.getDip(mContext, 4));
		feedbackLayout.addView(selectImageView, selectImageViewParams);

		submitButton = new Button(mContext);
		LayoutParams submitButtonParams = new LayoutParams(
				DisplayUtil.getDip(mContext, 180),
				DisplayUtil.getDip(mContext, 26));
		submitButton.setText("提交");
		submitButton.setTextSize(12);
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setOnClickListener(this);

		submitButton
				.setBackgroundDrawable(ResourceLoader
						.createNinePatchDrawable(mContext,
								"zendanix_orange_press.9.png"));
		feedbackLayout.addView(submitButton, submitButtonParams);
	}

	/**
	 * Runs only from the first successful loadProblems(true), after problemList has been set, so
	 * the adapter starts with the first page.
	 */
	private void initProblemList() {
		problemListView = new ListView(mContext);
		LayoutParams listViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listViewParams.setMargins(0, DisplayUtil.getDip(mContext, 32), 0, 0);
		problemListView.setPadding(0, 0, 0, DisplayUtil.getDip(mContext, 10));
		problemListView.setVerticalScrollBarEnabled(false);
		problemListView.setFastScrollEnabled(false);
		problemListView.setDividerHeight(0);

		bodyLayout.addView(problemListView, listViewParams);

		problemAdapter = new ProblemListAdapter(mContext, problemList);
		problemListView.setAdapter(problemAdapter);

		// Asks for another page when the last visible row reaches the end of the data, e.g. first
		// 4 + visible 6 >= total 10; the loading check stops this from firing again while a
		// request is in flight.
		problemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 是否要加载更多
				if (loading) {
					return;
				}
				if (hasMore
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					loadProblems(false);
				}
			}
		});

		problemAdapter
				.setOnProblemClickListener(new ProblemListAdapter.OnProblemClickListener() {

					@Override
					public void onItemClick(int position) {
						// A reply flag of "1" is cleared on the local record and the row is
						// redrawn before the detail screen opens.
						QuestionRecord feedbackProblem = problemList
								.get(position);
						// update the view
						if ("1".equals(feedbackProblem.getReply())) {
							feedbackProblem.setReply("0");
							problemList.set(position, feedbackProblem);
							problemAdapter.notifyDataSetChanged();
						}
						// start detail
						Intent intent = new Intent(mContext,
								OtherActivity.class);
						// The detail screen is chosen by the "type" extra and gets the problem id
						// under "id".
						intent.putExtra("type", "problem_detail");
						intent.putExtra("id", feedbackProblem.getId());
						mContext.startActivity(intent);
					}
				});
	}

	@Override
	protected void initFooter(Context context) {
	}

	@Override
	public void onClick(View v) {
		// Back and close both just notify the listener; nothing here removes the view.
		if (v == backView || v == closeView) {
			onFinishListener.onFinish();
		} else if (v == feedbackTab) {
			// Tapping the tab that is already active does nothing, because the whole branch is
			// skipped while its pane is visible.
			if (feedbackLayout == null
					|| feedbackLayout.getVisibility() != View.VISIBLE) {

				tabLayout
						.setBackgroundDrawable(ResourceLoader
								.createDrawableFromResource("consulting_service_tab_left.png"));
				feedbackTab.setTextSize(11);
				feedbackTab.setTextColor(0xFFF5F5F5);
				problemTab.setTextSize(10);
				problemTab.setTextColor(0xFFED741E);

				// hide problem list
				if (problemListView != null
						&& problemListView.getVisibility() == View.VISIBLE) {
					problemListView.setVisibility(View.GONE);
				}

				// initBody has already built the form, so this normally just shows it again,
				// keeping the typed text and chosen images.
				if (feedbackLayout == null) {
					initFeedbackForm();
				} else {
					feedbackLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (v == problemTab) {
			if (problemListView == null
					|| problemListView.getVisibility() != View.VISIBLE) {

				tabLayout
						.setBackgroundDrawable(ResourceLoader
								.createDrawableFromResource("consulting_service_tab_right.png"));
				feedbackTab.setTextSize(10);
				feedbackTab.setTextColor(0xFFED741E);
				problemTab.setTextSize(11);
				problemTab.setTextColor(0xFFF5F5F5);

				// hide feedback form
				if (feedbackLayout != null
						&& feedbackLayout.getVisibility() == View.VISIBLE) {
					feedbackLayout.setVisibility(View.GONE);
				}

				// The first visit calls loadProblems(true), which builds the list only when the
				// response arrives; later visits just show it again without reloading.
				if (problemListView == null) {
					loadProblems(true);
				} else {
					problemListView.setVisibility(View.VISIBLE);
				}
			}
		} else if (v == submitButton) {
			// ignore repeated submits within two seconds
			if ((System.currentTimeMillis() - lastSubmitTime) / 1000 < 2) {
				return;
			}
			// Integer division turns any gap below 2000 ms into 0 or 1 second, so the tap is
			// dropped; e.g. 1999 ms gives 1 and returns, while 2000 ms gives 2 and goes on. The
			// time is stored before the content check, so a tap with empty content also starts the
			// window.
			lastSubmitTime = System.currentTimeMillis();

			String info = contentEditText.getText().toString();
			if (StringUtil2.isEmpty(info)) {
				GameSdkCore.showToast(mContext, "反馈的内容不能为空");
			} else {
				// Device parameters are the base of the form fields; the user's session fields and
				// the content are added on top.
				HashMap<String, String> map = GameSdkCore
						.buildDeviceParams(mContext);
				map.put("core_user", GameSdkCore.getInstance(mContext)
						.getUserInfo().getCoreUser());
				map.put("session_id", GameSdkCore.getInstance(mContext)
						.getUserInfo().getSessionId());
				map.put("login_account", GameSdkCore.getInstance(mContext)
						.getUserInfo().getLoginAccount());
				map.put("content", info);

				// identity map so that every image is sent under the same "imgs[]" key
				Map<String, Bitmap> bitmapMap = new IdentityHashMap<String, Bitmap>();
				// Each selected path is decoded with a 640 by 360 target through BitmapUtil before
				// it is queued under the shared key.
				for (String picPath : selectImageView.getSelectedImages()) {
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(picPath, 640, 360);
					bitmapMap.put(new String("imgs[]"), bitmap);
				}
				FormUploadTask<QuestionPage> request = new FormUploadTask<QuestionPage>(
						mContext, new AddProblemParser(), map, bitmapMap,
						new ResultCallback<QuestionPage>() {
							@Override
							public void onSuccess(QuestionPage result,
									String passthrough) {
								// A code of "0" means success: the body is hidden and a
								// SubmitSuccessView is placed 38 dp down, under the title bar. Any
								// other code only shows the server message and leaves the form as
								// it was.
								if ("0".equals(result.getCode())) {
									bodyLayout.setVisibility(View.GONE);
									SubmitSuccessView submitSuccessView = new SubmitSuccessView(
											mContext);
									LayoutParams params = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT);
									params.setMargins(
											0,
											DisplayUtil.getDip(mContext, 38),
											0, 0);
									mainLayout.addView(submitSuccessView,
											params);
								} else {
									GameSdkCore.showToast(mContext,
											result.getMessage());
								}
							}

							@Override
							public void onError(int errorCode,
									String errorMessage, String passthrough) {
								GameSdkCore.showToast(mContext, errorMessage);
							}
						});
				// The shared LoadingDialog is bound to this task with a cancel option, so the user
				// can abort the upload.
				LoadingDialog dialog = LoadingDialog.getInstance(mContext);
				dialog.setContent("提交中...");
				dialog.setTask(request);
				dialog.setShowCancel(true);
				request.setProgressView(dialog);
				request.execute("https://api.gamecenter.example/service_api_v2/entry/custom/add_problem");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host forwards this call so the selector can receive picked images; selection results
		// reach the selector only if the host calls it.
		if (selectImageView != null) {
			selectImageView
					.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * init is true only for the first load from the tab, which replaces problemList and builds the
	 * list view; later calls from scrolling append to the existing list.
	 */
	private void loadProblems(final boolean init) {
		loading = true;
		// page advances only while more data is expected, so a call after hasMore is cleared asks
		// for the same page again.
		if (hasMore) {
			page = page + 1;
		}
		PostTask<QuestionPage> request =
				new PostTask<QuestionPage>(mContext, new AddProblemParser(),
						new ResultCallback<QuestionPage>() {
							@Override
							public void onSuccess(QuestionPage result,
									String passthrough) {
								if ("0".equals(result.getCode())) {
									if (init) {
										problemList = result.getList();
										// The check assumes pages of 10: a total that is not a
										// multiple of 10 marks the last page, e.g. 10 then 7 gives
										// 17 and stops. A full last page keeps hasMore true until
										// one more request comes back empty.
										if (problemList.size() % 10 != 0
												|| result.getList().size() == 0) {
											hasMore = false;
										}
										initProblemList();
									} else {
										problemList.addAll(result.getList());
										if (problemList.size() % 10 != 0
												|| result.getList().size() == 0) {
											hasMore = false;
										}
										problemAdapter.notifyDataSetChanged();
									}
								} else {
									// A failed list request shows the message and then closes the
									// hosting Activity instead of staying on the panel.
									GameSdkCore.showToast(mContext,
											result.getMessage());
									((Activity) mContext).finish();
								}
								loading = false;
							}

							@Override
							public void onError(int errorCode,
									String errorMessage, String passthrough) {
								GameSdkCore.showToast(mContext, errorMessage);
								((Activity) mContext).finish();
								loading = false;
							}
						});
		LoadingDialog dialog = LoadingDialog.getInstance(mContext);
		dialog.setContent("加载中...");
		dialog.setTask(request);
		// Unlike the submit dialog, loading the list offers no cancel option.
		dialog.setShowCancel(false);
		request.setProgressView(dialog);
		// page is sent as a string, with core_user and session_id added to the common request
		// JSON; a JSONException is only logged, and the request still goes out with whatever
		// fields were added.
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
			object.put("page", page + "");
			object.put("core_user", GameSdkCore.getInstance(mContext)
					.getUserInfo().getCoreUser());
			object.put("session_id", GameSdkCore.getInstance(mContext)
					.getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute("https://api.gamecenter.example/service_api_v2/entry/custom/problem_list", object.toString());
	}
}
