/*
 * Shows the detail screen for one customer-service problem: the message list, a "resolved" button,
 * a "continue asking" button, and a full-screen image viewer. The two-argument constructor stores
 * the problem id and calls initData, which posts a request with a loading dialog. On a "0" result
 * code, initData stores the returned details and status and then calls init, which builds the
 * title, footer and body in that order. Because the body reads details and status, the layout
 * depends on that response having arrived. Back and close go to the OnFinishListener. The resolved
 * button opens a ScoreDialog, and continue starts OtherActivity. Image taps from list rows come
 * back through onImageClick and open a ViewPager overlay. The context is cast to Activity in
 * several places, so it must be one.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.adapter.LoopPagerAdapter;
import com.veldezo.zendanix.sdk.adapter.ProblemDetailAdapter;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.score.ScoreDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.listener.FullPageListener;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.model.ProblemDetail;
import com.veldezo.zendanix.sdk.game.model.ProblemListResult;
import com.veldezo.zendanix.sdk.game.parser.ProblemDetailListParser;
import com.veldezo.zendanix.sdk.util.ImageLoader;
import com.veldezo.zendanix.sdk.imageselector.util.ScreenUtils;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemDetailView extends BaseLayout implements View.OnClickListener,FullPageListener {
	private Context mContext;
	private ListView listView;
	private ImageView backView;
	private ImageView closeView;
	private LinearLayout bottomLayout;
	private Button fixButton,continueButton;
	private LinearLayout pagerContainer;
	private String id;
	private List<ProblemDetail> details;
	private ViewPager viewPager;
	private String status;
	private ProblemDetailAdapter detailAdapter;
	private RelativeLayout mainLayout,bodyLayout;
	/**
	 * Holds the page views for the image overlay. addPageView appends to this list, and a tap on
	 * an overlay image clears it.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private OnFinishListener finishListener;
	
	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}
	
	/**
	 * Does not set mContext or id and does not fetch data.
	 */
	public ProblemDetailView(Context context) {
		super(context);
	}
	
	public ProblemDetailView(Context context,String id) {
		super(context);
		mContext = context;
		this.id = id;
		initData();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void init(Context context) {
		LinearLayout backgroundLayout = new LinearLayout(context);
		LayoutParams backgroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		addView(backgroundLayout, backgroundLayoutParams);
		
		
		// The panel is centred and sized by orientation: 490x270dp in landscape and 320x470dp in
		// portrait.
		mainLayout = new RelativeLayout(context);
		LayoutParams mianLayoutParams;
		if(GameSdkCore.getInstance(context).isSdkLandscape())
			mianLayoutParams = new LayoutParams(DisplayUtil.getDip(context, 490),DisplayUtil.getDip(context, 270));
		else
			mianLayoutParams = new LayoutParams(DisplayUtil.getDip(context, 320),DisplayUtil.getDip(context, 470));
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mainLayout,mianLayoutParams);
		
		LinearLayout backGroudLayout = new LinearLayout(context);
		LayoutParams backGroudLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 20dp top margin starts the panel background below the top edge of mainLayout, while
		// the 38dp title bar is placed from the top of mainLayout.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if(GameSdkCore.getInstance(context).isSdkLandscape())
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "float_big_bg.9.png"));
		else
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_float_big_bg.9.png"));
		mainLayout.addView(backGroudLayout,backGroudLayoutParams);
		
		initTitle(context);
		initFooter(context);
		initBody(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initTitle(Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		LayoutParams tittleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if(GameSdkCore.getInstance(context).isSdkLandscape()) {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "title_orange_bg.9.png"));
		}else {
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams);
		
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		LayoutParams closeViewParams = new LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context,30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(this);
		tittleLayout.addView(closeView,closeViewParams);
		
		backView = new ImageView(context);
		backView.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		LayoutParams backViewParams = new LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		backView.setOnClickListener(this);
		tittleLayout.addView(backView,backViewParams);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initBody(Context context) {
		bodyLayout = new RelativeLayout(context);
		LayoutParams bodyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 38dp top margin matches the title bar height, so the body starts directly under the
		// title.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		bodyLayout.setPadding(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 20));
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		
		listView = new ListView(mContext);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 36dp bottom margin leaves space for the button row, which is aligned to the bottom
		// of the body.
		listViewParams.setMargins(0,0,0,DisplayUtil.getDip(mContext,36));
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setDividerHeight(0);
		bodyLayout.addView(listView, listViewParams);
		
		// details must already hold the server's list here, and so must the check at the end of
		// this method.
		detailAdapter = new ProblemDetailAdapter(mContext, details,GameSdkCore.getInstance(mContext).isSdkLandscape());
		detailAdapter.setFullPageListener(this);
		listView.setAdapter(detailAdapter);
		
		// Status "2" shows no action buttons
		if("2".equals(status)) {
			return;
		}
		bottomLayout = new LinearLayout(mContext);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams buttomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttomLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(mContext, 10));
		bodyLayout.addView(bottomLayout,buttomLayoutParams);
		
		fixButton = new Button(mContext);
		LinearLayout.LayoutParams fixButtonParams;
		if(GameSdkCore.getInstance(mContext).isSdkLandscape())
			fixButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 150), DisplayUtil.getDip(mContext, 26));
		else
			fixButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 120), DisplayUtil.getDip(mContext, 26));
		fixButtonParams.setMargins(0, 0, DisplayUtil.getDip(mContext, 10), 0);
		fixButton.setText("已解决");
		fixButton.setTextSize(12);
		fixButton.setTextColor(0xffffffff);
		fixButton.setOnClickListener(this);
		fixButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		
		bottomLayout.addView(fixButton,fixButtonParams);
		
		continueButton = new Button(mContext);
		LinearLayout.LayoutParams continueButtonParams;
		if(GameSdkCore.getInstance(mContext).isSdkLandscape())
			continueButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 150), DisplayUtil.getDip(mContext, 26));
		else
			continueButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 120), DisplayUtil.getDip(mContext, 26));
		continueButtonParams.setMargins(DisplayUtil.getDip(mContext, 10), 0,0, 0);
		continueButton.setText("继续追问");
		continueButton.setTextSize(12);
		continueButton.setTextColor(0xffffffff);
		continueButton.setOnClickListener(this);
		continueButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
		bottomLayout.addView(continueButton,continueButtonParams);
		
		// The resolved button is hidden when there are no details, or when the first detail has
		// type "1".
		if(details.size() == 0 || "1".equals(details.get(0).getType())) {
			fixButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initFooter(Context context) {
		
	}

	@Override
	public void onClick(View v) {
		// Back and close do the same thing: they hand control to the finish listener, which must
		// have been set.
		if(v == backView || v == closeView) {
			finishListener.onFinish();
		}else if(v == fixButton) {
			ScoreDialog dialog = ScoreDialog.getInstance(mContext);
			dialog.setId(id);
			// Once the score dialog reports completion, the whole button row is hidden, so neither
			// action is offered again on this screen.
			dialog.setOnFinishListener(new OnFinishListener() {
				@Override
				public void onFinish() {
					bottomLayout.setVisibility(View.GONE);
				}
			});
			dialog.show();
		}else if(v == continueButton) {
			// Opens the follow-up screen with the same problem id and then finishes the hosting
			// Activity, so this screen is not returned to.
			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "continue_consulting_service");
			intent.putExtra("id", id);
			mContext.startActivity(intent);
			((Activity)mContext).finish();
		}
	}
	
	private void initData() {
		// The success callback only builds the screen for result code "0". Any other code, and any
		// request error, shows a toast and finishes the hosting Activity.
		PostTask<ProblemListResult> request = new PostTask<ProblemListResult>(mContext, new ProblemDetailListParser(), new ResultCallback<ProblemListResult>() {
			
			@Override
			public void onSuccess(ProblemListResult t, String passthrough) {
				if("0".equals(t.getCode())) {
					details = t.getList();
					status = t.getStatus();
					init(mContext);
				}else {
					GameSdkCore.showToast(mContext, t.getMessage());
					((Activity)mContext).finish();
				}
			}
			
			@Override
			public void onError(int errorCode, String errorMessage, String passthrough) {
				GameSdkCore.showToast(mContext, errorMessage);
				((Activity)mContext).finish();
			}
		});
		// The loading dialog is tied to the request as its progress view and has cancel turned
		// off, so the user waits for the response.
		LoadingDialog dialog =  LoadingDialog.getInstance(mContext);
		dialog.setContent("加载中...");
		dialog.setTask(request);
		dialog.setShowCancel(false);
		request.setProgressView(dialog);
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		// The body holds the common request fields plus the problem id and the current user's
		// core_user and session_id. If adding these fields throws, the error is only printed and
		// the request is still sent.
		try {
			object.put("id", id);
			object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
			object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.execute("https://api.sdkservice.example/service_api_v2/entry/custom/problem_details",object.toString());
	}

	/**
	 * Inserts at index 0, so the newest added detail is the first list entry. The button row is
	 * shown again, but with the resolved button hidden, which expects the row to have been built
	 * in initBody.
	 */
	public void addDetail(ProblemDetail d) {
		details.add(0, d);
		detailAdapter.notifyDataSetChanged();
		bottomLayout.setVisibility(View.VISIBLE);
		fixButton.setVisibility(View.GONE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onImageClick(int position, List<String> urls) {
		// The overlay and its pager are created on the first image tap and added last, so they
		// cover the panel. Later taps only make the same overlay visible again.
		if(pagerContainer == null) {
			pagerContainer = new LinearLayout(mContext);
			LayoutParams viewPagerBackgroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			pagerContainer.setBackgroundColor(0x22000000);
			addView(pagerContainer,viewPagerBackgroundLayoutParams);
			
			viewPager = new ZoomPager(getContext());
			LayoutParams pagerParams = new LayoutParams(-1, -1);
			viewPager.setLayoutParams(pagerParams);
			pagerContainer.addView(viewPager);
		}else {
			pagerContainer.setVisibility(View.VISIBLE);
		}
		
		// One page is appended per URL. pageViews is emptied when an overlay image is tapped, so
		// each opening normally starts from just this message's images.
		for (String url : urls) {
			addPageView(url);
		}
		// A new adapter is set on every call, so the pager always reflects the current pageViews.
		LoopPagerAdapter adapter = new LoopPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// Asking the parent not to intercept touches keeps horizontal swipes inside the pager.
		// Returning false lets the pager still handle the event itself.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}
	
	/**
	 * Wraps a ZoomImageView in a black container with 2dp padding, and records the container as a
	 * pager page.
	 */
	private ImageView addPageView(String url) {
		LinearLayout linearLayout = new LinearLayout(getContext());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(layoutParams);
		
		linearLayout.setBackgroundColor(0xFF000000);
		int padding = ScreenUtils.getDip(getContext(),
				2f);

		linearLayout.setPadding(padding, padding, padding, padding);
		pageViews.add(linearLayout);
		ZoomImageView imageView = new ZoomImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		
		linearLayout.addView(imageView);
		
		imageView.setClickListener(new ZoomImageView.OnImageClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping an image closes the overlay and clears the pages, so the next
				// onImageClick rebuilds them for its own URL list.
				pagerContainer.setVisibility(View.GONE);
				pageViews.clear();
			}
		});
		
		ImageLoader.getInstance().loadImage(url, imageView);

		return imageView;
	}
	
}
