/*
 * Shows a paged list of question entries for one category, fetched from a server endpoint, and
 * opens a detail screen when an entry is tapped. The three-argument constructor stores the
 * category and listener, then sends the first request. The views are built only inside that
 * request's success callback, because the adapter must wrap the list the response fills. Later
 * pages are requested by the scroll listener when the last row comes into view, guarded by the
 * shared loading and hasMore flags, and are appended to the same list the adapter holds. A failed
 * response or a non-"0" code shows a toast and finishes the hosting Activity.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.adapter.ServiceListAdapter;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.model.ProblemColumn;
import com.veldezo.zendanix.sdk.game.model.ProblemListResult2;
import com.veldezo.zendanix.sdk.game.parser.ProblemColumnListParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemListView extends BaseLayout implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView backButton;
    private RelativeLayout mainLayout;
    private Context mContext;
    private View.OnClickListener on;
    /**
     * Sent as class_type in every page request.
     */
    private String classType;
    private ListView problemList;
    private ServiceListAdapter adapter;
    /**
     * The last page number requested. It starts at 0, so the first request asks for page 1.
     */
    private int page = 0;

    /**
     * Only calls super: it loads nothing and adds no views.
     */
    public ProblemListView(Context context) {
        super(context);
    }

    /**
     * Shared by the callback and the adapter. The first page replaces this list, and later pages
     * are added to it in place with addAll, which is why notifyDataSetChanged is enough to show
     * them.
     */
    private List<ProblemColumn> problems;
    /**
     * Cleared once a response shows the end of the data. After that the page number stops
     * advancing and the scroll listener stops requesting.
     */
    private boolean hasMore = true;
    /**
     * Set from the start of a request until its callback finishes, so the repeated onScroll calls
     * cannot send overlapping requests.
     */
    private boolean loading = false;

    /**
     * init picks the path taken on success: true replaces the list and builds the whole layout;
     * false appends to the list and refreshes the adapter.
     */
    private void loadProblems(final boolean init) {
        loading = true;
        // Because the scroll listener only calls this while hasMore is set, the pages go 1, 2, 3
        // in order.
        if (hasMore) {
            page++;
        }
        PostTask<ProblemListResult2> request = new PostTask<ProblemListResult2>(
                mContext, new ProblemColumnListParser(),
                new ResultCallback<ProblemListResult2>() {
                    @Override
                    public void onSuccess(ProblemListResult2 result,
                            String passthrough) {
                        // A code of "0" is treated as success; any other code goes to the
                        // toast-and-finish branch.
                        if ("0".equals(result.getCode())) {
                            if (init) {
                                // The list is replaced before init runs, so the adapter created in
                                // initBody wraps this list and not the empty one from the
                                // constructor.
                                problems = result.getProblems();
                                // a page of fewer than 10 entries is the last one
                                if (problems.size() % 10 != 0
                                        || result.getProblems().size() == 0) {
                                    hasMore = false;
                                }
                                init(mContext);
                            } else {
                                problems.addAll(result.getProblems());
                                // Tests the accumulated count. With 20 entries already loaded and
                                // 7 new ones, 27 % 10 = 7, so loading stops. An empty page leaves
                                // a multiple of 10, which the second test catches.
                                if (problems.size() % 10 != 0
                                        || result.getProblems().size() == 0) {
                                    hasMore = false;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // mContext must be an Activity, since both failure paths cast it to
                            // Activity in order to close the screen.
                            GameSdkCore.showToast(mContext, result.getMessage());
                            ((Activity) mContext).finish();
                        }
                        // Cleared only after the list and the flags are updated, so the next
                        // scroll check sees the new count and hasMore value.
                        loading = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage,
                            String passthrough) {
                        // The error path shows the message and closes the screen. On a first load,
                        // the layout has not been built at this point.
                        GameSdkCore.showToast(mContext, errorMessage);

                        ((Activity) mContext).finish();
                        loading = false;
                    }
                });
        // The loading dialog is linked to this request, shows a fixed loading text and hides its
        // cancel option.
        LoadingDialog dialog = LoadingDialog.getInstance(mContext);
        dialog.setContent("加载中...");
        dialog.setTask(request);
        dialog.setShowCancel(false);
        request.setProgressView(dialog);

        // The common request fields come first; the category and page are added to them, with the
        // page sent as a string, for example 2 becomes "2".
        JSONObject object = GameSdkCore.buildRequestJson(mContext);
        try {
            object.put("class_type", classType);
            object.put("page", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON text. The parser turns the response into a ProblemListResult2, which
        // reaches the callback above.
        request.execute("https://api.example/service_api_v2/entry/custom/comm_problem",
                object.toString());
    }

    public ProblemListView(Context context, String classType,
            View.OnClickListener on) {
        super(context);
        this.classType = classType;
        this.mContext = context;
        this.on = on;
        // Starts non-null; the first successful page replaces it.
        problems = new ArrayList<ProblemColumn>();
        // No views are built here; init runs from the success callback, so nothing is added until
        // the first page arrives.
        loadProblems(true);

    }

    /**
     * Builds the same card as ProblemView: a translucent layer, a card of fixed size by
     * orientation, then the title and the list.
     */
    @Override
    protected void init(Context context) {
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(0x22000000);
        this.addView(backgroundLayout, backgroundLayoutParams);

        mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams = null;
        // Landscape uses 490 by 270 dip and portrait uses 320 by 470 dip, centered in this view.
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
                    490), DisplayUtil.getDip(context, 270));
        } else {
            mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context,
                    320), DisplayUtil.getDip(context, 470));
        }
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(mainLayout, mianLayoutParams);

        LinearLayout backGroudLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The card background starts 20 dip down, inside the 38-dip title bar.
        backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
                0);

        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            backGroudLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context, "float_big_bg.9.png"));
        } else {
            backGroudLayout
                    .setBackgroundDrawable(ResourceLoader
                            .createNinePatchDrawable(context,
                                    "portrait_float_big_bg.9.png"));
        }
        mainLayout.addView(backGroudLayout, backGroudLayoutParams);

        // The body is added after the title; its 38 dip top margin keeps the list under the bar.
        initTitle(context);
        initFooter(context);
        initBody(context);
    }

    @Override
    protected void initTitle(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            tittleLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context, "title_orange_bg.9.png"));
        } else {
            tittleLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context,
                            "portrait_title_bg.9.png"));
        }
        mainLayout.addView(tittleLayout, tittleLayoutParams);

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.BOTTOM);
        RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
                DisplayUtil.getDip(context, 2), 0, 0);
        tittleLayout.addView(tabLayout, tabLayoutParams);

        TextView userView = new TextView(context);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
        userView.setGravity(Gravity.CENTER);
        // The header label is centered within tabLayout, between its 24 dip left inset and 34 dip
        // right margin.
        userView.setText("问题列表");
        userView.setTextSize(18f);
        userView.setTextColor(0xFFFFFFFF);
        tabLayout.addView(userView, userViewParams);

        closeButton = new ImageView(context);
        closeButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("close_4.png"));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
        closeButton.setPadding(DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8));
        // The close and back buttons both report to the caller's listener; this class does not
        // react to them.
        closeButton.setOnClickListener(on);
        tittleLayout.addView(closeButton, closeViewParams);

        backButton = new ImageView(context);
        backButton.setImageDrawable(ResourceLoader
                .createDrawableFromResource("go_back2.png"));
        RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
        backButton.setPadding(DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8));
        backButton.setOnClickListener(on);
        tittleLayout.addView(backButton, backViewParams);
    }

    @Override
    protected void initBody(Context context) {
        RelativeLayout bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A top margin equal to the 38 dip title height makes the list start below the bar.
        bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        mainLayout.addView(bodyLayout, bodyLayoutParams);

        problemList = new ListView(context);
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Side padding of 30 dip matches the detail panel, with a 10 dip bottom gap above the card
        // edge.
        problemList.setPadding(DisplayUtil.getDip(context, 30), 0,
                DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 10));
        problemList.setVerticalScrollBarEnabled(false);
        problemList.setFastScrollEnabled(false);
        // Divider height 0 removes the spacing between rows.
        problemList.setDividerHeight(0);
        bodyLayout.addView(problemList, listViewParams);
        // Created only after the first page is stored, so the list shows those entries as soon as
        // it is attached.
        adapter = new ServiceListAdapter(context, problems, true);
        problemList.setAdapter(adapter);
        problemList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Loads the next page once the last row is visible: with rows 5 to 9 visible out
                // of 10, 5 + 5 >= 10 triggers the load, unless a request is running or hasMore is
                // false.
                if (!loading && hasMore
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadProblems(false);
                }
            }
        });

        adapter.setOnItemClickListener(new ServiceListAdapter.OnServiceItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes problems directly, so rows and list entries must stay in the
                // same order. The title and content are passed to OtherActivity with type
                // "problem".
                Intent intent = new Intent(mContext,OtherActivity.class);
                intent.putExtra("type", "problem");
                intent.putExtra("title", problems.get(position).getTitle());
                intent.putExtra("content", problems.get(position).getContent());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Overrides the hook with an empty body, so the list panel has no footer.
     */
    @Override
    protected void initFooter(Context context) {

    }

    /**
     * Does nothing. The close and back buttons use the caller's listener, and rows use the
     * adapter's item callback.
     */
    @Override
    public void onClick(View v) {
    }
}
