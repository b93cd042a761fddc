/*
 * Shows a payment explanation screen. A themed title bar at the top holds back and close buttons,
 * which share one click listener passed in by the caller. Below it, a ListView holds ProblemColumn
 * entries fetched from the server a page at a time. The constructor requests the first page, and
 * init builds the layout only when that request succeeds. Scrolling to the end requests the next
 * page, guarded by the loading and hasMore flags. A failed request, or a code other than "0",
 * shows a toast and finishes the host, so the context must be an Activity.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.adapter.ServiceListAdapter;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.ProblemColumn;
import com.veldezo.zendanix.sdk.game.model.ProblemListResult2;
import com.veldezo.zendanix.sdk.game.parser.ProblemColumnListParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatementOfPaymentView extends BaseLayout {

	private ImageView backButton;
	private ImageView closeButton;
	private ListView listView;
	private ServiceListAdapter adapter;
	private Context mContext;
	
	private View.OnClickListener clickListener;
	/**
	 * Replaced by the first page's list before the adapter is created, so the adapter reads this
	 * same list and later pages are appended into it.
	 */
	private List<ProblemColumn> problems;
	
	/**
	 * Starts at 0 and is raised before each request, so the first request asks for page "1".
	 */
	private int pageIndex = 0;
	private boolean hasMore = true;
	/**
	 * True from the start of a request until either callback finishes, so scrolling cannot start a
	 * second request while one is in flight.
	 */
	private boolean loading = false;

	public StatementOfPaymentView(Context context) {
		super(context);
	}

	public StatementOfPaymentView(Context context,
			View.OnClickListener onClickListener) {
		super(context);
		mContext = context;
		clickListener = onClickListener;
		problems = new ArrayList<ProblemColumn>();
		loadProblems(true);
	}
	
	/**
	 * init is true only for the constructor's call; it decides whether the result replaces the
	 * list and builds the layout, or is appended and refreshed.
	 */
	private void loadProblems(final boolean init) {
		loading = true;
		// The page number only advances while more pages are expected.
		if(hasMore) {
			pageIndex ++;
		}
		PostTask<ProblemListResult2> request = new PostTask<ProblemListResult2>(mContext, new ProblemColumnListParser(), new ResultCallback<ProblemListResult2>() {

			@Override
			public void onSuccess(ProblemListResult2 result, String passthrough) {
				if("0".equals(result.getCode())) {
					if(init) {
						problems = result.getProblems();
						// Assumes pages of 10: the first page ends paging if it holds a count not
						// divisible by 10, or none at all.
						if(problems.size() % 10 != 0 || result.getProblems().size() == 0) {
							hasMore = false;
						}
						// The views and the adapter are created only here, so nothing but the base
						// layout shows until the first page arrives.
						init(mContext);
					} else {
						problems.addAll(result.getProblems());
						// Checks the total collected, not the page size: 10 items followed by a
						// page of 4 gives 14, and 14 % 10 = 4 ends paging; 20 items followed by an
						// empty page also ends it.
						if(problems.size() % 10 != 0 || result.getProblems().size() == 0) {
							hasMore = false;
						}
						// Enough to show the new rows, because the adapter holds the same list
						// object that was just extended.
						adapter.notifyDataSetChanged();
					}
				} else {
					// On a code other than "0", the server message is shown and the screen is
					// closed, for first and later pages alike.
					GameSdkCore.showToast(mContext, result.getMessage());
					((Activity)mContext).finish();
				}
				loading = false;
			}

			@Override
			public void onError(int errorCode, String errorMessage,
					String passthrough) {
				GameSdkCore.showToast(mContext, errorMessage);
				((Activity)mContext).finish();
				loading = false;
			}
			
		});
		
		// The cancel option is turned off, so the user cannot cancel the request from the dialog.
		LoadingDialog dialog = LoadingDialog.getInstance(mContext);
		dialog.setContent("加载中...");
		dialog.setTask(request);
		dialog.setShowCancel(false);
		request.setProgressView(dialog);
		
		// Common request fields come from GameSdkCore; this request adds class_type "4" and the
		// page number as a string.
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
			object.put("class_type", "4");
			object.put("page", "" + pageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The request receives the address and the JSON body as two separate strings.
		request.execute(new String[]{"http://api.sdk.example/service_api_v2/entry/custom/comm_problem", object.toString()});
	}

	@Override
	protected void init(Context context) {
		// Takes the context passed in rather than relying on the one saved by the constructor.
		mContext = context;
		setBackgroundColor(0xfff2f2f2);
		// 添加标题
		initTitleView(context);
		initBottomView(context);
		// 添加中间的ListView
		initBodyView(context);
	}

	@Override
	protected void initTitleView(Context context) {

		RelativeLayout tittleLayout = new RelativeLayout(context);
		// The 40dp height must match the 40dp top margin in initBodyView, or the list and the bar
		// overlap.
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		tittleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
		addView(tittleLayout, tittleLayoutParams);

		TextView userView = new TextView(context);
		RelativeLayout.LayoutParams userViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		userView.setGravity(Gravity.CENTER);
		userView.setText("支付说明");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tittleLayout.addView(userView, userViewParams);

		// 添加返回按钮
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// Back and close share the caller's listener.
		backButton.setOnClickListener(clickListener);
		tittleLayout.addView(backButton, backViewParams);

		// 关闭
		closeButton = new ImageView(context);
		Drawable drawable = ResourceLoader.createDrawableFromResource("close_4.png");
		closeButton.setImageDrawable(drawable);
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		closeButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeButton.setOnClickListener(clickListener);
		tittleLayout.addView(closeButton, closeViewParams);
	}

	@Override
	protected void initBodyView(Context context) {
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The top margin pushes the list below the 40dp title bar in this RelativeLayout-based
		// screen.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		addView(bodyLayout, bodyLayoutParams);

		// 主信息列表
		listView = new ListView(context);
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setPadding(DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 10));
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setDividerHeight(0);
		bodyLayout.addView(listView, listViewParams);

		// 创建适配器
		adapter = new ServiceListAdapter(context, problems, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动到底部时加载下一页
				if(!loading && hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					loadProblems(false);
				}
				
			}
		});
	}
	
	/**
	 * Adds nothing, so the screen has no bottom area.
	 */
	@Override
	protected void initBottomView(Context context) {
		
	}

}
