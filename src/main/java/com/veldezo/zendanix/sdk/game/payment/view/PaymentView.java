/*
 * Builds the payment-order screen: a title bar, a scrolling list of payways, and a foot bar with
 * the confirm button. The constructor parses the user's coin balance and posts a user-info request
 * behind a loading dialog. Only a success result with code "0" calls init to build the UI; an
 * error or any other code shows a toast and finishes the host activity. After that, onClick
 * handles revealing hidden payways, single selection (with special handling for "manualpay",
 * "wanyoubi" and "daijinquan"), and a throttled confirm that hands the checked payway to the
 * PaywaySelectListener. A chosen voucher comes back through the VouchersPayView callback and is
 * applied to the UI through the handler.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.parser.UserInfoCountParser;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单界面，展示支付方式列表并发起支付
 */
public class PaymentView extends BaseLayout implements View.OnClickListener{

    /**
     * Host activity, used for toasts, for starting OtherActivity and for finish() when loading
     * fails.
     */
    private Activity mContext;
    /**
     * Caller-supplied listener, attached only to the close icon in the title bar.
     */
    private View.OnClickListener clickListener;

    /**
     * Receives the payway chosen on confirm; while it is null, confirm still runs the phone and
     * password checks but reports nothing.
     */
    private PaywaySelectListener payClickListener;
    /**
     * True when preselectPayWay moved the last-used payway to the front; initPayWayList passes it
     * only to the first item and clears it for the rest.
     */
    private boolean preselected;


    // title bar
    private ImageView closeView;

    // foot bar
    private LinearLayout confirmLayout;
    private TextView confirmView;

    private ScrollView scrollView;
    // list
    private TextView amountView;
    private TextView accountView;
    private TextView morePayWaysView;

    /**
     * The caller's list, stored without a copy, so preselectPayWay reorders the caller's list in
     * place.
     */
    private List<PaywayInfo> paywayList;
    /**
     * Index-aligned with paywayList: item i is built from paywayList.get(i), and onClick, the
     * handler and index all rely on this.
     */
    private List<PaymentItemView> paymentItemViews;
    /**
     * Landscape only: one horizontal row per pair of payways.
     */
    private List<LinearLayout> rowItemLayouts;
    /**
     * Landscape holds one row per pair, portrait one row per payway; every row past those holding
     * the first two payways starts GONE until "more" is tapped.
     */
    private List<LinearLayout> rowLayouts;

    // 万游币余额不足时的提示界面
    private InsufficientCoinView wanyoubiDialog;

    //当前支付的金额，万游币支付需要
    private PayRequestInfo info;

    //万游币余额
    private int wanyoubiBalance = 0;
    //代金券选择界面
    private VouchersPayView vouchersView;

    /**
     * Set to true when confirm finds a checked item, then read to decide whether to show the
     * choose-a-payway toast.
     */
    private boolean hasPayChosen;

    /**
     * Position of the voucher item, recorded when it is tapped; -1 until then. The handler checks
     * this item, and picking another payway resets its voucher amount.
     */
    private int index = -1;

    /**
     * Voucher id from the last picker callback; confirm passes it on for "daijinquan" and it is
     * null if no voucher was picked.
     */
    private String voucherId;

    private String voucherAmount;

    /**
     * Confirm taps within 3000 ms of the last accepted tap are ignored. Starting at 0 lets the
     * first tap through.
     */
    private long lastConfirmTime = 0l;// 用来判断3秒钟支付

    /**
     * Sets up only the base layout; the lists, payway data and pay info stay null.
     */
    public PaymentView(Activity context) {
        super(context);
    }

    /**
     * Stores the payways, pay info and close listener, creates the empty lists, reads the coin
     * balance, then posts the user-info request. The UI is built later, inside the success
     * callback, not here.
     */
    public PaymentView(Activity context, List<PaywayInfo> paywayInfos,
                       PayRequestInfo info, OnClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.clickListener = clickListener;
        paywayList = paywayInfos;
        this.info = info;

        // Created before the request goes out because init, run from the callback, fills them.
        paymentItemViews = new ArrayList<PaymentItemView>();
        rowItemLayouts = new ArrayList<LinearLayout>();
        rowLayouts = new ArrayList<LinearLayout>();


        // The balance is parsed only when StringUtil2 reports it neither empty nor null and
        // otherwise stays 0; Integer.parseInt throws NumberFormatException for non-integer text
        // such as "12.5".
        if (!StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getCoinBalance())
                && !StringUtil2.isNull(GameSdkCore.getInstance(context).getUserInfo().getCoinBalance())) {
            wanyoubiBalance = Integer.parseInt(GameSdkCore.getInstance(context).getUserInfo()
                    .getCoinBalance());
        }

        // The response is parsed by UserInfoCountParser into a BindMobileResult and delivered to
        // the callback below.
        PostTask<BindMobileResult> task = new PostTask<BindMobileResult>(
                mContext, new UserInfoCountParser(mContext),
                new ResultCallback<BindMobileResult>() {

                    @Override
                    public void onError(int code, String message,
                                        String passThrough) {
                        // On a request error the page is never built: the message is shown and the
                        // host activity closes.
                        GameSdkCore.showToast(mContext, message);
                        mContext.finish();
                    }

                    @Override
                    public void onSuccess(BindMobileResult t, String passThrough) {
                        // Only code "0" builds the screen; any other code shows the server's
                        // message and closes the activity, as onError does.
                        if ("0".equals(((BindMobileResult) t).getCode())) {
                            init(mContext);
                        } else {
                            GameSdkCore.showToast(mContext, ((BindMobileResult) t).getMessage());
                            mContext.finish();
                        }
                    }
                });

        // The loading dialog is bound to the task as its progress view, with its cancel option
        // turned off, so it covers the screen until the request ends.
        LoadingDialog loadingDialog = LoadingDialog.getInstance(context);
        loadingDialog.setContent("加载中...");
        loadingDialog.setTask(task);
        loadingDialog.setShowCancel(false);
        task.setProgressView(loadingDialog);

        // Request body: the common fields from buildRequestJson plus the user's core_user and
        // session_id, and input_id fixed to "1".
        JSONObject obj = GameSdkCore.buildRequestJson(context);
        try {
            obj.put("core_user",
                    GameSdkCore.getInstance(context).getUserInfo().getCoreUser());
            obj.put("session_id",
                    GameSdkCore.getInstance(context).getUserInfo().getSessionId());
            obj.put("input_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts the request; what happens next depends only on the callback above.
        task.execute("https://pay.example/recharge_api_v2/voucher_init", obj.toString());

    }

    /**
     * Must be set before the user confirms, or the chosen payway is reported to nobody.
     */
    public void setOnPayClickListener(PaywaySelectListener listener) {
        this.payClickListener = listener;
    }

    /**
     * Reordering must happen before initPayWayList, because list order decides which item is first
     * and gets the default check. The scroll view's top and bottom margins leave room for the 40
     * dp title bar and the 70 dp foot bar, so the order in which the three bars are added does not
     * matter.
     */
    @Override
    protected void init(Context context) {

        // 如果有上次支付信息，并且支付列表中有支付方式，则选中上次的支付方式
        preselectPayWay(context);

        this.setBackgroundColor(0xfff2f2f2);

        this.initTitleBar(context);
        this.initFootBar(context);
        this.initPayWayList(context);

        // Item 0 is checked by default, then adjusted. Example: "wanyoubi" first, fee 6, balance
        // 100: 60 coins are enough, so it stays checked and the amount shows "万游币 60". With
        // balance 50 it is unchecked and nothing stays checked. With "daijinquan" first, the
        // second item is checked instead, if there is one.
        if (paymentItemViews.size() > 0) {
            paymentItemViews.get(0).setChecked(true);
            if ("wanyoubi".equals(paymentItemViews.get(0).getPaywayInfo().getPayway())
                    && info.getTotalFee() * 10 <= wanyoubiBalance) {
                amountView.setText("万游币 " + info.getTotalFee() *10 );
                // The two spans cover characters 0 to 3, the three-character label before the
                // space, giving it a dark colour and a 14 sp size while the number keeps the
                // view's 20 sp bold style.
                SpannableStringBuilder builder = new SpannableStringBuilder(amountView
                        .getText().toString());
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                        0xff343434);
                builder.setSpan(blueSpan, 0, 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(
                                DisplayUtil.sp2px(mContext, 14)), 0, 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountView.setText(builder);

            } else if ("wanyoubi".equals(paymentItemViews.get(0).getPaywayInfo().getPayway())) {
                paymentItemViews.get(0).setChecked(false);
            } else if ("daijinquan".equals(paymentItemViews.get(0).getPaywayInfo()
                    .getPayway())) {
                paymentItemViews.get(0).setChecked(false);
                if (paymentItemViews.size() > 1) {
                    paymentItemViews.get(1).setChecked(true);
                }
            }
            // Reports a payment_page event (action 17) when the page opens. The event always names
            // item 0, even when item 1 was checked instead.
            TjEventReporter.reportUserActionEvent(mContext,"payment_page",
                    17,
                    String.valueOf(System.currentTimeMillis()),
                    TjEventReporter.nextCount(mContext), true, "点击"
                            + paymentItemViews.get(0).getPaywayInfo().getName()
                            + "支付");
        }
    }

    /**
     * 选中上次使用的支付方式
     */
    private void preselectPayWay(Context context) {
        // Reads the last saved payway. On the first match by payway string, that entry is removed
        // and reinserted at position 0 and preselected is set; with no saved value or no match,
        // the list is left as is.
        String defalutPayway = PayStatusView.loadPayway(context);
        if (!TextUtils.isEmpty(defalutPayway)) {
            for (int i = 0; i < paywayList.size(); i++) {
                if (paywayList.get(i).getPayway().equals(defalutPayway)) {
                    PaywayInfo defaultPayWayInfo = paywayList.remove(i);
                    paywayList.add(0, defaultPayWayInfo);
                    preselected = true;
                    break;
                }
            }
        }
    }

    /**
     * Builds a 40 dp bar in the theme colour with a centred title and a close icon pinned to the
     * right, wired to the caller's listener.
     */
    @Override
    protected void initTitleBar(Context context) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
        this.addView(titleLayout, titleLayoutParams);

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("支付订单");
        titleView.setTextSize(18);
        titleView.setTextColor(0xffffffff);
        titleLayout.addView(titleView, titleViewLayoutParams);

        closeView = new ImageView(context);
        closeView.setImageDrawable(ResourceLoader
                .createDrawableFromResource("close_4.png"));
        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 30));
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeViewLayoutParams.setMargins(0, 0,
                DisplayUtil.getDip(context, 12), 0);
        // 8 dp padding on every side of the 30 dp box leaves a 14 dp icon inside a larger touch
        // target.
        closeView.setPadding(DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8),
                DisplayUtil.getDip(context, 8));
        closeView.setOnClickListener(clickListener);
        titleLayout.addView(closeView, closeViewLayoutParams);
    }

    /**
     * Fills the scroll view with an amount/account header, then the payway rows (two per row in
     * landscape, one per row in portrait), then an optional "more" link.
     */
    @Override
    protected void initPayWayList(Context context) {

    	// A top margin of 54 dp and a bottom margin of 74 dp keep the list clear of the 40 dp
    	// title bar and the 70 dp foot bar.
    	scrollView = new ScrollView(context);
    	RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	scrollViewLayoutParams.setMargins(DisplayUtil.getDip(context, 22),
    			DisplayUtil.getDip(context, 54), DisplayUtil.getDip(context, 22),
    			DisplayUtil.getDip(context, 74));
    	scrollView.setVerticalScrollBarEnabled(false);
    	addView(scrollView, scrollViewLayoutParams);
    	
        LinearLayout payway_Layout = new LinearLayout(context);
        payway_Layout.setBackgroundColor(0xfffdfdfe);
        payway_Layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams payway_LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(payway_Layout, payway_LayoutParams);

        RelativeLayout account_Layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams account_LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 80));
        account_Layout.setGravity(Gravity.CENTER);
        payway_Layout.addView(account_Layout, account_LayoutParams);

        amountView = new TextView(context);
        // The fixed id lets accountView below use a BELOW rule against this view.
        amountView.setId(0x75);
        RelativeLayout.LayoutParams amountViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        amountView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The fee is shown as a whole number with ".00" appended, e.g. a fee of 6 gives "¥ 6.00";
        // onClick and the handler reuse the same format.
        amountView.setText("¥ " + info.getTotalFee() + ".00");
        amountView.setTextSize(20);
        amountView.setTextColor(AppConfig.getInstance(context).getTextColor());
        amountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        account_Layout.addView(amountView, amountViewLayoutParams);

        accountView = new TextView(context);
        RelativeLayout.LayoutParams accountViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountViewLayoutParams.addRule(RelativeLayout.BELOW, 0x75);
        accountView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Surface types 1 and 2 show only the account. Every other type also shows the coin
        // balance inside an HTML font tag; the highlight colour gets a "#" prefix, so it is
        // expected without one, and Html.fromHtml turns the markup into styled text.
        String temString = "";
        if (AppConfig.surfaceType == 1
                || AppConfig.surfaceType == 2) {
            temString = "账号 " + GameSdkCore.getInstance(context).getUserInfo().getLoginAccount() ;
        } else {
            temString = "账号 "
                    + GameSdkCore.getInstance(context).getUserInfo().getLoginAccount()
                    + " 剩余万游币 <font color=\""
                    + "#" + AppConfig.getInstance(context).getHighlightColor()
                    + "\"> " + wanyoubiBalance + "</font>";
        }
        accountView.setText(Html.fromHtml(temString));
        accountView.setTextSize(12);
        accountView.setTextColor(0xff656565);
        account_Layout.addView(accountView, accountViewLayoutParams);

        TextView lineView_ = new TextView(context);
        RelativeLayout.LayoutParams lineViewLayoutParams_ = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
        lineView_.setBackgroundColor(0xffc1c1c1);
        payway_Layout.addView(lineView_, lineViewLayoutParams_);

        // Landscape pairs payways: row i/2 is created at each even i and holds items i and i+1.
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {

            for (int i = 0; i < paywayList.size(); i++) {

                // Only the item at position 0 can carry the preselected flag; the flag is cleared
                // from the second item on.
                if (i > 0) {
                    preselected = false;
                }

                // Row i/2 is hidden from i = 2 on, so in landscape only the first row (items 0 and
                // 1) starts visible, the same two payways portrait shows.
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    payway_Layout.addView(rowLayout, rowLayoutParams);
                    rowLayouts.add(rowLayout);
                    if (i >= 2) {
                        rowLayouts.get(i / 2).setVisibility(View.GONE);
                    }

                    LinearLayout rowItemLayout = new LinearLayout(context);
                    rowItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowItemLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(
                            context, 50));
                    rowLayout.addView(rowItemLayout, rowItemLayoutParams);
                    rowItemLayouts.add(rowItemLayout);

                    //在支付项下面加一道分割线
                    TextView lineView = new TextView(context);
					RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(
									context, 1));
					lineView.setBackgroundColor(0xffc1c1c1);
					rowLayout.addView(lineView, lineViewLayoutParams);
                }

                // The third constructor argument is true only for the left item of a full pair.
                // Example with 5 payways: i = 0 and 2 get true; i = 4, alone in its row, gets
                // false; odd positions get false.
                if (i % 2 == 0) {
                    if (paywayList.size() % 2 == 1 && i == (paywayList.size() - 1)) {
                        PaymentItemView paymentItemView = new PaymentItemView(context,
                                paywayList.get(i), false, wanyoubiBalance, preselected);
                        LinearLayout.LayoutParams paymentItemViewLayoutParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        paymentItemView
                                .setLayoutParams(paymentItemViewLayoutParams);
                        paymentItemView.setOnClickListener(this);
                        paymentItemViews.add(paymentItemView);
                        // get(i) is the item just added, because items are appended in order and
                        // paymentItemViews.size() - 1 equals i.
                        rowItemLayouts.get((i) / 2).addView(
                                paymentItemViews.get(i));
                    } else {
                        PaymentItemView paymentItemView = new PaymentItemView(context,
                                paywayList.get(i), true, wanyoubiBalance, preselected);
                        LinearLayout.LayoutParams paymentItemViewLayoutParams = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        paymentItemView
                                .setLayoutParams(paymentItemViewLayoutParams);
                        paymentItemView.setOnClickListener(this);
                        paymentItemViews.add(paymentItemView);
                        rowItemLayouts.get((i) / 2).addView(
                                paymentItemViews.get(i));
                    }
                } else {
                    PaymentItemView paymentItemView = new PaymentItemView(context,
                            paywayList.get(i), false, wanyoubiBalance, preselected);
                    LinearLayout.LayoutParams paymentItemViewLayoutParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    paymentItemView
                            .setLayoutParams(paymentItemViewLayoutParams);
                    paymentItemView.setOnClickListener(this);
                    paymentItemViews.add(paymentItemView);
                    // An odd i goes into the row created one step earlier at i - 1, e.g. i = 3
                    // joins row (3 - 1) / 2 = 1.
                    rowItemLayouts.get((i - 1) / 2).addView(
                            paymentItemViews.get(i));
                }
            }
        } else {
            // Portrait gives each payway its own row holding a 50 dp item and a 1 dp divider.
            for (int i = 0; i < paywayList.size(); i++) {

                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                payway_Layout.addView(rowLayout, rowLayoutParams);
                rowLayouts.add(rowLayout);

                // The third and later rows start hidden; the "more" link reveals them.
                if (i >= 2) {
                    rowLayouts.get(i).setVisibility(View.GONE);
                }

                if (i > 0) {
                    preselected = false;
                }

                PaymentItemView paymentItemView = new PaymentItemView(context,
                        paywayList.get(i), false, wanyoubiBalance, preselected);
                LinearLayout.LayoutParams paymentItemViewLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,
                        50));
                paymentItemView.setLayoutParams(paymentItemViewLayoutParams);
                paymentItemView.setOnClickListener(this);
                paymentItemViews.add(paymentItemView);
                rowLayout.addView(paymentItemViews.get(i));

                TextView lineView = new TextView(context);
                RelativeLayout.LayoutParams lineViewLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,
                        1));
                lineView.setBackgroundColor(0xffc1c1c1);
                rowLayout.addView(lineView, lineViewLayoutParams);
            }
        }

        // The "more" link exists only when some rows are hidden, i.e. more than two payways;
        // otherwise morePayWaysView stays null.
        if (paywayList.size() > 2) {
            morePayWaysView = new TextView(context);
            morePayWaysView.setText("更多支付方式");
            morePayWaysView.setTextSize(14);
            morePayWaysView.setTextColor(0xff656565);
            morePayWaysView.setGravity(Gravity.CENTER);
            morePayWaysView.setOnClickListener(this);
            LinearLayout.LayoutParams morePayWaysViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 50));
            payway_Layout.addView(morePayWaysView, morePayWaysViewLayoutParams);
        }
    }

    /**
     * A 70 dp foot bar whose bottom 58 dp has a solid background. It holds a 54 dp logo, the goods
     * name placed past the logo, and the 34 dp confirm button at the bottom right (180 dp wide in
     * landscape, 100 dp in portrait).
     */
    @Override
    protected void initFootBar(Context context) {

        RelativeLayout footLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams footLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 70));
        footLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(footLayout, footLayoutParams);

        TextView backgroundView = new TextView(context);
        RelativeLayout.LayoutParams backgroundViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 58));
        backgroundViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backgroundView.setBackgroundColor(0xfffdfdfe);
        footLayout.addView(backgroundView, backgroundViewLayoutParams);

        ImageView footImageView = new ImageView(
                context);
        footImageView.setImageDrawable(ResourceLoader
                .createDrawableFromResource("logo_icon.png"));
        RelativeLayout.LayoutParams footImageViewLayoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 54), DisplayUtil.getDip(context, 54));
        footImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            footImageViewLayoutParams.setMargins(DisplayUtil.getDip(context, 22),
                    0, DisplayUtil.getDip(context, 20), DisplayUtil.getDip(context, 12));
        } else {
            footImageViewLayoutParams.setMargins(DisplayUtil.getDip(context, 12),
                    0, DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 12));
        }
        footLayout.addView(footImageView, footImageViewLayoutParams);
        // INVISIBLE rather than GONE keeps the logo's space, so the goods name's fixed left margin
        // still lines up.
        if (AppConfig.surfaceType == 1
                || AppConfig.surfaceType == 2) {
            footImageView.setVisibility(View.INVISIBLE);
        }

        TextView goodsNameView = new TextView(context);
        RelativeLayout.LayoutParams goodsNameViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(context, 58));
        goodsNameViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            goodsNameViewLayoutParams.setMargins(DisplayUtil.getDip(context, 96), 0, 0, 0);
        } else {
            goodsNameViewLayoutParams.setMargins(DisplayUtil.getDip(context, 76), 0, 0, 0);
        }
        goodsNameView.setGravity(Gravity.CENTER_VERTICAL);
        goodsNameView.setText(info.getCoinName());
        goodsNameView.setTextSize(14);
        goodsNameView.setTextColor(0xff343434);
        footLayout.addView(goodsNameView, goodsNameViewLayoutParams);

        confirmLayout = new LinearLayout(context);
        confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams confirmLayoutLayoutParams = null;
        if (GameSdkCore.getInstance(context).isSdkLandscape()) {
            confirmLayoutLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 180), DisplayUtil.getDip(context, 34));
        } else {
            confirmLayoutLayoutParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.getDip(context, 100), DisplayUtil.getDip(context, 34));
        }
        confirmLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmLayoutLayoutParams.setMargins(0, 0,
                DisplayUtil.getDip(context, 12), DisplayUtil.getDip(context, 12));
        // Surface types 1 and 2 get a rounded theme-colour background with no padding; all others
        // use the nine-patch button image.
        if (1 == AppConfig.surfaceType
                || 2 == AppConfig.surfaceType) {
            confirmLayout.setPadding(0, 0, 0, 0);
            confirmLayout.setBackgroundDrawable(DrawableFactory
                    .createRoundBackground(getContext(), AppConfig
                            .getInstance().getThemeColor(), 4));
        } else {
            confirmLayout.setBackgroundDrawable(ResourceLoader
                    .createNinePatchDrawable(context,
                            "zendanix_orange_press.9.png"));
        }
        confirmLayout.setOnClickListener(this);
        confirmLayout.setFocusable(true);
        // 添加contentDescription
        confirmLayout.setContentDescription("payment-make-sure");
        // The confirm layout, not the text inside it, is the click target that onClick compares
        // against.
        footLayout.addView(confirmLayout, confirmLayoutLayoutParams);

        confirmView = new TextView(context);
        LinearLayout.LayoutParams confirmViewLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setText("确认支付");
        confirmView.setTextSize(12);
        confirmView.setTextColor(0xffffffff);
        confirmLayout.addView(confirmView, confirmViewLayoutParams);
    }

    /**
     * Handles taps in a fixed order: the "more" link first, then the payway items, then confirm;
     * each handled branch returns.
     */
    @Override
    public void onClick(View v) {
        // When there are two or fewer payways this field is null, and since v is never null the
        // check simply fails.
        if (v == morePayWaysView) {
            morePayWaysView.setVisibility(View.GONE);
            // Makes every row visible, including rows that were never hidden, then reports action
            // 58.
            for (int i = 0; i < rowLayouts.size(); i++) {
                rowLayouts.get(i).setVisibility(View.VISIBLE);
            }
            TjEventReporter.reportUserAction(mContext,
                    "payment_page", 58);
            return;
        }

        // Finds the tapped item by identity; reports the click before any payway-specific
        // handling.
        for (int i = 0; i < paymentItemViews.size(); i++) {
            if (v == paymentItemViews.get(i)) {

                TjEventReporter.reportUserActionEvent(mContext,"payment_page",
                        17,
                        String.valueOf(System.currentTimeMillis()),
                        TjEventReporter.nextCount(mContext), true, "点击"
                                + paymentItemViews.get(i).getPaywayInfo().getName()
                                + "支付");

                //先判断是否为人工支付的支付方式
                if(paymentItemViews.get(i).getPaywayInfo().getPayway()
                        .equals("manualpay")){
                    // Manual payment opens OtherActivity with the pay info and leaves the current
                    // selection unchanged.
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("type", "manualpay");
                    intent.putExtra("pay_info", info);
                    mContext.startActivity(intent);
                    return;
                }

                // 修改当前支付金额，并判断1是否金额过大，2是否选择了优惠券支付
                if (paymentItemViews.get(i).getPaywayInfo().getPayway().equals("wanyoubi")) {

                    // Coins needed are the fee times 10, e.g. fee 6 needs 60; with balance 50 the
                    // dialog opens and the item is not selected.
                    if (info.getTotalFee()*10 > wanyoubiBalance) {
                        // The shortage dialog is created once and added over this view; later
                        // shortages only make it visible again. Its action button hides it, sets
                        // view id 9 and opens the coin store.
                        if (null == wanyoubiDialog) {
                            wanyoubiDialog = new InsufficientCoinView(
                                    mContext,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            wanyoubiDialog
                                                    .setVisibility(View.GONE);

                                            //设置打开页面的viewId
                                            NetMethod.requireInstance().setViewId(9);
                                            WjyJumper
                                                    .jumpToCoinStore(getContext());
                                        }
                                    },
                                    new OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            wanyoubiDialog
                                                    .setVisibility(View.GONE);
                                        }
                                    });
                            RelativeLayout.LayoutParams wanyoubiDialogLayoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            this.addView(wanyoubiDialog,
                                    wanyoubiDialogLayoutParams);
                        } else {
                            wanyoubiDialog.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        // With enough coins the amount switches to coins, styled as in init,
                        // before the common select step below.
                        amountView
                                .setText("万游币 " + info.getTotalFee() * 10 );
                        SpannableStringBuilder builder = new SpannableStringBuilder(
                                amountView.getText().toString());
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                                0xff343434);
                        builder.setSpan(blueSpan, 0, 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(
                                        DisplayUtil.sp2px(mContext, 14)), 0, 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        amountView.setText(builder);
                    }
                } else if (paymentItemViews.get(i).getPaywayInfo().getPayway()
                        .equals("daijinquan")) {

                    // Only a count of exactly "0" blocks the voucher picker; any other value,
                    // including null, opens it.
                    if ("0".equals(GameSdkCore.getInstance(mContext).getUserInfo()
                            .getVoucherCount())) {
                        Toast.makeText(mContext, "无可用代金劵", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }

                    // Recorded before the picker opens so the handler knows which item to update
                    // when a voucher comes back.
                    index = i;

                    // A picker that already exists is shown again and its web view reloaded
                    // instead of being rebuilt.
                    if (null != vouchersView){
                        vouchersView.setVisibility(View.VISIBLE);
                        vouchersView.reloadWebView();
                        return;
                    }

                    vouchersView = new VouchersPayView(mContext,
                            info.getTotalFee(),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    vouchersView.setVisibility(View.GONE);
                                }
                            });
                    vouchersView.setFinishListener(new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            vouchersView.setVisibility(View.GONE);
                        }
                    });

                    // The picker callback only stores the id and amount and posts a message; the
                    // handler does the view updates on the looper it was created on. The item is
                    // checked only there, not at tap time.
                    vouchersView.setPayCallback(new VouchersPayView.PayCallback() {
                        @Override
                        public void onPay(String amount, String vouchersId) {
                            voucherId = vouchersId;
                            voucherAmount = amount;
                            handler.sendEmptyMessage(2018011501);

                        }
                    });

                    RelativeLayout.LayoutParams vouchersViewLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    addView(vouchersView, vouchersViewLayoutParams);

                    return;
                } else {
                    // Any other payway shows the fee in yuan again, undoing a coin amount shown
                    // earlier.
                    amountView.setText("¥ " + info.getTotalFee() + ".00");
                }

                // Once a voucher item exists, picking another payway resets its shown voucher
                // amount to "0"; voucherId itself is kept.
                if (index != -1) {
                    paymentItemViews.get(index).setVoucherAmount("0");
                }

                // Single selection: every item is unchecked, then only the tapped one is checked.
                for (PaymentItemView p : paymentItemViews) {
                    p.setChecked(false);
                }
                paymentItemViews.get(i).setChecked(true);
                return;
            }
        }

        // Confirm acts only when at least 3000 ms have passed since the last accepted tap; earlier
        // taps fall through with no effect.
        if (v == confirmLayout) {
            long now = System.currentTimeMillis();
            if (now - lastConfirmTime >= 3000) {
                lastConfirmTime = now;
                //调支付请求接口
                for (PaymentItemView item : paymentItemViews) {

                    if (item.isChecked()) {
                        hasPayChosen = true;

                        PaywayInfo payway = item.getPaywayInfo();

                        String payType = payway.getPayway();

                        //如果是万游币或者优惠券支付，则检查系统是否有手机和密码
                        if (payType.equals("wanyoubi") || payType.equals("daijinquan")) {

                            // Coin and voucher payment need a bound phone and then a pay password.
                            // When either is missing, a toast appears, the matching OtherActivity
                            // page opens, and the return ends the loop without paying.
                            if (StringUtil2.isEmpty(GameSdkCore.getInstance(
                                    mContext).getUserInfo().getPhone())) {
                                makeToast("使用万游币或者代金券支付前，您需要先绑定手机号码");

                                Intent intent = new Intent(getContext(),
                                        OtherActivity.class);
                                intent.putExtra("type",
                                        "certification_phone");
                                mContext.startActivity(intent);
                                return;
                            }

                            // Runs only after the phone check has passed; tab_number 1 is passed
                            // to the password page.
                            if (StringUtil2.isEmpty(GameSdkCore.getInstance(
                                    mContext).getUserInfo().getPayPassword())) {
                                makeToast("使用万游币或者代金券支付前，您需要先设置支付密码");
                                Intent intent = new Intent(getContext(),
                                        OtherActivity.class);
                                intent.putExtra("type", "change_password");
                                intent.putExtra("tab_number", 1);
                                mContext.startActivity(intent);
                                return;
                            }

                        }

                        // Vouchers pass the stored voucherId, other payways an empty string; the
                        // fee and the item's payId are passed in both cases.
                        if (null != payClickListener){
                            if (payType.equals("daijinquan")){
                                payClickListener.onPay(payType,info.getTotalFee(), voucherId, item.getPaywayInfo().getPayId());
                            }else {
                                payClickListener.onPay(payType, info.getTotalFee(), "", item.getPaywayInfo().getPayId());
                            }
                        }

                    }
                }
                // No toast when a checked item was found, and none either once hasPayChosen has
                // become true.
                if (!hasPayChosen) {
                    makeToast("请选择支付方式");
                }
                return;
            }
        }
    }

    /**
     * 土司提示
     */
    protected void makeToast(String text) {
        // Short-duration toast on the host activity.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    // 代金券选择完成后刷新所选支付项和金额
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code matches the one sent by the voucher callback. The voucher item
            // recorded in index shows the chosen amount and becomes the only checked item, and the
            // picker is hidden.
            switch (msg.what) {
                case 2018011501:
                    paymentItemViews.get(index).setVoucherAmount(voucherAmount);
                    vouchersView.setVisibility(View.GONE);
                    // The amount shows "¥ 0.00" whatever sum the chosen voucher covers.
                    amountView.setText("¥ " + 0 + ".00");

                    for (PaymentItemView p : paymentItemViews) {
                        p.setChecked(false);
                    }
                    paymentItemViews.get(index).setChecked(true);

                    break;

            }
        }
    };

}
