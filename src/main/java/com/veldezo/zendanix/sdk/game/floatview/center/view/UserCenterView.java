/*
 * Builds a full-screen floating user center: a dimmed backdrop, a centred 490x270dp panel with a
 * row of tabs across a 38dp title bar, and one page per tab beneath it. The constructor first
 * posts a voucher_init request behind a loading dialog and builds the UI through init only when
 * the server answers code "0"; any other answer or a network error shows a toast and finishes the
 * host activity. Pages are created lazily: initContent builds the page for the starting code,
 * onClick builds each other page on its first selection and afterwards only toggles the visibility
 * of pages already kept in pageViews. The account page reads user data and activation flags from
 * the shared GameSdkCore singleton, fetches optional marquee text, and caches the downloaded
 * avatar bitmap on that singleton. Closing, from the backdrop or the close icon, is handed to the
 * OnFinishListener.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.MarqueeView;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.floatview.ProblemNumChecker;
import com.veldezo.zendanix.sdk.game.floatview.center.score.SwitchAccountDialog;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.ContentConfig;
import com.veldezo.zendanix.sdk.game.parser.UserInfoCountParser;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser2;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.net.BitmapTask;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.ResUtil;
import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.TjEventReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root view of the user center. It is the click listener of every title tab and of the close icon,
 * and most page fields stay null until the matching page has been built.
 */
public class UserCenterView extends BaseLayout implements View.OnClickListener {

    /**
     * Called by the backdrop tap and the close icon without a null check, so setOnFinishListener
     * must run before the user can reach either of them.
     */
    private OnFinishListener finishListener;

    /**
     * Holds the address of the page built most recently; each add*Page method overwrites it right
     * before creating its web view.
     */
    private String url;
    private RelativeLayout contentLayout;

    private RelativeLayout userInfoLayout;

    /**
     * Null until the service page is built, either as the starting tab or on the first tap of the
     * service tab.
     */
    private SimpleWebView serviceWebView;

    private TextView accountView;
    private TextView nickNameView;
    private TextView communityTab;

    //页签
    private TextView userTab;
    private TextView giftTab;
    private TextView messageTab;
    private TextView serviceTab;
    private TextView forumTab;
    private TextView welfareTab;
    private TextView articlesTab;

    /**
     * Tab currently highlighted. onClick compares the tapped tab with it, so a second tap on the
     * open tab does nothing. It stays null when the starting code matches none of tabCodes.
     */
    private View selectedTab;

    /**
     * Every page built so far, in creation order. onClick hides all of them before showing the
     * chosen one, so each add*Page method must register its page here or that page would stay
     * visible under the next one.
     */
    private List<View> pageViews;
    /**
     * Every tab TextView made by initTitle; onClick walks this list to put all tabs back to 14sp
     * and the pale colour before it highlights the tapped one.
     */
    private List<TextView> tabViews;

    private Activity mContext;
    /**
     * Row labels. init swaps index 0 and index 1 to their bound or verified wording, and index 4
     * is passed as the title of the game record page.
     */
    private String[] names = new String[]{"绑定手机", "实名验证", "修改密码", "充值记录", "游戏记录"};
    /**
     * Tab codes in a fixed order; initContent maps the starting code to a tab by index into this
     * array, and initTitle matches tabIcons entries against the same strings.
     */
    private String[] tabCodes = new String[]{
            "user", "gift", "msgs", "articles", "service", "forum", "welfare", "community"};
    /**
     * Code of the tab to open first; it must be one of tabCodes and also appear in tabIcons for
     * initContent to find a built tab.
     */
    private String code;

    /**
     * Tab codes to show, in display order; entries that match no tabCodes value are skipped by
     * initTitle.
     */
    public ArrayList<String> tabIcons;
    /**
     * Always holds phone, certification and password; recharge_record and game_record are added
     * only when the activation result exists and flags them "1". Of these, only game_record is
     * read here, by addSwitchTabs.
     */
    private List<String> enabledTabs;
    private SimpleWebView giftWebView;
    private SimpleWebView newsWebView;
    private SimpleWebView welfareWebView;
    private SimpleWebView articlesWebView;
    private SimpleWebView communityWebView;

    /**
     * Built on the first phone-row tap by an editable account that already has a phone, added over
     * the whole view, and then reused by switching its visibility.
     */
    private UnbindHintView bindPhonePanel;
    /**
     * Null until marquee text arrives, and set back to null when the user closes the bar;
     * showMarquee and hideMarquee do nothing while it is null.
     */
    private LinearLayout marqueeLayout;
    private MarqueeView marqueeView;

    /**
     * Text returned by the send_msg request; the bar is built only when this is non-empty.
     */
    private String marqueeText;
    private SimpleWebView forumWebView;
    /**
     * Red dot drawn over the service tab; it exists only when tabIcons contains "service".
     */
    private View redPointView;

    /**
     * Message code that handler reacts to; the avatar refresh in loadHeadImage is its only sender.
     */
    private final int MSG_LOAD_HEAD = 1001001;
    private ImageView headView;

    /**
     * Made with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that builds this view. It reads the bitmap from GameSdkCore rather than from the
     * message, so it shows whatever is cached at the moment it runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_HEAD) {
                if (headView != null) {
                    headView.setImageBitmap(GameSdkCore.getInstance(mContext).cachedBitmap);
                }
            }
        }
    };
    private ImageView closeView;

    /**
     * Stores the arguments and builds enabledTabs, then leaves all layout to init until the server
     * confirms the session through voucher_init.
     */
    public UserCenterView(Activity context, String code, ArrayList<String> list) {
        super(context);
        mContext = context;
        this.code = code;
        tabIcons = list;
        enabledTabs = new ArrayList<String>();
        enabledTabs.add("phone");
        enabledTabs.add("certification");
        enabledTabs.add("password");
        // The activation result is checked for null before each flag is read; without it neither
        // optional entry is added.
        if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRechargeRecord())) {
            enabledTabs.add("recharge_record");
        }
        if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getGameRecord())) {
            enabledTabs.add("game_record");
        }

        // On code "0" the whole layout is built; on any other code, or on a request error, the
        // toast is shown and the host activity is finished, so the view is never shown without its
        // content.
        PostTask<BindMobileResult> request = new PostTask<>(mContext, new UserInfoCountParser(mContext), new ResultCallback<BindMobileResult>() {
            @Override
            public void onSuccess(BindMobileResult object, String passthrough) {
                if ("0".equals(object.getCode())) {
                    //开始初始化
                    init(mContext);
                } else {
                    GameSdkCore.showToast(mContext, object.getMessage());

                    mContext.finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, String passthrough) {
                GameSdkCore.showToast(mContext, errorMessage);
                mContext.finish();
            }
        });

        // The dialog is attached to the task as its progress view and its cancel button is hidden,
        // so it stays up until the request answers.
        LoadingDialog dialog = LoadingDialog.getInstance(context);
        dialog.setContent("加载中...");
        dialog.setTask(request);
        dialog.setShowCancel(false);
        request.setProgressView(dialog);

        // Body starts from the common fields of buildRequestJson and adds the user's core_user,
        // session id and input_id "1". A JSONException is only printed, and the request is still
        // sent with whatever fields were put before the failure.
        JSONObject object = GameSdkCore.buildRequestJson(mContext);
        try {
            object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
            object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
            object.put("input_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // execute receives two strings: the endpoint address first and the JSON body second.
        request.execute(new String[]{"https://pay.gameportal.example/recharge_api_v2/voucher_init", object.toString()});
    }

    /**
     * Returns null until the service page has been built.
     */
    public SimpleWebView getServiceWebView() {
        return serviceWebView;
    }

    /**
     * Puts the same value in the account line and the nickname. Turning off clickability stops the
     * edit-account jump that addAccountInfo attaches for editable accounts. A view that has not
     * been built yet is simply skipped.
     */
    public void setAccount(String account) {
        if (accountView != null) {
            accountView.setText("账号 : " + account);
            accountView.setClickable(false);
        }
        if (nickNameView != null) {
            nickNameView.setText(account);
        }
    }

    /**
     * Only calls super; mContext, code, tabIcons and enabledTabs stay null and no request is made.
     */
    public UserCenterView(Activity context) {
        super(context);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    /**
     * Runs from the voucher_init success callback. The label swaps come first so later code reads
     * the right wording. Build order matters: the backdrop is added before contentLayout so the
     * panel draws on top of it, and initTitle must run before initContent because initContent
     * reads the tab fields that initTitle assigns.
     */
    @Override
    protected void init(Context context) {
        // A non-empty real-name record switches the certification label, and a non-empty phone
        // switches the phone label to its unbind wording.
        if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getRealNameInfo())) {
            names[1] = "已实名验证";
        }
        if (!StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getPhone())) {
            names[0] = "解绑手机";
        }

        // The three lists are created here, before any tab or page is added to them.
        pageViews = new ArrayList<View>();
        noticeList = new ArrayList<FloatItemView>();
        tabViews = new ArrayList<TextView>();

        // Full-screen translucent black layer under the panel; any tap that lands outside the
        // panel hits it and closes the user center.
        LinearLayout backgroundLayout = new LinearLayout(context);
        LayoutParams backgroundLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(0x22000000);
        backgroundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishListener.onFinish();
            }
        });
        addView(backgroundLayout, backgroundLayoutParams);

        contentLayout = new RelativeLayout(context);
        // Panel size is fixed in dp; DisplayUtil.getDip turns 490 by 270 dp into pixels for the
        // current screen before the panel is centred.
        LayoutParams mianLayoutParams = new LayoutParams(DisplayUtil.getDip(context, 490), DisplayUtil.getDip(context, 270));
        mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The empty listener makes the panel consume taps, so a touch inside it does not fall
        // through to the backdrop below and close the view.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addView(contentLayout, mianLayoutParams);

        LinearLayout backGroudLayout = new LinearLayout(context);
        LayoutParams backGroudLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With a 20dp top margin the nine-patch background starts below the panel's top edge, so
        // the 38dp title bar drawn later at the top overhangs it by 18dp.
        backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
        backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "float_big_bg.9.png"));
        contentLayout.addView(backGroudLayout, backGroudLayoutParams);

        initTitle(context);

        initBottom(context);

        initContent(context);
    }

    /**
     * Builds the 38dp title bar: a left-aligned row of tabs, one per recognised entry of tabIcons
     * in list order, and a close icon at the right edge.
     */
    @Override
    protected void initTitle(Context context) {
        RelativeLayout tittleLayout = new RelativeLayout(context);
        // The 38dp height here matches the 38dp top margin that every page uses, so pages start
        // right below the bar.
        LayoutParams tittleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "title_orange_bg.9.png"));
        contentLayout.addView(tittleLayout, tittleLayoutParams);

        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.BOTTOM);
        LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), 0, 0, 0);
        tittleLayout.addView(tabLayout, tabLayoutParams);

        // Each branch makes a 40dp-wide TextView at 14sp in the unselected colour with 24dp to its
        // right. A code listed twice builds two tabs; the field then points at the later one while
        // tabViews holds both.
        for (int i = 0; i < tabIcons.size(); i++) {
            // The user and community branches compare through tabCodes, the others through
            // literals holding the same strings.
            if (tabIcons.get(i).equals(tabCodes[0])) {
                userTab = new TextView(context);
                tabViews.add(userTab);
                LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                userTab.setGravity(Gravity.CENTER_VERTICAL);
                userTab.setText("用户");
                userTab.setTextSize(14);
                userTab.setTextColor(0xFFF4C6B7);
                userTab.setOnClickListener(this);
                tabLayout.addView(userTab, userViewParams);
            } else if (tabIcons.get(i).equals("gift")) {
                giftTab = new TextView(context);
                tabViews.add(giftTab);
                LinearLayout.LayoutParams giftViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                giftViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                giftTab.setGravity(Gravity.CENTER_VERTICAL);
                giftTab.setText("礼包");
                giftTab.setTextSize(14);
                giftTab.setTextColor(0xFFF4C6B7);
                giftTab.setOnClickListener(this);
                tabLayout.addView(giftTab, giftViewParams);
            } else if (tabIcons.get(i).equals("msgs")) {
                messageTab = new TextView(context);
                tabViews.add(messageTab);
                LinearLayout.LayoutParams newsViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                newsViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                messageTab.setGravity(Gravity.CENTER_VERTICAL);
                messageTab.setText("消息");
                messageTab.setTextSize(14);
                messageTab.setTextColor(0xFFF4C6B7);
                messageTab.setOnClickListener(this);
                tabLayout.addView(messageTab, newsViewParams);
            } else if (tabIcons.get(i).equals("articles")) {
                articlesTab = new TextView(context);
                tabViews.add(articlesTab);
                LinearLayout.LayoutParams articlesViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                articlesViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                articlesTab.setGravity(Gravity.CENTER_VERTICAL);
                articlesTab.setText("资讯");
                articlesTab.setTextSize(14);
                articlesTab.setTextColor(0xFFF4C6B7);
                articlesTab.setOnClickListener(this);
                tabLayout.addView(articlesTab, articlesViewParams);
            } else if (tabIcons.get(i).equals("service")) {
                // The service tab gets a RelativeLayout wrapper of the same 40dp width so the 6dp
                // red dot can overlay its top-right corner.
                RelativeLayout customerServiceTabLayout = new RelativeLayout(context);
                LinearLayout.LayoutParams customerServiceTabLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                customerServiceTabLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                tabLayout.addView(customerServiceTabLayout, customerServiceTabLayoutParams);

                serviceTab = new TextView(context);
                tabViews.add(serviceTab);
                LayoutParams customerServiceViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                serviceTab.setGravity(Gravity.CENTER_VERTICAL);
                serviceTab.setText("客服");
                serviceTab.setTextSize(14);
                serviceTab.setTextColor(0xFFF4C6B7);
                serviceTab.setOnClickListener(this);
                customerServiceTabLayout.addView(serviceTab, customerServiceViewParams);

                redPointView = new View(context);
                LayoutParams customerServiceRedPointViewParams = new LayoutParams(DisplayUtil.getDip(context, 6),
                        DisplayUtil.getDip(context, 6));
                customerServiceRedPointViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                customerServiceRedPointViewParams.setMargins(0, DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 8), 0);
                redPointView.setBackgroundResource(ResUtil.getDrawableId(context, "circle_red"));
                // ProblemNumChecker.redDotShown is static, so the dot shows the state set
                // elsewhere at the moment the bar is built.
                if (ProblemNumChecker.redDotShown) {
                    redPointView.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.INVISIBLE);
                }
                customerServiceTabLayout.addView(redPointView, customerServiceRedPointViewParams);
            } else if (tabIcons.get(i).equals("forum")) {
                forumTab = new TextView(context);
                tabViews.add(forumTab);
                LinearLayout.LayoutParams bbsViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                bbsViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                forumTab.setGravity(Gravity.CENTER_VERTICAL);
                forumTab.setText("论坛");
                forumTab.setTextSize(14);
                forumTab.setTextColor(0xFFF4C6B7);
                forumTab.setOnClickListener(this);
                tabLayout.addView(forumTab, bbsViewParams);
            } else if (tabIcons.get(i).equals("welfare")) {
                welfareTab = new TextView(context);
                tabViews.add(welfareTab);
                LinearLayout.LayoutParams welfareViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                welfareViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                welfareTab.setGravity(Gravity.CENTER_VERTICAL);
                welfareTab.setText("福利");
                welfareTab.setTextSize(14);
                welfareTab.setTextColor(0xFFF4C6B7);
                welfareTab.setOnClickListener(this);
                tabLayout.addView(welfareTab, welfareViewParams);
            } else if (tabIcons.get(i).equals(tabCodes[7])) {
                communityTab = new TextView(context);
                tabViews.add(communityTab);
                LinearLayout.LayoutParams communityViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
                communityViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
                communityTab.setGravity(Gravity.CENTER_VERTICAL);
                communityTab.setText("社区");
                communityTab.setTextSize(14);
                communityTab.setTextColor(0xFFF4C6B7);
                communityTab.setOnClickListener(this);
                tabLayout.addView(communityTab, communityViewParams);
            }
        }

        // The close icon shares this class's onClick with the tabs; that method tells it apart by
        // reference.
        closeView = new ImageView(context);
        closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
        LayoutParams closeViewParams = new LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
        // A 30dp box with 8dp padding on every side leaves a 14dp icon inside a larger tap target.
        closeView.setPadding(DisplayUtil.getDip(context, 8)
                , DisplayUtil.getDip(context, 8)
                , DisplayUtil.getDip(context, 8)
                , DisplayUtil.getDip(context, 8));
        closeView.setOnClickListener(this);
        closeView.setContentDescription("user-info-image-close");
        tittleLayout.addView(closeView, closeViewParams);
    }

    /**
     * Highlights the starting tab at 18sp in white, records it as selected and builds its page.
     * Precondition: code must name a tab listed in tabIcons, because the tab field is only
     * assigned in initTitle when its code appears; with an unbuilt tab the highlight call meets a
     * null field. A code matching none of tabCodes builds no page and leaves selectedTab null.
     */
    @Override
    protected void initContent(Context context) {
        if (code.equals(tabCodes[0])) {
            userTab.setTextSize(18);
            userTab.setTextColor(0xFFffffff);
            selectedTab = userTab;
            addAccountPage(context);
        } else if (code.equals(tabCodes[1])) {
            giftTab.setTextSize(18);
            giftTab.setTextColor(0xFFffffff);
            selectedTab = giftTab;
            addGiftPage(context);
        } else if (code.equals(tabCodes[2])) {
            messageTab.setTextSize(18);
            messageTab.setTextColor(0xFFffffff);
            selectedTab = messageTab;
            addNewsPage(context);
        } else if (code.equals(tabCodes[3])) {
            articlesTab.setTextSize(18);
            articlesTab.setTextColor(0xFFffffff);
            selectedTab = articlesTab;
            addInfoPage(context);
        } else if (code.equals(tabCodes[4])) {
            // Opening straight on the service tab hides the dot for this view; the static flag in
            // ProblemNumChecker is cleared only by a tap in onClick.
            redPointView.setVisibility(INVISIBLE);
            serviceTab.setTextSize(18);
            serviceTab.setTextColor(0xFFffffff);
            selectedTab = serviceTab;
            addServicePage(mContext);
        } else if (code.equals(tabCodes[5])) {
            forumTab.setTextSize(18);
            forumTab.setTextColor(0xFFffffff);
            selectedTab = forumTab;
            addForumPage(context);
        } else if (code.equals(tabCodes[6])) {
            welfareTab.setTextSize(18);
            welfareTab.setTextColor(0xFFffffff);
            selectedTab = welfareTab;
            addWelfarePage(context);
        } else if (code.equals(tabCodes[7])) {
            communityTab.setTextSize(18);
            communityTab.setTextColor(0xFFffffff);
            selectedTab = communityTab;
            addCommunityPage(context);
        }
    }

    /**
     * Each add*Page method creates a SimpleWebView for its fixed address, registers it in
     * pageViews and places it under the 38dp title bar with 10dp bottom padding. It runs once per
     * page; afterwards onClick finds the stored field non-null and only shows it.
     */
    private void addCommunityPage(Context context) {
        url = "https://api.gamecenter.example/sdk_community/index.html";
        communityWebView = new SimpleWebView(mContext, url);
        pageViews.add(communityWebView);
        LayoutParams communityLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        communityLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        communityWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(communityWebView, communityLayoutParams);
    }

    /**
     * Builds the page for the articles tab; articlesWebView is the field onClick checks before
     * building it again.
     */
    private void addInfoPage(Context context) {
        url = "http://api.gamecenter.example/phone/sdk3.0/information.html";
        articlesWebView = new SimpleWebView(mContext, url);
        pageViews.add(articlesWebView);
        LayoutParams articlesLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        articlesLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        articlesWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(articlesWebView, articlesLayoutParams);
    }

    /**
     * Builds the page for the welfare tab; welfareWebView gates any rebuild in onClick.
     */
    private void addWelfarePage(Context context) {
        url = "http://www.gamecenter.example/phone/sdkv3/welfare.html";
        welfareWebView = new SimpleWebView(mContext, url);
        pageViews.add(welfareWebView);
        LayoutParams welfareLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        welfareLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        welfareWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(welfareWebView, welfareLayoutParams);
    }

    /**
     * Builds the page for the message tab; the result is kept in newsWebView, which onClick checks
     * for the message tab.
     */
    private void addNewsPage(Context context) {
        url = "http://api.gamecenter.example/phone/sdk3.0/news3.2.html";
        newsWebView = new SimpleWebView(mContext, url);
        pageViews.add(newsWebView);
        LayoutParams newsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        newsLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        newsWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(newsWebView, newsLayoutParams);
    }

    /**
     * Builds the page for the gift tab; giftWebView gates any rebuild in onClick.
     */
    private void addGiftPage(Context context) {
        url = "http://api.gamecenter.example/phone/sdk3.0/gift.html";
        giftWebView = new SimpleWebView(mContext, url);
        pageViews.add(giftWebView);
        LayoutParams giftLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        giftLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        giftWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(giftWebView, giftLayoutParams);
    }

    /**
     * Builds the page for the forum tab; forumWebView gates any rebuild in onClick.
     */
    private void addForumPage(Context context) {
        url = "";
        forumWebView = new SimpleWebView(mContext, url);
        pageViews.add(forumWebView);
        LayoutParams bbsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bbsLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        forumWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(forumWebView, bbsLayoutParams);
    }

    /**
     * Builds the customer service page; the web view is also handed out through getServiceWebView
     * once it exists.
     */
    private void addServicePage(Context context) {
        url = "http://api.gamecenter.example/sdk_feedback/index.html?hadTab=true";
        serviceWebView = new SimpleWebView(mContext, url);
        pageViews.add(serviceWebView);
        LayoutParams serviceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        serviceLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        serviceWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
        contentLayout.addView(serviceWebView, serviceLayoutParams);
    }

    /**
     * Splits the page into two halves around a zero-size anchor at the horizontal centre: the
     * white account card sits LEFT_OF the anchor and the menu from addSwitchTabs sits right of it,
     * while a 10dp grey strip covers the gap between them. It then asks the server for optional
     * marquee text.
     */
    private void addAccountPage(Context context) {
        userInfoLayout = new RelativeLayout(context);
        pageViews.add(userInfoLayout);
        LayoutParams userInfoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        userInfoLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        contentLayout.addView(userInfoLayout, userInfoLayoutParams);

        // 0x87 is 135, the same id addSwitchTabs uses in its RIGHT_OF rule; the two values must
        // stay equal or the menu loses its anchor.
        final int ID_INVISIBILE_ANCHOR = 0x87;
        View slideView = new View(context);
        LayoutParams slideViewParams = new LayoutParams(0, 0);
        slideViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        slideView.setId(ID_INVISIBILE_ANCHOR);
        userInfoLayout.addView(slideView, slideViewParams);

        RelativeLayout accountInfoLayout = new RelativeLayout(context);
        LayoutParams accountInfoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        accountInfoLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_INVISIBILE_ANCHOR);
        accountInfoLayoutParams.setMargins(DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 5));
        accountInfoLayout.setBackgroundColor(Color.WHITE);
        userInfoLayout.addView(accountInfoLayout, accountInfoLayoutParams);

        // Centred 10dp strip in the same grey as the menu dividers, stopping 1dp above the bottom
        // edge.
        View middleSlideView = new View(context);
        LayoutParams middleSlideViewParams = new LayoutParams(DisplayUtil.getDip(context, 10), LayoutParams.MATCH_PARENT);
        middleSlideViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        middleSlideViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
        middleSlideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        userInfoLayout.addView(middleSlideView, middleSlideViewParams);

        addSwitchTabs(context, userInfoLayout);

        addAccountInfo(context, accountInfoLayout);

        // Failures are only logged: the account page is complete without the marquee, and the bar
        // is added only on code "0" with non-empty text.
        PostTask<ContentConfig> request = new PostTask<>(mContext, null, new UserInfoParser2(), new ResultCallback<ContentConfig>() {
            @Override
            public void onSuccess(ContentConfig object, String passthrough) {
                if ("0".equals(object.getCode())) {
                    marqueeText = object.getContentUserInterface();
                    if (!StringUtil2.isEmpty(marqueeText)) {
                        addMarqueeBar();
                    }
                } else {
                    DebugLog.logDebug("showUserInfo = " + object.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, String passthrough) {
                DebugLog.logDebug("Constants.SEND_MSG" + errorMessage);
            }
        });
        // Body carries the common fields, the user's core_user and session id, and post_type "4";
        // a JSONException is only printed and the request still goes out.
        JSONObject object = GameSdkCore.buildRequestJson(mContext);
        try {
            object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
            object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
            object.put("post_type", "4");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.execute(new String[]{"https://api.gamecenter.example/service_api_v2/entry/message/send_msg", object.toString()});
    }

    /**
     * Builds a 26dp yellow strip: an icon, the scrolling text taking all remaining width through
     * weight 1, and a close icon. It is added to userInfoLayout with no position rules, so it sits
     * at the top edge across both halves, drawn over them because it is added last.
     */
    private void addMarqueeBar() {
        marqueeLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams marqueeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(mContext, 26));
        marqueeLayout.setOrientation(LinearLayout.HORIZONTAL);
        marqueeLayout.setGravity(Gravity.CENTER_VERTICAL);
        marqueeLayout.setBackgroundColor(0xFFFDF279);
        userInfoLayout.addView(marqueeLayout, marqueeLayoutParams);

        ImageView radioView = new ImageView(mContext);
        radioView.setImageDrawable(ResourceLoader.createDrawableFromResource("radio.png"));
        LinearLayout.LayoutParams radioViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 26), DisplayUtil.getDip(mContext, 26));
        radioViewParams.setMargins(DisplayUtil.getDip(mContext, 6), 0, DisplayUtil.getDip(mContext, 6), 0);
        radioView.setPadding(DisplayUtil.getDip(mContext, 2), DisplayUtil.getDip(mContext, 2)
                , DisplayUtil.getDip(mContext, 2), DisplayUtil.getDip(mContext, 2));
        marqueeLayout.addView(radioView, radioViewParams);

        // The text is set on the MarqueeView's content view here; scrolling itself starts only
        // through showMarquee.
        marqueeView = new MarqueeView(getContext());
        LinearLayout.LayoutParams marqueeTextParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        marqueeView.setGravity(Gravity.CENTER_VERTICAL);
        marqueeView.setLayoutParams(marqueeTextParams);
        marqueeView.getContentView().setText(marqueeText);
        marqueeLayout.addView(marqueeView);

        ImageView marqueeCloseView = new ImageView(mContext);
        marqueeCloseView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
        LinearLayout.LayoutParams marqueeCloseViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 26), DisplayUtil.getDip(mContext, 26));
        marqueeCloseViewParams.setMargins(DisplayUtil.getDip(mContext, 6), 0, DisplayUtil.getDip(mContext, 10), 0);
        marqueeCloseView.setPadding(DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8)
                , DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8));
        // Hides and detaches the bar, then nulls marqueeLayout, which turns later showMarquee and
        // hideMarquee calls into no-ops. No new request is made while this account page exists, so
        // the bar does not come back.
        marqueeCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                marqueeLayout.setVisibility(GONE);
                userInfoLayout.removeView(marqueeLayout);
                marqueeLayout = null;
            }
        });
        marqueeLayout.addView(marqueeCloseView, marqueeCloseViewParams);
    }

    private List<FloatItemView> noticeList;

    /**
     * Fills the left card: avatar, nickname and account line stacked by BELOW rules on ids 101, 99
     * and 136, then a row of up to three stat cells for coin, points and vouchers, each shown only
     * when its activation flag is "1".
     */
    private void addAccountInfo(Context context, RelativeLayout bodyLayout) {
        RelativeLayout infoLayout = new RelativeLayout(context);
        LayoutParams infoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutParams.setMargins(0, DisplayUtil.getDip(context, 16), 0, 0);
        bodyLayout.addView(infoLayout, infoLayoutParams);

        headView = new CircleImageView(getContext());
        headView.setId(101);
        Drawable head;
        // Three cases for the avatar: no head URL gives the default icon, a bitmap already cached
        // on GameSdkCore is reused, otherwise loadHeadImage downloads it and the view stays empty
        // until handler runs.
        if (StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getHeadUrl())) {
            head = ResourceLoader.createDrawableFromResource("default_account_icon.png");
            headView.setImageDrawable(head);
        } else if (GameSdkCore.getInstance(context).cachedBitmap != null) {
            headView.setImageBitmap(GameSdkCore.getInstance(context).cachedBitmap);
        } else {
            loadHeadImage(GameSdkCore.getInstance(context).getUserInfo().getHeadUrl());
        }
        LayoutParams headParams = new LayoutParams(DisplayUtil.getDip(getContext(), 68)
                , DisplayUtil.getDip(getContext(), 68));
        headParams.setMargins(0, DisplayUtil.getDip(getContext(), 5), 0, DisplayUtil.getDip(getContext(), 10));
        headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        infoLayout.addView(headView, headParams);

        nickNameView = new TextView(context);
        // Ids 101, 99 and 136 anchor the BELOW rules of the next view down; changing one needs the
        // matching rule changed too.
        nickNameView.setId(99);
        LayoutParams nickNameViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nickNameViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 5));
        nickNameViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nickNameViewParams.addRule(RelativeLayout.BELOW, 101);
        nickNameView.setTextSize(14);
        nickNameView.setTextColor(0xFF343434);
        // An empty nickname falls back to the login account.
        if (StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getNickName())) {
            nickNameView.setText(GameSdkCore.getInstance(context).getUserInfo().getLoginAccount());
        } else {
            nickNameView.setText(GameSdkCore.getInstance(context).getUserInfo().getNickName());
        }
        infoLayout.addView(nickNameView, nickNameViewParams);

        accountView = new TextView(context);
        accountView.setId(136);
        LayoutParams accountViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountViewParams.setMargins(0, DisplayUtil.getDip(getContext(), 5), 0, DisplayUtil.getDip(getContext(), 15));
        accountViewParams.addRule(RelativeLayout.BELOW, 99);
        accountViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        accountView.setTextSize(10);
        accountView.setTextColor(0xFF676968);
        accountView.setSingleLine(true);
        String accountText = "账号 : " + GameSdkCore.getInstance(context).getUserInfo().getLoginAccount();
        // Only editable accounts get the edit suffix and a click that opens correlation_account
        // for result code 1211; the result returns to the host activity's onActivityResult.
        if (GameSdkCore.getInstance(context).getUserInfo().isAccountEditable()) {
            accountText = accountText + "（编辑账号）";
            accountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("type", "correlation_account");
                    mContext.startActivityForResult(intent, 1211);
                }
            });
        }
        accountView.setText(accountText);
        infoLayout.addView(accountView, accountViewParams);

        LinearLayout accountMessageLayout = new LinearLayout(context);
        accountMessageLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams accountMessageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        accountMessageLayoutParams.addRule(RelativeLayout.BELOW, 136);
        infoLayout.addView(accountMessageLayout, accountMessageLayoutParams);

        // Each stat cell is 0 wide with weight 1, so the cells present split the row equally: two
        // enabled flags give halves, three give thirds.
        if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi())) {
            LinearLayout wybLayout = new LinearLayout(context);
            wybLayout.setGravity(14);
            wybLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams wybLayoutParams = new LinearLayout.LayoutParams(0
                    , LinearLayout.LayoutParams.MATCH_PARENT, 1);
            accountMessageLayout.addView(wybLayout, wybLayoutParams);
            wybLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each stat tap reports a user_page event, sets view id 7 on NetMethod, then
                    // jumps to the matching store.
                    TjEventReporter.reportUserAction(mContext, "user_page", 51);
                    NetMethod.requireInstance().setViewId(7);
                    WjyJumper.jumpToCoinStore(getContext());
                }
            });

            TextView wybNumber = new TextView(context);
            LinearLayout.LayoutParams wybNumberParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wybNumber.setGravity(Gravity.CENTER);
            wybNumber.setTextColor(Color.BLACK);
            wybNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // An empty coin string counts as 0, while any other text that is not an integer makes
            // parseInt throw. formatAmount may return font markup, hence Html.fromHtml.
            int wybValue = Integer.parseInt(StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getCoin()) ? "0" : GameSdkCore.getInstance(context).getUserInfo().getCoin());
            wybNumber.setText(Html.fromHtml(formatAmount(wybValue)));
            wybLayout.addView(wybNumber, wybNumberParams);

            TextView wybName = new TextView(context);
            LinearLayout.LayoutParams wybNameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wybName.setText("万游币");
            wybName.setGravity(Gravity.CENTER);
            wybName.setTextColor(Color.GRAY);
            wybName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            wybLayout.addView(wybName, wybNameParams);
        }

        if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getPoints())) {
            if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi())) {
                // The 0.5dp divider is added only when a cell already sits to its left, so the row
                // never starts with a line.
                View slideView = new View(context);
                LinearLayout.LayoutParams slideViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 0.5F) // 宽
                        , DisplayUtil.getDip(context, 30));
                slideView.setBackgroundColor(Color.GRAY);
                accountMessageLayout.addView(slideView, slideViewParams);
            }

            LinearLayout integralLayout = new LinearLayout(context);
            integralLayout.setGravity(14);
            integralLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams integralLayoutParams = new LinearLayout.LayoutParams(0
                    , LinearLayout.LayoutParams.MATCH_PARENT, 1);
            accountMessageLayout.addView(integralLayout, integralLayoutParams);
            integralLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TjEventReporter.reportUserAction(mContext, "user_page", 52);
                    NetMethod.requireInstance().setViewId(7);
                    WjyJumper.jumpToScoreStore(getContext());
                }
            });

            TextView integralNumber = new TextView(context);
            LinearLayout.LayoutParams integralNumberParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            integralNumber.setGravity(Gravity.CENTER);
            integralNumber.setTextColor(Color.BLACK);
            integralNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The score is turned into a string and parsed back, which leaves the int value
            // unchanged; 0 takes the literal "0" path with the same result.
            int integralValue = Integer.parseInt(GameSdkCore.getInstance(context).getUserInfo().getScore() == 0 ? "0" : String.valueOf(GameSdkCore.getInstance(context).getUserInfo().getScore()));
            integralNumber.setText(Html.fromHtml(formatAmount(integralValue)));
            integralLayout.addView(integralNumber, integralNumberParams);

            TextView integralName = new TextView(context);
            LinearLayout.LayoutParams integralNameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            integralName.setText("积分");
            integralName.setGravity(Gravity.CENTER);
            integralName.setTextColor(Color.GRAY);
            integralName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            integralLayout.addView(integralName, integralNameParams);
        }

        if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getVouchers())) {
            // A divider precedes the voucher cell when either the coin or the points cell exists
            // before it.
            if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi()) || "1".equals(GameSdkCore.getInstance(context).getActivateResult().getPoints())) {
                View slideView = new View(context);
                LinearLayout.LayoutParams slideViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 0.5F) // 宽
                        , DisplayUtil.getDip(context, 30));
                slideView.setBackgroundColor(Color.GRAY);
                accountMessageLayout.addView(slideView, slideViewParams);
            }
            LinearLayout djjLayout = new LinearLayout(context);
            djjLayout.setGravity(14);
            djjLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams djjLayoutLayoutParams = new LinearLayout.LayoutParams(0
                    , LinearLayout.LayoutParams.MATCH_PARENT, 1);
            accountMessageLayout.addView(djjLayout, djjLayoutLayoutParams);
            // Opens the voucher list in the in-app web page with its own title; no result code is
            // expected back.
            djjLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TjEventReporter.reportUserAction(mContext, "user_page", 53);
                    Intent intent = new Intent(mContext, OtherActivity.class);
                    intent.putExtra("type", "inside_webview");
                    intent.putExtra("url", "http://pay.gameportal.example/phone/sdkv3/cashcoupon_list.html");
                    intent.putExtra("is_show", false);
                    intent.putExtra("title", "代金劵");
                    mContext.startActivity(intent);
                }
            });

            TextView djjNumber = new TextView(context);
            LinearLayout.LayoutParams djjNumberParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            djjNumber.setGravity(Gravity.CENTER);
            djjNumber.setTextColor(Color.BLACK);
            djjNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Same rule as the coin value: an empty voucher count shows as 0.
            int djjValue = Integer.parseInt(StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getVoucherCount()) ? "0" : GameSdkCore.getInstance(context).getUserInfo().getVoucherCount());
            djjNumber.setText(Html.fromHtml(formatAmount(djjValue)));
            djjLayout.addView(djjNumber, djjNumberParams);

            TextView djjName = new TextView(context);
            LinearLayout.LayoutParams djjNameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            djjName.setGravity(14);
            djjName.setText("代金券");
            djjName.setGravity(Gravity.CENTER);
            djjName.setTextColor(Color.GRAY);
            djjName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            djjLayout.addView(djjName, djjNameParams);
        }
    }

    /**
     * Right half: a vertical list of rows (switch account, game record, password, phone, real
     * name) separated by 1dp grey lines. Each row and line appears only when the activation result
     * exists, and the game-record row and the line after it also need "game_record" in
     * enabledTabs. Each row has weight 1, so the rows share any spare height.
     */
    private void addSwitchTabs(final Context context, RelativeLayout bodyLayout) {
        // Vertical menu that fills the right half; every row and divider is appended in order, so
        // their order here is the order on screen.
        LinearLayout tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams tabsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
		tabsLayoutParams.setMargins(DisplayUtil.getDip(context,10),0,
				DisplayUtil.getDip(context,10),DisplayUtil.getDip(context,1));
		tabsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// RIGHT_OF 135 places the menu right of the zero-size anchor from addAccountPage, and
		// together with ALIGN_PARENT_RIGHT it stretches to the panel's right edge.
		tabsLayoutParams.addRule(RelativeLayout.RIGHT_OF, 135);
		tabsLayout.setGravity(Gravity.CENTER_VERTICAL);
		bodyLayout.addView(tabsLayout, tabsLayoutParams);

		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			// 切换账号
			RelativeLayout switchLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams wybLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			wybLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			switchLayout.setBackgroundColor(Color.WHITE);
			switchLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0,
					DisplayUtil.getDip(context, 10));
			// Tapping switch account reports event 46 and opens a new SwitchAccountDialog each
			// time.
			switchLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 46);
					SwitchAccountDialog changeUserDialog = new SwitchAccountDialog(mContext);
					changeUserDialog.show();
				}
			});
			tabsLayout.addView(switchLayout, wybLayoutParams);

			ImageView switchIconView = new ImageView(context);
			Drawable switchIcon = ResourceLoader.createDrawableFromResource("account_switch.png");
			RelativeLayout.LayoutParams switchIconViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			switchIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			switchIconView.setImageDrawable(switchIcon);
			switchLayout.addView(switchIconView, switchIconViewParams);

			ImageView switchGoView = new ImageView(context);
			RelativeLayout.LayoutParams switchGoViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			switchGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			switchGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 4), 0);
			Drawable switchGo = ResourceLoader.createDrawableFromResource("go.png");
			switchGoView.setImageDrawable(switchGo);
			switchLayout.addView(switchGoView, switchGoViewParams);

			TextView switchNameView = new TextView(context);
			RelativeLayout.LayoutParams switchNameViewParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			switchNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			switchNameView.setText("切换账号");
			switchNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchNameView.setTextSize(13);
			switchNameView.setTextColor(0xFF333333);
			switchNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			switchLayout.addView(switchNameView, switchNameViewParams);
		}

		// 分隔线
		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			View middleSlideView = new View(context);
			RelativeLayout.LayoutParams middleSlideViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
			middleSlideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(middleSlideView, middleSlideViewParams);
		}

		// The constructor adds game_record only with a non-null activation result flagged "1", so
		// this row never appears without the rows guarded by that result.
		if (enabledTabs.contains("game_record")) {
			// 游戏记录
			RelativeLayout gameRecordLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams gameRecordLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			gameRecordLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			gameRecordLayout.setBackgroundColor(Color.WHITE);
			gameRecordLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0,
					DisplayUtil.getDip(context, 5));
			gameRecordLayout.setGravity(Gravity.CENTER_VERTICAL);
			gameRecordLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 49);
					// The game record opens in the in-app web page, titled by names[4].
					Intent intent = new Intent(mContext, OtherActivity.class);
					intent.putExtra("type", "inside_webview");
					intent.putExtra("url", "http://passport.gameportal.example/phone/gamerecord.html");
					intent.putExtra("is_show", false);
					intent.putExtra("title", names[4]);
					mContext.startActivity(intent);
				}
			});
			tabsLayout.addView(gameRecordLayout, gameRecordLayoutParams);

			ImageView gameRecordIconView = new ImageView(context);
			Drawable gameRecordIcon = ResourceLoader.createDrawableFromResource("game_record.png");
			RelativeLayout.LayoutParams gameRecordIconViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			gameRecordIconView.setImageDrawable(gameRecordIcon);
			gameRecordIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			gameRecordLayout.addView(gameRecordIconView, gameRecordIconViewParams);

			ImageView gameRecordGoView = new ImageView(context);
			RelativeLayout.LayoutParams gameRecordGoViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			gameRecordGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			gameRecordGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 4), 0);
			Drawable integralGo = ResourceLoader.createDrawableFromResource("go.png");
			gameRecordGoView.setImageDrawable(integralGo);
			gameRecordLayout.addView(gameRecordGoView, gameRecordGoViewParams);

			TextView gameRecordNameView = new TextView(context);
			RelativeLayout.LayoutParams gameRecordNameViewParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gameRecordNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			gameRecordNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordNameView.setText("游戏记录");
			gameRecordNameView.setTextSize(13);
			gameRecordNameView.setTextColor(0xFF333333);
			gameRecordNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			gameRecordLayout.addView(gameRecordNameView, gameRecordNameViewParams);
		}

		// 分隔线
		if (enabledTabs.contains("game_record")) {
			View middleSlideView = new View(context);
			RelativeLayout.LayoutParams middleSlideViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
			middleSlideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(middleSlideView, middleSlideViewParams);
		}

		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			// 密码修改
			RelativeLayout passwordAlterLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams passwordAlterLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			passwordAlterLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			passwordAlterLayout.setGravity(Gravity.CENTER_VERTICAL);
			passwordAlterLayout.setBackgroundColor(Color.WHITE);
			passwordAlterLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0,
					DisplayUtil.getDip(context, 5));
			passwordAlterLayout.setGravity(Gravity.CENTER_VERTICAL);
			passwordAlterLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picks the password screen's tab_number: an editable account with no password
					// gets 1, an editable account with a password gets 2, and a non-editable
					// account gets 4.
					TjEventReporter.reportUserAction(mContext, "user_page", 48);
					Intent intent = new Intent(getContext(), OtherActivity.class);
					intent.putExtra("type", "change_password");
					if (GameSdkCore.getInstance(mContext).getUserInfo().isAccountEditable()) {
						if (StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPassword())) {
							intent.putExtra("tab_number", 1);
						} else {
							intent.putExtra("tab_number", 2);
						}
					} else {
						intent.putExtra("tab_number", 4);
					}
					mContext.startActivity(intent);
				}
			});
			tabsLayout.addView(passwordAlterLayout, passwordAlterLayoutParams);

			ImageView passwordAlterIconView = new ImageView(context);
			Drawable passwordAlterIcon = ResourceLoader.createDrawableFromResource("password_alter.png");
			RelativeLayout.LayoutParams passwordAlterIconViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			passwordAlterIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterIconView.setImageDrawable(passwordAlterIcon);
			passwordAlterIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			passwordAlterLayout.addView(passwordAlterIconView, passwordAlterIconViewParams);

			ImageView passwordAlterGoView = new ImageView(context);
			RelativeLayout.LayoutParams passwordAlterGoViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			passwordAlterGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			passwordAlterGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 4), 0);
			Drawable djjGo = ResourceLoader.createDrawableFromResource("go.png");
			passwordAlterGoView.setImageDrawable(djjGo);
			passwordAlterLayout.addView(passwordAlterGoView, passwordAlterGoViewParams);

			TextView passwordAlterNameView = new TextView(context);
			RelativeLayout.LayoutParams passwordAlterNameViewParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			passwordAlterNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			passwordAlterNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterNameView.setText("修改密码");
			passwordAlterNameView.setTextSize(13);
			passwordAlterNameView.setTextColor(0xFF333333);
			passwordAlterNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			passwordAlterLayout.addView(passwordAlterNameView, passwordAlterNameViewParams);
		}

		// 分隔线
		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			View middleSlideView = new View(context);
			RelativeLayout.LayoutParams middleSlideViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
			middleSlideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(middleSlideView, middleSlideViewParams);
		}

		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			// 手机绑定/解绑
			RelativeLayout phoneBundleLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams phoneBundleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			phoneBundleLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			phoneBundleLayout.setGravity(Gravity.CENTER_VERTICAL);
			phoneBundleLayout.setBackgroundColor(Color.WHITE);
			phoneBundleLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0,
					DisplayUtil.getDip(context, 5));
			phoneBundleLayout.setGravity(Gravity.CENTER_VERTICAL);
			phoneBundleLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 47);
					// Three cases. No phone opens certification_phone for result 1214. An editable
					// account with a phone gets the unbind hint panel. A non-editable account with
					// a phone opens unbunding_phone for result 1213.
					if (StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPhone())) {
						Intent intent = new Intent(getContext(), OtherActivity.class);
						intent.putExtra("type", "certification_phone");
						mContext.startActivityForResult(intent, 1214);
					} else if (GameSdkCore.getInstance(mContext).getUserInfo().isAccountEditable()) {
						// The panel is built once; later taps only make it visible again.
						if (bindPhonePanel == null) {
							bindPhonePanel = new UnbindHintView(mContext, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The hint's action opens correlation_account for result 1211,
									// the same screen as the editable account line, and hides the
									// panel.
									Intent intent = new Intent(mContext, OtherActivity.class);
									intent.putExtra("type", "correlation_account");
									mContext.startActivityForResult(intent, 1211);
									bindPhonePanel.setVisibility(GONE);
								}
							});
							bindPhonePanel.setFinishListener(new OnFinishListener() {
								@Override
								public void onFinish() {
									bindPhonePanel.setVisibility(GONE);
								}
							});
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							// Added to this root view rather than the panel, so it covers backdrop
							// and panel alike; it stays attached and is hidden with GONE.
							addView(bindPhonePanel, params);
						} else {
							bindPhonePanel.setVisibility(VISIBLE);
						}
					} else if (!GameSdkCore.getInstance(mContext).getUserInfo().isAccountEditable()) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("type", "unbunding_phone");
						mContext.startActivityForResult(intent, 1213);
					}
				}
			});
			tabsLayout.addView(phoneBundleLayout, phoneBundleLayoutParams);

			ImageView phoneBundleIconView = new ImageView(context);
			Drawable phoneBundleIcon = ResourceLoader.createDrawableFromResource("phone_bundle.png");
			RelativeLayout.LayoutParams phoneBundleIconViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			phoneBundleIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleIconView.setImageDrawable(phoneBundleIcon);
			phoneBundleIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			phoneBundleLayout.addView(phoneBundleIconView, phoneBundleIconViewParams);

			ImageView phoneBundleGoView = new ImageView(context);
			RelativeLayout.LayoutParams phoneBundleGoViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			phoneBundleGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			phoneBundleGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 4), 0);
			Drawable phoneBundleGo = ResourceLoader.createDrawableFromResource("go.png");
			phoneBundleGoView.setImageDrawable(phoneBundleGo);
			phoneBundleLayout.addView(phoneBundleGoView, phoneBundleGoViewParams);

			TextView phoneBundleNameView = new TextView(context);
			RelativeLayout.LayoutParams phoneBundleNameViewParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			phoneBundleNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			phoneBundleNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleNameView.setText("绑定手机");
			phoneBundleNameView.setTextSize(13);
			phoneBundleNameView.setTextColor(0xFF333333);
			phoneBundleNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			phoneBundleLayout.addView(phoneBundleNameView, phoneBundleNameViewParams);
		}

		// 分隔线
		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			View middleSlideView = new View(context);
			RelativeLayout.LayoutParams middleSlideViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));
			middleSlideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(middleSlideView, middleSlideViewParams);
		}

		if (GameSdkCore.getInstance(context).getActivateResult() != null) {
			// 实名验证
			RelativeLayout realNameLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams realNameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			realNameLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			realNameLayout.setGravity(Gravity.CENTER_VERTICAL);
			realNameLayout.setBackgroundColor(Color.WHITE);
			realNameLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0,
					DisplayUtil.getDip(context, 5));
			realNameLayout.setGravity(Gravity.CENTER_VERTICAL);
			realNameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 50);
					// A saved real-name record opens the read-only info screen; otherwise
					// real_name opens for result code 1212.
					if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getRealNameInfo())) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("type", "real_name_info");
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("type", "real_name");
						mContext.startActivityForResult(intent, 1212);
					}
				}
			});
			tabsLayout.addView(realNameLayout, realNameLayoutParams);

			ImageView realNameIconView = new ImageView(context);
			Drawable realNameIcon = ResourceLoader.createDrawableFromResource("real_name.png");
			RelativeLayout.LayoutParams realNameIconViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			realNameIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameIconView.setImageDrawable(realNameIcon);
			realNameIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			realNameLayout.addView(realNameIconView, realNameIconViewParams);

			ImageView realNameGoView = new ImageView(context);
			RelativeLayout.LayoutParams realNameGoViewParams = new RelativeLayout.LayoutParams(
					DisplayUtil.getDip(getContext(), 12), DisplayUtil.getDip(getContext(), 12));
			realNameGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			realNameGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 4), 0);
			Drawable djjGo = ResourceLoader.createDrawableFromResource("go.png");
			realNameGoView.setImageDrawable(djjGo);
			realNameLayout.addView(realNameGoView, realNameGoViewParams);

			TextView realNameNameView = new TextView(context);
			RelativeLayout.LayoutParams realNameNameViewParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			realNameNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			realNameNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameNameView.setText("实名认证");
			realNameNameView.setTextSize(13);
			realNameNameView.setTextColor(0xFF333333);
			realNameNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			realNameLayout.addView(realNameNameView, realNameNameViewParams);
		}
	}

    /**
     * Left empty: init still calls it, but the panel adds no bottom area.
     */
    @Override
    protected void initBottom(Context context) {
    }

    /**
     * Each tab branch follows the same steps: ignore a tap on the tab already selected, report an
     * event, reset all tabs and highlight this one, hide every page in pageViews, then show this
     * tab's page or build it on first use. The page fields act as the built-already markers.
     */
    @Override
    public void onClick(View v) {
        if (v == userTab) {
            if (selectedTab != userTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 19);
                selectedTab = userTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                userTab.setTextSize(18);
                userTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                // For the user tab the marker is userInfoLayout; addAccountPage also re-sends the
                // marquee request when it builds the page.
                if (userInfoLayout != null) {
                    userInfoLayout.setVisibility(VISIBLE);
                } else {
                    addAccountPage(mContext);
                }
            }
        } else if (v == giftTab) {
            if (selectedTab != giftTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 20);
                selectedTab = giftTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                giftTab.setTextSize(18);
                giftTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (giftWebView != null) {
                    giftWebView.setVisibility(VISIBLE);
                } else {
                    addGiftPage(mContext);
                }
            }
        } else if (v == messageTab) {
            if (selectedTab != messageTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 21);
                selectedTab = messageTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                messageTab.setTextSize(18);
                messageTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (newsWebView != null) {
                    newsWebView.setVisibility(VISIBLE);
                } else {
                    addNewsPage(mContext);
                }
            }
        } else if (v == serviceTab) {
            if (selectedTab != serviceTab) {
                TjEventReporter.reportUserAction(mContext, "customer_service_page", 28);
                selectedTab = serviceTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                serviceTab.setTextSize(18);
                serviceTab.setTextColor(0xFFffffff);
                // Opening the service tab clears the static flag as well as the dot, so the dot
                // stays hidden in later user center views until ProblemNumChecker sets it again.
                redPointView.setVisibility(View.INVISIBLE);
                ProblemNumChecker.redDotShown = false;
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (serviceWebView != null) {
                    serviceWebView.setVisibility(VISIBLE);
                } else {
                    addServicePage(mContext);
                }
            }
        } else if (v == forumTab) {
            if (selectedTab != forumTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 23);
                selectedTab = forumTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                forumTab.setTextSize(18);
                forumTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (forumWebView != null) {
                    forumWebView.setVisibility(VISIBLE);
                } else {
                    addForumPage(mContext);
                }
            }
        } else if (v == welfareTab) {
            if (selectedTab != welfareTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 24);
                selectedTab = welfareTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                welfareTab.setTextSize(18);
                welfareTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (welfareWebView != null) {
                    welfareWebView.setVisibility(VISIBLE);
                } else {
                    addWelfarePage(mContext);
                }
            }
        } else if (v == articlesTab) {
            if (selectedTab != articlesTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 25);
                selectedTab = articlesTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                articlesTab.setTextSize(18);
                articlesTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (articlesWebView != null) {
                    articlesWebView.setVisibility(VISIBLE);
                } else {
                    addInfoPage(mContext);
                }
            }
        } else if (v == communityTab) {
            if (selectedTab != communityTab) {
                TjEventReporter.reportUserAction(mContext, "gateway_page", 64);
                selectedTab = communityTab;
                for (TextView textView : tabViews) {
                    textView.setTextSize(14);
                    textView.setTextColor(0xFFF4C6B7);
                }
                communityTab.setTextSize(18);
                communityTab.setTextColor(0xFFffffff);
                for (View view : pageViews) {
                    view.setVisibility(View.GONE);
                }
                if (communityWebView != null) {
                    communityWebView.setVisibility(VISIBLE);
                } else {
                    addCommunityPage(mContext);
                }
            }
        } else if (v == closeView) {
            // Closing only notifies the listener; tearing down this view is left to whoever set
            // it.
            finishListener.onFinish();
        }
    }

    public void onIndexSelected(int index) {

    }

    public UnbindHintView getPhoneBindPanel() {
        return bindPhonePanel;
    }

    /**
     * Posting defers the show and the scroll start to the view's message queue on the UI thread,
     * after the current call returns.
     */
    public void showMarquee() {
        if (marqueeLayout != null) {
            marqueeView.post(new Runnable() {
                @Override
                public void run() {
                    marqueeLayout.setVisibility(View.VISIBLE);
                    marqueeView.startScrollIfNeeded();
                }
            });
        }
    }

    /**
     * Resets the marquee and hides the bar; showMarquee can show it again as long as the bar has
     * not been closed by the user.
     */
    public void hideMarquee() {
        if (marqueeLayout != null) {
            marqueeView.reset();
            marqueeLayout.setVisibility(GONE);
        }
    }

    /**
     * Below 10000 it returns the plain digits, negative values included. From 10000 up,
     * BigDecimal.valueOf(n, 4) reads n with four decimal places, i.e. n / 10000, then rounds half
     * up to two places: 123456 becomes 12.3456, then 12.35, then "12.35" followed by a small grey
     * (万) in font markup. Going through doubleValue drops trailing zeros, so 20000 gives "2.0".
     */
    public String formatAmount(int numberValue) {
        String number;
        if (numberValue < 10000) {
            number = String.valueOf(numberValue);
        } else {
            double average = BigDecimal.valueOf(numberValue, 4).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            number = String.valueOf(average) + "<font color='#D3D3D3'><small>(万)</small></font>";
        }
        return number;
    }

    /**
     * Downloads the avatar. A non-null bitmap is stored on the GameSdkCore singleton, so later
     * user center views reuse it without a request, and headView is updated through handler. A
     * null bitmap sets the default icon directly in the callback; an error is only logged, and the
     * avatar stays without an image.
     */
    private void loadHeadImage(String imageUrl) {
        BitmapTask request = new BitmapTask(mContext, null, new ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object, String passthrough) {
                //获取图片，显示
                if (object != null) {
                    GameSdkCore.getInstance(mContext).cachedBitmap = object;
                    // Only the message code travels; handleMessage picks the bitmap up from the
                    // cache that was just set.
                    handler.sendEmptyMessage(MSG_LOAD_HEAD);
                } else {
                    Drawable head = ResourceLoader.createDrawableFromResource("default_account_icon.png");
                    headView.setImageDrawable(head);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, String passthrough) {
                DebugLog.logDebug("getImage" + errorMessage);
            }
        });
        request.execute(new String[]{imageUrl});
    }
}
