/*
 * Builds a floating user-center panel over the game: a dimmed backdrop, a centered card with a tab
 * title bar, and one content page per selected tab. The constructor first posts an account
 * request, and the UI is built through init only when the reply code is "0"; any other reply shows
 * a toast and finishes the host activity. init lays out the card, buildTitleBar creates one tab
 * per recognised code in tabCodes, and selectTab builds the starting page. Later tab clicks in
 * onClick hide every page in pageViews and either re-show the stored page or build it on first
 * use. The user page shows avatar, names, balances, an optional server-supplied marquee and a menu
 * that opens OtherActivity screens, some with request codes that come back to the host activity.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.adapter.ServiceListAdapter;
import com.veldezo.zendanix.sdk.app.stat.NetMethod;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.web.MarqueeView;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.floatview.ProblemNumChecker;
import com.veldezo.zendanix.sdk.game.floatview.center.score.SwitchAccountDialog;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.model.ContentConfig;
import com.veldezo.zendanix.sdk.game.model.EntryItem;
import com.veldezo.zendanix.sdk.game.parser.UserInfoCountParser;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser2;
import com.veldezo.zendanix.sdk.game.payment.WjyJumper;
import com.veldezo.zendanix.sdk.net.BitmapTask;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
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
 * The panel is its own click listener: every tab TextView and the close icon register this object,
 * and onClick tells them apart by comparing the clicked view with the tab fields by identity.
 */
public class UserCenterView2 extends BaseLayout implements View.OnClickListener {

	private ImageView closeView;
	/**
	 * One web page per tab. Each stays null until its build method runs, and onClick treats null
	 * as the signal to build the page instead of re-showing it.
	 */
	private SimpleWebView serviceWebView,forumWebView,giftWebView,newsWebView,welfareWebView,articlesWebView,communityWebView;
	/**
	 * The centered card. The title bar and every page are added here, and each page gets a 38 dip
	 * top margin so it sits under the 38 dip title bar.
	 */
	private RelativeLayout contentLayout;
	/**
	 * A tab field is set only when its code appears in tabCodes; otherwise it stays null.
	 * selectTab dereferences the tab for the starting code, so that code must be one of the listed
	 * tab codes.
	 */
	private TextView userTab,giftTab,newsTab,articlesTab,forumTab,welfareTab,communityTab;
	private TextView serviceTab;// 客服
	/**
	 * Invoked on a backdrop tap and on the close icon without a null check, so setFinishListener
	 * must be called before the user can tap the panel.
	 */
	private OnFinishListener finishListener;
	private Activity mContext;
	/**
	 * Key of the tab to open first; selectTab compares it against tabKeys.
	 */
	private String code;
	private int extraCount;
	/**
	 * Tab codes in display order. buildTitleBar walks this list once and ignores entries that
	 * match no key in tabKeys.
	 */
	public ArrayList<String> tabCodes;
	/**
	 * Tabs in creation order. onClick resets all of them to the unselected style before
	 * highlighting the chosen one.
	 */
	private List<TextView> tabViews;
	/**
	 * Compared by identity in onClick, so a tap on the tab that is already selected does nothing:
	 * no analytics event, no restyle, no rebuild.
	 */
	private View selectedTab;
	/**
	 * Every page built so far. Switching tabs hides all of them and then shows one, so any new
	 * page builder must add its page here or it would stay visible under the others.
	 */
	private List<View> pageViews;
	/**
	 * Root of the user page and parent of the marquee strip; null until buildUserInfoPage runs.
	 */
	private RelativeLayout infoContainer;
	/**
	 * Overwritten by each web page builder, so it holds the URL of the page built most recently.
	 */
	private String url;
	/**
	 * Non-null only while the marquee strip exists. The strip's close button sets it back to null,
	 * which makes startMarquee and stopMarquee do nothing.
	 */
	private LinearLayout marqueeLayout;
	private MarqueeView marqueeView;
	/**
	 * Hint overlay created by the phone row on first need and afterwards reused by toggling its
	 * visibility.
	 */
	private UnbindHintView bindPhoneView;
	private TextView nickNameView;
	/**
	 * A 6 dip dot drawn over the service tab; it exists only when "service" is among the tab
	 * codes, and selectTab and onClick dereference it only on the service path.
	 */
	private View redPointView;
	private ServiceListAdapter requestHelper;
	private ListView listView;
	private ImageView headImageView;
	private TextView accountTextView;
	// 需要显示的图标
	private String[] iconNames = { "zendanix_phone.png",
			"certification.png","password.png","amount.png","record.png" };
	/**
	 * Entry 4 is read as the game-record page title. init replaces entries 0 and 1 when the user
	 * already has a phone or a real name.
	 */
	private String[] names = { "绑定手机","实名验证","修改密码","充值记录","游戏记录"};
	private List<FloatItemView> itemList;
	private List<EntryItem> entryList;
	private String marqueeText;
	/**
	 * Each index means the same tab in buildTitleBar, selectTab and onClick, so the order must be
	 * kept in step across all three: 0 user, 1 gift, 2 msgs, 3 articles, 4 service, 5 forum, 6
	 * welfare, 7 community.
	 */
	private String[] tabKeys = new String[] { "user", "gift", "msgs", "articles", "service","forum","welfare","community"};
	private int pendingCount = 0;
	private boolean autoRefresh = true;
	private boolean loadingFlag = false;
	private List<String> tabList;

	/**
	 * Returns the service-tab page, which stays null until that tab has been opened.
	 */
	public SimpleWebView getWebView() {
		return serviceWebView;
	}

	/**
	 * Sets none of this class's fields, so code, tabCodes and mContext stay null with this
	 * constructor.
	 */
	public UserCenterView2(Activity context) {
		super(context);
	}

	/**
	 * Stores the starting tab and the tab list, derives menu entries and a balance counter from
	 * the activation result, then posts the account request. The panel has no content until that
	 * request succeeds and its callback calls init.
	 */
	public UserCenterView2(Activity context, String code, ArrayList<String> icons) {
		super(context);
		mContext = context;
		this.code = code;
		tabCodes = icons;
		entryList = new ArrayList<EntryItem>();
		// Phone, certification and password entries are always present; game_record and
		// recharge_record are added only when the activation result marks them "1".
		tabList = new ArrayList<String>();
		tabList.add("phone");
		tabList.add("certification");
		tabList.add("password");
		// Each check repeats the null test on the activation result; when it is absent, neither
		// optional entry is added and extraCount stays 0.
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getGameRecord())){
			tabList.add("game_record");
		}
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getRechargeRecord())){
			tabList.add("recharge_record");
		}
		// extraCount counts the balance flags set to "1", so it ranges from 0 to 3; for example
		// coin and vouchers enabled but points disabled gives 2.
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi())){
			extraCount ++;
		}
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getPoints())){
			extraCount ++;
		}
		if(GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getVouchers())){
			extraCount ++;
		}

		// Only reply code "0" builds the panel. Any other code, or a network error, shows the
		// message and finishes the host activity, so a panel without content is never left on
		// screen.
		ResultCallback<BindMobileResult> callback2 = new ResultCallback<BindMobileResult>() {

			@Override
			public void onSuccess(final BindMobileResult object, String passthrough) {
				if ("0".equals(object.getCode())) {
					init(mContext);
				} else {
					GameSdkCore.showToast(mContext, object.getMessage());
					mContext.finish();
				}
			}

			@Override
			public void onError(int errorCode, final String errorMessage, String passthrough) {
				GameSdkCore.showToast(mContext, errorMessage);
				mContext.finish();
			}
		};
		// The loading dialog is bound to this task as its progress view and set not to offer
		// cancelling, so the user waits for the reply before anything else is shown.
		PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(mContext, new UserInfoCountParser(mContext), callback2);
		LoadingDialog dialog = LoadingDialog.getInstance(mContext);
		dialog.setContent("加载中...");
		dialog.setTask(request);
		dialog.setShowCancel(false);
		request.setProgressView(dialog);
		// Starts from the shared request body and adds the logged-in user's identifiers. A
		// JSONException is only printed, and the request is still sent with whatever fields were
		// added before the failure.
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
			object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
			object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
			object.put("input_id", "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// init is reached only through the callback above, not directly from this constructor.
		request.execute("https://pay.gameportal.example/recharge_api_v2/voucher_init", object.toString());
	}

	/**
	 * Replaces the account line with the plain account and stops it taking clicks, which turns off
	 * the quick-account edit action set in buildAccountInfo. The nickname also becomes the
	 * account. Both views are null until the user page is built, and in that case the call has no
	 * effect.
	 */
	public void setAccount(String account) {
		if (accountTextView != null) {
			accountTextView.setText("账号 : " + account);
			accountTextView.setClickable(false);
		}
		if (nickNameView != null) {
			nickNameView.setText(account);
		}
	}

	public void setFinishListener(OnFinishListener onFinishActivity) {
		finishListener = onFinishActivity;
	}

	@Override
	protected void init(Context context) {
		// Labels follow the current user info: a non-empty real name switches entry 1 and a
		// non-empty phone switches entry 0.
		if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getRealName())) {
			names[1] = "已实名验证";
		}
		if (!StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getPhone())) {
			names[0] = "解绑手机";
		}
		// These lists are created here rather than in the constructor, so onClick and the page
		// builders depend on init having run first.
		pageViews = new ArrayList<View>();
		itemList = new ArrayList<FloatItemView>();
		tabViews = new ArrayList<TextView>();
		// A full-size backdrop in black at alpha 0x22, added first so it lies under the card.
		// Tapping it closes the panel through finishListener.
		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backgroundLayout.setBackgroundColor(0x22000000);
		backgroundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishListener.onFinish();
			}
		});
		this.addView(backgroundLayout, backgroundLayoutParams);
		contentLayout = new RelativeLayout(context);
		// The card is fixed at 320 by 470 dip and centered in this view, whatever this view's own
		// size is.
		RelativeLayout.LayoutParams mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320), DisplayUtil.getDip(context, 470));
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The empty listener makes the card clickable, so taps on its blank areas are consumed by
		// the card instead of reaching the backdrop underneath and closing the panel.
		contentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		this.addView(contentLayout, mianLayoutParams);
		// The nine-patch card background starts 20 dip below the card's top edge.
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_float_big_bg.9.png"));
		contentLayout.addView(backGroudLayout, backGroudLayoutParams);
		// buildTitleBar must run before selectTab, because selectTab restyles the tab view created
		// for the starting code.
		buildTitleBar(context);
		buildExtras(context);
		selectTab(context);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void buildTitleBar(final Context context) {
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "portrait_title_bg.9.png"));
		contentLayout.addView(tittleLayout, tittleLayoutParams);
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);

		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 14), 0, 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);
		// Each tab is 30 dip wide with 10 dip spacing and is drawn at 12 sp in pale pink until
		// selected. A code listed twice creates two views: the field keeps the later one while
		// both stay in tabViews.
		for (int i = 0; i < tabCodes.size(); i++) {
			if (tabCodes.get(i).equals(tabKeys[0])) {
				userTab = new TextView(context);
				tabViews.add(userTab);
				LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				userTab.setGravity(Gravity.CENTER_VERTICAL);
				userTab.setText("用户");
				userTab.setTextSize(12);
				userTab.setTextColor(0xfff4c6b7);
				userTab.setOnClickListener(this);
				tabLayout.addView(userTab, userViewParams);
			} else if (tabCodes.get(i).equals(tabKeys[1])) {
				giftTab = new TextView(context);
				tabViews.add(giftTab);
				LinearLayout.LayoutParams giftViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				giftViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				giftTab.setGravity(Gravity.CENTER_VERTICAL);
				giftTab.setText("礼包");
				giftTab.setTextSize(12);
				giftTab.setTextColor(0xfff4c6b7);
				giftTab.setOnClickListener(this);
				tabLayout.addView(giftTab, giftViewParams);
			}
			else if (tabCodes.get(i).equals(tabKeys[2])) {
				newsTab = new TextView(context);
				tabViews.add(newsTab);
				LinearLayout.LayoutParams newsViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				newsViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				newsTab.setGravity(Gravity.CENTER_VERTICAL);
				newsTab.setText("消息");
				newsTab.setTextSize(12);
				newsTab.setTextColor(0xfff4c6b7);
				newsTab.setOnClickListener(this);
				tabLayout.addView(newsTab, newsViewParams);
			}
			else if (tabCodes.get(i).equals(tabKeys[3])) {
				articlesTab = new TextView(context);
				tabViews.add(articlesTab);
				LinearLayout.LayoutParams articlesViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				articlesViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				articlesTab.setGravity(Gravity.CENTER_VERTICAL);
				articlesTab.setText("资讯");
				articlesTab.setTextSize(12);
				articlesTab.setTextColor(0xfff4c6b7);
				articlesTab.setOnClickListener(this);
				tabLayout.addView(articlesTab, articlesViewParams);
			}
			else if (tabCodes.get(i).equals(tabKeys[4])) {
				// The service tab is wrapped in a RelativeLayout so the red dot can overlay its
				// top-right corner. The wrapper takes the 30 dip width and spacing that the other
				// tabs get directly.
				RelativeLayout customerServiceTabLayout = new RelativeLayout(context);
				LinearLayout.LayoutParams customerServiceTabLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				customerServiceTabLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				tabLayout.addView(customerServiceTabLayout, customerServiceTabLayoutParams);

				serviceTab = new TextView(context);
				tabViews.add(serviceTab);
				RelativeLayout.LayoutParams customerServiceViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				serviceTab.setGravity(Gravity.CENTER_VERTICAL);
				serviceTab.setText("客服");
				serviceTab.setTextSize(12);
				serviceTab.setTextColor(0xfff4c6b7);
				serviceTab.setOnClickListener(this);
				customerServiceTabLayout.addView(serviceTab, customerServiceViewParams);

				redPointView = new View(context);
				RelativeLayout.LayoutParams customerServiceRedPointViewParams = new RelativeLayout.LayoutParams(
						DisplayUtil.getDip(context, 6), DisplayUtil.getDip(context, 6));
				customerServiceRedPointViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				customerServiceRedPointViewParams.setMargins(0, DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 4), 0);
				redPointView.setBackgroundResource(ResUtil.getDrawableId(context,"circle_red"));
				// The dot copies a flag shared through ProblemNumChecker at build time; nothing in
				// this view changes it later except selecting the service tab.
				if (ProblemNumChecker.redDotShown) {
					redPointView.setVisibility(View.VISIBLE);
				} else {
					redPointView.setVisibility(View.INVISIBLE);
				}
				customerServiceTabLayout.addView(redPointView, customerServiceRedPointViewParams);
			} else if (tabCodes.get(i).equals(tabKeys[5])){
				forumTab = new TextView(context);
				tabViews.add(forumTab);
				LinearLayout.LayoutParams bbsViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				bbsViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				forumTab.setGravity(Gravity.CENTER_VERTICAL);
				forumTab.setText("论坛");
				forumTab.setTextSize(12);
				forumTab.setTextColor(0xfff4c6b7);
				forumTab.setOnClickListener(this);
				tabLayout.addView(forumTab, bbsViewParams);
			}
			else if (tabCodes.get(i).equals(tabKeys[6])){
				welfareTab = new TextView(context);
				tabViews.add(welfareTab);
				LinearLayout.LayoutParams welfareViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 30),
						LinearLayout.LayoutParams.MATCH_PARENT);
				welfareViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
				welfareTab.setGravity(Gravity.CENTER_VERTICAL);
				welfareTab.setText("福利");
				welfareTab.setTextSize(12);
				welfareTab.setTextColor(0xfff4c6b7);
				welfareTab.setOnClickListener(this);
				tabLayout.addView(welfareTab, welfareViewParams);
			} else if (tabCodes.get(i).equals(tabKeys[7])) {
				// The community tab is styled differently from the rest: 40 dip wide, 24 dip
				// spacing, 14 sp when unselected and 18 sp when selected.
				communityTab = new TextView(context);
				tabViews.add(communityTab);
				LinearLayout.LayoutParams communityViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 40),
						LinearLayout.LayoutParams.MATCH_PARENT);
				communityViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 24), 0);
				communityTab.setGravity(Gravity.CENTER_VERTICAL);
				communityTab.setText("社区");
				communityTab.setTextSize(14);
				communityTab.setTextColor(0xfff4c6b7);
				communityTab.setOnClickListener(this);
				tabLayout.addView(communityTab, communityViewParams);
			}
		}
		// The close icon is a 30 dip touch target with 8 dip padding on every side, leaving 14 dip
		// for the image. Its taps go to onClick and from there to finishListener.
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 6), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(this);
		closeView.setContentDescription("user-info-image-close");
		tittleLayout.addView(closeView, closeViewParams);

	}

	@Override
	protected void selectTab(Context context) {
		if (code.equals(tabKeys[0])) {
			userTab.setTextSize(14);
			userTab.setTextColor(0xffffffff);
			selectedTab = userTab;
			buildUserInfoPage(context);
		} else if (code.equals(tabKeys[1])) {
			giftTab.setTextSize(14);
			giftTab.setTextColor(0xffffffff);
			selectedTab = giftTab;
			buildGiftPage(context);
		} else if (code.equals(tabKeys[2])) {
			newsTab.setTextSize(14);
			newsTab.setTextColor(0xffffffff);
			selectedTab = newsTab;
			buildNewsPage(context);
		} else if (code.equals(tabKeys[3])) {
			articlesTab.setTextSize(14);
			articlesTab.setTextColor(0xffffffff);
			selectedTab = articlesTab;
			buildArticlesPage(context);
		}  else if (code.equals(tabKeys[4])) {
			// Opening directly on the service tab hides the dot in this view, but unlike onClick
			// it leaves ProblemNumChecker.redDotShown as it is.
			redPointView.setVisibility(View.INVISIBLE);
			serviceTab.setTextSize(14);
			serviceTab.setTextColor(0xffffffff);
			selectedTab = serviceTab;
			// Passes mContext rather than context; when reached from init through the
			// constructor's callback, both are the host activity.
			buildServicePage(mContext);
		} else if (code.equals(tabKeys[5])) {
			forumTab.setTextSize(14);
			forumTab.setTextColor(0xffffffff);
			selectedTab = forumTab;
			buildForumPage(context);
		} else if (code.equals(tabKeys[6])) {
			welfareTab.setTextSize(14);
			welfareTab.setTextColor(0xffffffff);
			selectedTab = welfareTab;
			buildWelfarePage(context);
		} else if (code.equals(tabKeys[7])) {
			communityTab.setTextSize(18);
			communityTab.setTextColor(0xffffffff);
			selectedTab = communityTab;
			buildCommunityPage(context);
		}
	}


	/**
	 * Every web page builder follows the same steps: set url, create the page, register it in
	 * pageViews so tab switches can hide it, and add it under the title bar with 10 dip of bottom
	 * padding.
	 */
	private void buildCommunityPage(Context context) {
		url = "https://api.gamecenter.example/sdk_community/index.html";
		communityWebView = new SimpleWebView(mContext, url);
		pageViews.add(communityWebView);
		RelativeLayout.LayoutParams communityLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		communityLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		communityWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(communityWebView, communityLayoutParams);
	}

	
	/**
	 * Called from selectTab when the panel opens on this tab, or from onClick on the first visit;
	 * later visits re-show the stored page.
	 */
	private void buildArticlesPage(Context context) {
		url = "http://api.gamecenter.example/phone/sdk3.0/information.html";
		articlesWebView = new SimpleWebView(mContext,url);
		pageViews.add(articlesWebView);
		RelativeLayout.LayoutParams articlesLayoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		articlesLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		articlesWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(articlesWebView, articlesLayoutParams);
	}

	/**
	 * Same build steps as the other web pages; onClick relies on welfareWebView being non-null
	 * afterwards so the page is not built twice.
	 */
	private void buildWelfarePage(Context context) {
		url = "http://www.gamecenter.example/phone/sdkv3/welfare.html";
		welfareWebView = new SimpleWebView(mContext, url);
		pageViews.add(welfareWebView);
		RelativeLayout.LayoutParams welfareLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		welfareLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		welfareWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(welfareWebView, welfareLayoutParams);
	}
	
	/**
	 * Built at most once per panel through selectTab or onClick, because both callers check or set
	 * the stored page field.
	 */
	private void buildNewsPage(Context context) {
		url = "http://api.gamecenter.example/phone/sdk3.0/news3.2.html";
		newsWebView = new SimpleWebView(mContext,url);
		pageViews.add(newsWebView);
		RelativeLayout.LayoutParams newsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		newsLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		newsWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(newsWebView, newsLayoutParams);
	}

	/**
	 * The gift page is placed and padded like the other web tabs, so switching among them keeps
	 * the same frame under the title bar.
	 */
	private void buildGiftPage(Context context) {
		url = "http://api.gamecenter.example/phone/sdk3.0/gift.html";
		giftWebView = new SimpleWebView(mContext, url);
		pageViews.add(giftWebView);
		RelativeLayout.LayoutParams ListGoodsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ListGoodsLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		giftWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(giftWebView, ListGoodsLayoutParams);
	}

	/**
	 * Built like the other web tabs and registered in pageViews so that tab switching can hide it.
	 */
	private void buildForumPage(Context context) {
		url = "";
		forumWebView = new SimpleWebView(mContext, url);
		pageViews.add(forumWebView);
		RelativeLayout.LayoutParams bbsLayoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bbsLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		forumWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(forumWebView, bbsLayoutParams);
	}

	// 提问及反馈界面
	private void buildServicePage(Context context) {
		url = "http://api.gamecenter.example/sdk_feedback/index.html?hadTab=true";
		serviceWebView = new SimpleWebView(mContext, url);
		pageViews.add(serviceWebView);
		RelativeLayout.LayoutParams serviceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		serviceLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		serviceWebView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 10));
		contentLayout.addView(serviceWebView, serviceLayoutParams);
	}

	/**
	 * Builds the user page: the account card with id 137, a 5 dip divider, the menu with id 144,
	 * and then a server request for marquee text. The strip is added only if the reply carries
	 * non-empty text.
	 */
	private void buildUserInfoPage(final Context context) {
		infoContainer = new RelativeLayout(context);
		pageViews.add(infoContainer);
		RelativeLayout.LayoutParams userInfoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		userInfoLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
		contentLayout.addView(infoContainer, userInfoLayoutParams);
		buildAccountInfo(context,infoContainer);
		View slideView = new View(context);
		RelativeLayout.LayoutParams slideViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 5));
		// RelativeLayout resolves id rules at layout time, so this divider can refer to id 144
		// before the menu is added. The rules place it between the account card and the menu.
		slideViewParams.addRule(RelativeLayout.BELOW,137);
		slideViewParams.addRule(RelativeLayout.ABOVE,144);
		slideViewParams.setMargins(DisplayUtil.getDip(context, 1), 0, DisplayUtil.getDip(context, 1),DisplayUtil.getDip(context, 10));
		slideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
		infoContainer.addView(slideView,slideViewParams);
		buildMenuItems(context,infoContainer);
		// 请求接口，为控件赋值
		ResultCallback<ContentConfig> callback = new ResultCallback<ContentConfig>() {

			// A reply code other than "0", an empty text, or a network error is only logged, and
			// the page stays without a marquee.
			@Override
			public void onSuccess(ContentConfig object, String passthrough) {
				if ("0".equals(object.getCode())) {
					marqueeText = object.getContentUserInterface();
					if (!StringUtil2.isEmpty(marqueeText)) {
						showMarquee();
					}
				} else {
					DebugLog.logDebug("showUserInfo = " + object.getMessage());
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String passthrough) {
				DebugLog.logDebug("Constants.SEND_MSG" + errorMessage);
			}
		};
		// This reply is handled without a loading dialog, so the user page is usable while the
		// marquee request is in flight.
		PostTask<ContentConfig> request = new PostTask<ContentConfig>(mContext, null, new UserInfoParser2(), callback);
		JSONObject object = GameSdkCore.buildRequestJson(mContext);
		try {
			object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo().getCoreUser());
			object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo().getSessionId());
			object.put("post_type", "4");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.execute("https://api.gamecenter.example/service_api_v2/entry/message/send_msg", object.toString());
	}

	/**
	 * Builds a 26 dip yellow strip holding a speaker icon, scrolling text that fills the remaining
	 * width, and a close button. It is added last to infoContainer, so it draws on top of the
	 * account card.
	 */
	private void showMarquee() {
		marqueeLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams marqueeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(mContext, 26));
		marqueeLayout.setOrientation(LinearLayout.HORIZONTAL);
		marqueeLayout.setGravity(Gravity.CENTER_VERTICAL);
		marqueeLayout.setBackgroundColor(0xfffdf279);
		infoContainer.addView(marqueeLayout, marqueeLayoutParams);
		// 喇叭
		ImageView radioView = new ImageView(mContext);
		radioView.setImageDrawable(ResourceLoader.createDrawableFromResource("radio.png"));
		LinearLayout.LayoutParams radioViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 26), DisplayUtil.getDip(mContext, 26));
		radioViewParams.setMargins(DisplayUtil.getDip(mContext, 6),0,DisplayUtil.getDip(mContext, 6),0);
		radioView.setPadding(DisplayUtil.getDip(mContext, 2), DisplayUtil.getDip(mContext, 2), DisplayUtil.getDip(mContext, 2),
				DisplayUtil.getDip(mContext, 2));
		marqueeLayout.addView(radioView, radioViewParams);
		marqueeView = new MarqueeView(getContext());
		// Width 0 with weight 1 gives the text all the width left over after the two 26 dip icons
		// and their margins.
		LinearLayout.LayoutParams marqueeTextParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		marqueeView.setGravity(Gravity.CENTER_VERTICAL);
		marqueeView.setLayoutParams(marqueeTextParams);
		marqueeView.getContentView().setText(marqueeText);
		marqueeLayout.addView(marqueeView);
		// 关闭
		ImageView marqueeCloseView = new ImageView(mContext);
		marqueeCloseView.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
		LinearLayout.LayoutParams marqueeCloseViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(mContext, 26), DisplayUtil.getDip(mContext, 26));
		marqueeCloseViewParams.setMargins(DisplayUtil.getDip(mContext, 6), 0, DisplayUtil.getDip(mContext, 10), 0);
		marqueeCloseView.setPadding(DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8),
				DisplayUtil.getDip(mContext, 8));
		// Closing hides the strip, removes it from the page and clears marqueeLayout, after which
		// startMarquee and stopMarquee do nothing.
		marqueeCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				marqueeLayout.setVisibility(View.GONE);
				infoContainer.removeView(marqueeLayout);
				marqueeLayout = null;
			}
		});
		marqueeLayout.addView(marqueeCloseView, marqueeCloseViewParams);
	}

	/**
	 * Builds the white account card: avatar, nickname, account line and a row of up to three
	 * balances. Ids 101, 99 and 136 chain these views downward through BELOW rules, and id 137
	 * lets the divider and the menu sit under the card.
	 */
	private void buildAccountInfo(Context context, RelativeLayout bodyLayout) {

		RelativeLayout infoLayout = new RelativeLayout(context);
		infoLayout.setId(137);
		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoLayout.setBackgroundColor(0xffffffff);
		infoLayoutParams.setMargins(DisplayUtil.getDip(getContext(), 10), 0, DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
		bodyLayout.addView(infoLayout, infoLayoutParams);

		headImageView = new CircleImageView(getContext());
		headImageView.setId(101);
		// Avatar source, in this order: the default image when there is no URL; otherwise a bitmap
		// already cached on GameSdkCore by an earlier load; otherwise a download that fills the
		// cache and then updates this view.
		if (StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getAvatarUrl())) {
			Drawable head = ResourceLoader.createDrawableFromResource("default_account_icon.png");
			
			headImageView.setImageDrawable(head);
		} else {
			if (GameSdkCore.getInstance(context).cachedBitmap != null) {
				headImageView.setImageBitmap(GameSdkCore.getInstance(context).cachedBitmap);
			} else {
				loadHeadImage(GameSdkCore.getInstance(context).getUserInfo().getAvatarUrl());
			}

		}
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 68),
				DisplayUtil.getDip(getContext(), 68));
		headParams.setMargins(0, DisplayUtil.getDip(getContext(), 11), 0, DisplayUtil.getDip(getContext(), 11));
		headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		infoLayout.addView(headImageView, headParams);

		nickNameView = new TextView(context);
		nickNameView.setId(99);
		RelativeLayout.LayoutParams nickNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nickNameViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nickNameViewParams.addRule(RelativeLayout.BELOW, 101);
		nickNameViewParams.setMargins(0, 0, 0, 0);
		nickNameView.setTextSize(14);
		nickNameView.setTextColor(0xff343434);
		// Falls back to the login account when the nickname is empty.
		if (StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getNickName())) {
			nickNameView.setText(GameSdkCore.getInstance(context).getUserInfo().getLoginAccount());
		} else {
			nickNameView.setText(GameSdkCore.getInstance(context).getUserInfo().getNickName());
		}
		infoLayout.addView(nickNameView, nickNameViewParams);

		accountTextView = new TextView(context);
		accountTextView.setId(136);
		RelativeLayout.LayoutParams accountViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountViewParams.addRule(RelativeLayout.BELOW, 99);
		accountViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		accountViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 14));
		accountTextView.setTextSize(10);
		accountTextView.setTextColor(0xff676968);
		accountTextView.setSingleLine(true);
		String str = "账号 : " + GameSdkCore.getInstance(context).getUserInfo().getLoginAccount();
		// Quick accounts get an edit suffix and a click action that opens the account-linking
		// screen with request code 1211, whose result reaches the host activity's
		// onActivityResult. Other accounts get no click action here.
		if (GameSdkCore.getInstance(context).getUserInfo().isQuickAccount()) {
			str += "（编辑账号）";
			accountTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OtherActivity.class);
					intent.putExtra("type", "correlation_account");
					mContext.startActivityForResult(intent, 1211);
				}
			});
		}
		accountTextView.setText(str);
		infoLayout.addView(accountTextView, accountViewParams);

		// Horizontal row of balance cells. Each cell has width 0 and weight 1, so the visible
		// cells share the row equally; with three cells each gets about a third, less the 0.5 dip
		// separators.
		LinearLayout accountMessageLayout = new LinearLayout(context);
		accountMessageLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams accountMessageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accountMessageLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10));
		accountMessageLayoutParams.addRule(RelativeLayout.BELOW, 136);
		infoLayout.addView(accountMessageLayout, accountMessageLayoutParams);

		// 显示货币
		if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi())) {
			LinearLayout wybLayout = new LinearLayout(context);
			wybLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			wybLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams wybLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			accountMessageLayout.addView(wybLayout, wybLayoutParams);
			wybLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 51);
					NetMethod.requireInstance().setViewId(7);
					WjyJumper.jumpToCoinStore(getContext());
				}
			});
			TextView wybNumber = new TextView(context);
			LinearLayout.LayoutParams wybNumberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wybNumber.setGravity(Gravity.CENTER);
			wybNumber.setTextColor(Color.parseColor("#000000"));
			wybNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// An empty coin string counts as 0. Any other value must parse as an int, or parseInt
			// throws NumberFormatException.
			int wybValue = Integer.parseInt(StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getCoin()) ? "0" : GameSdkCore.getInstance(context).getUserInfo().getCoin());
			// formatNumber can return HTML markup, so the text goes through Html.fromHtml. For
			// example, 25000 is shown as 2.5 followed by a small grey unit suffix.
			wybNumber.setText(Html.fromHtml(formatNumber(wybValue)));
			wybLayout.addView(wybNumber, wybNumberParams);
			TextView wybName = new TextView(context);
			LinearLayout.LayoutParams wybNameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			wybName.setText("万游币");
			wybName.setGravity(Gravity.CENTER);
			wybName.setTextColor(Color.GRAY);
			wybName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			wybLayout.addView(wybName, wybNameParams);
		}

		// 显示积分
		if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getPoints())) {
			if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi())) {
				View slideView = new View(context);
				LinearLayout.LayoutParams slideViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 0.5f),
						DisplayUtil.getDip(context, 30));
				slideView.setBackgroundColor(Color.GRAY);
				accountMessageLayout.addView(slideView, slideViewParams);
			}
			LinearLayout integralLayout = new LinearLayout(context);
			integralLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			integralLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams integralLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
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
			LinearLayout.LayoutParams integralNumberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			integralNumber.setGravity(Gravity.CENTER);
			integralNumber.setTextColor(Color.parseColor("#000000"));
			integralNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// A score of 0 becomes "0" and any other score goes through String.valueOf, then both
			// are parsed back with parseInt, so the value shown equals the score.
			int integralValue = Integer.parseInt(GameSdkCore.getInstance(context).getUserInfo().getScore() == 0 ? "0" : String.valueOf(GameSdkCore.getInstance(context).getUserInfo().getScore()));
			integralNumber.setText(Html.fromHtml(formatNumber(integralValue)));
			integralLayout.addView(integralNumber, integralNumberParams);
			TextView integralName = new TextView(context);
			LinearLayout.LayoutParams integralNameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			integralName.setText("积分");
			integralName.setGravity(Gravity.CENTER);
			integralName.setTextColor(Color.GRAY);
			integralName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			integralLayout.addView(integralName, integralNameParams);

			View slideView = new View(context);
			LinearLayout.LayoutParams slideViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 0.5f), DisplayUtil.getDip(context, 30));
			slideView.setBackgroundColor(Color.GRAY);
			accountMessageLayout.addView(slideView, slideViewParams);
		}

		// 显示代金券
		if (GameSdkCore.getInstance(context).getActivateResult() != null && "1".equals(GameSdkCore.getInstance(context).getActivateResult().getVouchers())) {
			if ("1".equals(GameSdkCore.getInstance(context).getActivateResult().getWangyoubi()) || "1".equals(GameSdkCore.getInstance(context).getActivateResult().getPoints())) {
				View slideView = new View(context);
				LinearLayout.LayoutParams slideViewParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 0.5f),
						DisplayUtil.getDip(context, 30));
				slideView.setBackgroundColor(Color.GRAY);
				accountMessageLayout.addView(slideView, slideViewParams);
			}
			LinearLayout djjLayout = new LinearLayout(context);
			djjLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			djjLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams djjLayoutLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			accountMessageLayout.addView(djjLayout, djjLayoutLayoutParams);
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
			LinearLayout.LayoutParams djjNumberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			djjNumber.setGravity(Gravity.CENTER);
			djjNumber.setTextColor(Color.parseColor("#000000"));
			djjNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// Same rule as the coin value: an empty string counts as 0, and anything else must
			// parse as an int.
			int djjValue = Integer.parseInt(StringUtil2.isEmpty(GameSdkCore.getInstance(context).getUserInfo().getVoucherCount()) ? "0" : GameSdkCore.getInstance(context).getUserInfo().getVoucherCount());
			djjNumber.setText(Html.fromHtml(formatNumber(djjValue)));
			djjLayout.addView(djjNumber, djjNumberParams);
			TextView djjName = new TextView(context);
			LinearLayout.LayoutParams djjNameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			djjName.setGravity(Gravity.CENTER_HORIZONTAL);
			djjName.setText("代金券");
			djjName.setGravity(Gravity.CENTER);
			djjName.setTextColor(Color.GRAY);
			djjName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			djjLayout.addView(djjName, djjNameParams);
		}
	}

	/**
	 * Builds the vertical menu under the account card. Every row and divider is gated on a
	 * non-null activation result, so without one the menu is empty. Rows in order: switch account,
	 * game record, change password, bind phone, real name, with a 1 dip light divider between each
	 * pair.
	 */
	private void buildMenuItems(final Context context, RelativeLayout bodyLayout) {
		LinearLayout tabsLayout = new LinearLayout(context);
		// 1 is the value of LinearLayout.VERTICAL.
		tabsLayout.setOrientation(1);
		tabsLayout.setId(144);
		RelativeLayout.LayoutParams tabsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabsLayoutParams.setMargins(DisplayUtil.getDip(context, 10), 0, DisplayUtil.getDip(context, 10), 0);
		tabsLayoutParams.addRule(RelativeLayout.BELOW, 137);
		bodyLayout.addView(tabsLayout,tabsLayoutParams);
		// 切换账号
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			RelativeLayout switchLayout = new RelativeLayout(context);
			// Each row has weight 1 inside a list of MATCH_PARENT height, so the rows split any
			// leftover height equally, while the dividers carry no weight and keep their 1 dip.
			LinearLayout.LayoutParams wybLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			wybLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			switchLayout.setBackgroundColor(Color.WHITE);
			// Row layout shared by all five rows: a 25 dip icon at the left, a label starting 50
			// dip in, and a 10 dip arrow placed 20 dip from the right edge.
			switchLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 10));
			// Reports event 46 and shows the account-switch dialog on top of the panel.
			switchLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 46);
					final SwitchAccountDialog changeUserDialog = new SwitchAccountDialog(mContext);
					changeUserDialog.show();
				}
			});
			tabsLayout.addView(switchLayout, wybLayoutParams);

			ImageView switchIconView = new ImageView(context);
			Drawable switchIcon = ResourceLoader.createDrawableFromResource("account_switch.png");
			RelativeLayout.LayoutParams switchIconViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			switchIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchIconView.setScaleType(ScaleType.FIT_XY);
			switchIconView.setImageDrawable(switchIcon);
			switchLayout.addView(switchIconView, switchIconViewParams);

			ImageView switchGoView = new ImageView(context);
			RelativeLayout.LayoutParams switchGoViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			switchGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			switchGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 20), 0);
			Drawable switchGo = ResourceLoader.createDrawableFromResource("go.png");
			switchGoView.setImageDrawable(switchGo);
			switchLayout.addView(switchGoView, switchGoViewParams);

			TextView switchNameView = new TextView(context);
			RelativeLayout.LayoutParams switchNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			switchNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			switchNameView.setText("切换账号");
			switchNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			switchNameView.setTextSize(13);
			switchNameView.setTextColor(0xFF333333);
			switchLayout.addView(switchNameView, switchNameViewParams);
		}

		//分割线
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			View slideView = new View(context);
			RelativeLayout.LayoutParams slideViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 1));
			slideViewParams.setMargins(0, 0, 0,0);
			slideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(slideView,slideViewParams);
		}
		// 游戏记录
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			RelativeLayout gameRecordLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams gameRecordLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			gameRecordLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			gameRecordLayout.setBackgroundColor(Color.WHITE);
			gameRecordLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 5));
			gameRecordLayout.setGravity(Gravity.CENTER_VERTICAL);
			// Reports event 49 and opens the game-record web page, using names[4] as the page
			// title.
			gameRecordLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 49);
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
			Drawable GameRecordIcon = ResourceLoader.createDrawableFromResource("game_record.png");
			RelativeLayout.LayoutParams gameRecordIconViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			gameRecordIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordIconView.setImageDrawable(GameRecordIcon);
			gameRecordIconView.setScaleType(ScaleType.FIT_XY);
			gameRecordLayout.addView(gameRecordIconView, gameRecordIconViewParams);

			ImageView gameRecordGoView = new ImageView(context);
			RelativeLayout.LayoutParams gameRecordGoViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			gameRecordGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			gameRecordGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 20), 0);
			Drawable integralGo = ResourceLoader.createDrawableFromResource("go.png");
			gameRecordGoView.setImageDrawable(integralGo);
			gameRecordLayout.addView(gameRecordGoView, gameRecordGoViewParams);

			TextView gameRecordNameView = new TextView(context);
			RelativeLayout.LayoutParams gameRecordNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			gameRecordNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			gameRecordNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gameRecordNameView.setText("游戏记录");
			gameRecordNameView.setTextSize(13);
			gameRecordNameView.setTextColor(0xFF333333);
			gameRecordLayout.addView(gameRecordNameView, gameRecordNameViewParams);
		}

		//分割线
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			View slideView = new View(context);
			RelativeLayout.LayoutParams slideViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 1));
			slideViewParams.setMargins(0, 0, 0,0);
			slideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(slideView,slideViewParams);
		}
		//修改密码
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			RelativeLayout passwordAlterLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams passwordAlterLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			passwordAlterLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			passwordAlterLayout.setGravity(Gravity.CENTER_VERTICAL);
			passwordAlterLayout.setBackgroundColor(Color.WHITE);
			passwordAlterLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 5));
			passwordAlterLayout.setGravity(Gravity.CENTER_VERTICAL);
			passwordAlterLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 48);
					// tab_number follows the account state: a quick account with an empty password
					// gets 1, a quick account with a password gets 2, and any other account gets
					// 4.
					Intent intent = new Intent(getContext(), OtherActivity.class);
					intent.putExtra("type", "change_password");
					if (GameSdkCore.getInstance(mContext).getUserInfo().isQuickAccount()) {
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
			RelativeLayout.LayoutParams passwordAlterIconViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			passwordAlterIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterIconView.setImageDrawable(passwordAlterIcon);
			passwordAlterIconView.setScaleType(ScaleType.FIT_XY);
			passwordAlterLayout.addView(passwordAlterIconView, passwordAlterIconViewParams);

			ImageView passwordAlterGoView = new ImageView(context);
			RelativeLayout.LayoutParams passwordAlterGoViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			passwordAlterGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			passwordAlterGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 20), 0);
			Drawable djjGo = ResourceLoader.createDrawableFromResource("go.png");
			passwordAlterGoView.setImageDrawable(djjGo);
			passwordAlterLayout.addView(passwordAlterGoView, passwordAlterGoViewParams);

			TextView passwordAlterNameView = new TextView(context);
			RelativeLayout.LayoutParams passwordAlterNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			passwordAlterNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			passwordAlterNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			passwordAlterNameView.setText("修改密码");
			passwordAlterNameView.setTextSize(13);
			passwordAlterNameView.setTextColor(0xFF333333);
			passwordAlterLayout.addView(passwordAlterNameView, passwordAlterNameViewParams);
		}

		//分割线
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			View slideView = new View(context);
			RelativeLayout.LayoutParams slideViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 1));
			slideViewParams.setMargins(0, 0, 0,0);
			slideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(slideView,slideViewParams);
		}

		// 绑定手机
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			RelativeLayout phoneBundleLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams phoneBundleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			phoneBundleLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			phoneBundleLayout.setGravity(Gravity.CENTER_VERTICAL);
			phoneBundleLayout.setBackgroundColor(Color.WHITE);
			phoneBundleLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 5));
			phoneBundleLayout.setGravity(Gravity.CENTER_VERTICAL);
			phoneBundleLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 47);
					// Three cases: with no phone stored, it opens phone binding with request code
					// 1214. A quick account with a phone gets the hint overlay instead. A normal
					// account with a phone opens unbinding with request code 1213.
					if (StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPhone())) {
						Intent intent = new Intent(getContext(), OtherActivity.class);
						intent.putExtra("type", "certification_phone");
						mContext.startActivityForResult(intent, 1214);
					} else if (GameSdkCore.getInstance(mContext).getUserInfo().isQuickAccount()) {
						// The overlay is built once and added at full size over the whole panel;
						// later taps only make it visible again. Its action opens account linking
						// with code 1211 and hides it, and its finish callback also hides it.
						if (bindPhoneView == null) {
							bindPhoneView = new UnbindHintView(mContext, new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, OtherActivity.class);
									intent.putExtra("type", "correlation_account");
									mContext.startActivityForResult(intent, 1211);
									bindPhoneView.setVisibility(View.GONE);
								}
							});
							bindPhoneView.setFinishListener(new OnFinishListener() {

								@Override
								public void onFinish() {
									bindPhoneView.setVisibility(View.GONE);
								}
							});
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							addView(bindPhoneView, params);
						} else {
							bindPhoneView.setVisibility(View.VISIBLE);
						}
					} else if (!GameSdkCore.getInstance(mContext).getUserInfo().isQuickAccount()) {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("type", "unbunding_phone");
						mContext.startActivityForResult(intent, 1213);
					}
				}
			});
			tabsLayout.addView(phoneBundleLayout, phoneBundleLayoutParams);

			ImageView phoneBundleIconView = new ImageView(context);
			Drawable phoneBundleIcon = ResourceLoader.createDrawableFromResource("phone_bundle.png");
			RelativeLayout.LayoutParams phoneBundleIconViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			phoneBundleIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleIconView.setImageDrawable(phoneBundleIcon);
			phoneBundleIconView.setScaleType(ScaleType.FIT_XY);
			phoneBundleLayout.addView(phoneBundleIconView, phoneBundleIconViewParams);

			ImageView phoneBundleGoView = new ImageView(context);
			RelativeLayout.LayoutParams phoneBundleGoViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			phoneBundleGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			phoneBundleGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 20), 0);
			Drawable phoneBundleGo = ResourceLoader.createDrawableFromResource("go.png");
			phoneBundleGoView.setImageDrawable(phoneBundleGo);
			phoneBundleLayout.addView(phoneBundleGoView, phoneBundleGoViewParams);

			TextView phoneBundleNameView = new TextView(context);
			RelativeLayout.LayoutParams phoneBundleNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			phoneBundleNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			phoneBundleNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			phoneBundleNameView.setText("绑定手机");
			phoneBundleNameView.setTextSize(13);
			phoneBundleNameView.setTextColor(0xFF333333);
			phoneBundleLayout.addView(phoneBundleNameView, phoneBundleNameViewParams);
		}

		//分割线
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			View slideView = new View(context);
			RelativeLayout.LayoutParams slideViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 1));
			slideViewParams.setMargins(0, 0, 0,0);
			slideView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			tabsLayout.addView(slideView,slideViewParams);
		}
		// 实名认证
		if(GameSdkCore.getInstance(context).getActivateResult() != null){
			RelativeLayout realNameLayout = new RelativeLayout(context);
			LinearLayout.LayoutParams realNameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			realNameLayoutParams.setMargins(0, 0, 0, DisplayUtil.getDip(context, 1));
			realNameLayout.setGravity(Gravity.CENTER_VERTICAL);
			realNameLayout.setBackgroundColor(Color.WHITE);
			realNameLayout.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 5), 0, DisplayUtil.getDip(context, 5));
			realNameLayout.setGravity(Gravity.CENTER_VERTICAL);
			realNameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TjEventReporter.reportUserAction(mContext, "user_page", 50);
					// With a real name already stored, it opens the read-only details screen.
					// Otherwise it opens the real-name form with request code 1212, so the host
					// activity can react to the result.
					if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getRealName())) {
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
			Drawable RealNameIcon = ResourceLoader.createDrawableFromResource("real_name.png");
			RelativeLayout.LayoutParams realNameIconViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 25), DisplayUtil.getDip(getContext(), 25));
			realNameIconViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameIconView.setImageDrawable(RealNameIcon);
			realNameIconView.setScaleType(ScaleType.FIT_XY);
			realNameLayout.addView(realNameIconView, realNameIconViewParams);

			ImageView realNameGoView = new ImageView(context);
			RelativeLayout.LayoutParams realNameGoViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(), 10), DisplayUtil.getDip(getContext(), 10));
			realNameGoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			realNameGoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameGoViewParams.setMargins(0, 0, DisplayUtil.getDip(getContext(), 20), 0);
			Drawable djjGo = ResourceLoader.createDrawableFromResource("go.png");
			realNameGoView.setImageDrawable(djjGo);
			realNameLayout.addView(realNameGoView, realNameGoViewParams);

			TextView realNameNameView = new TextView(context);
			RelativeLayout.LayoutParams realNameNameViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			realNameNameViewParams.setMargins(DisplayUtil.getDip(getContext(), 50), 0, DisplayUtil.getDip(getContext(), 16), 0);
			realNameNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			realNameNameView.setText("实名认证");
			realNameNameView.setTextSize(13);
			realNameNameView.setTextColor(0xFF333333);
			realNameLayout.addView(realNameNameView, realNameNameViewParams);
		}

	}

	@Override
	protected void buildExtras(Context context) {}

	/**
	 * Each tab branch acts only when that tab is not already selected. It reports an analytics
	 * event, resets all tabs to 12 sp pale pink, highlights the clicked tab, hides every page in
	 * pageViews, and then shows the stored page or builds it on first visit.
	 */
	@Override
	public void onClick(View view) {
		if (view == userTab) {
			if (selectedTab != userTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 19);
				selectedTab = userTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				userTab.setTextSize(14);
				userTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (infoContainer != null) {
					infoContainer.setVisibility(View.VISIBLE);
				} else {
					// Building appends the page to pageViews and contentLayout, so the hide loop
					// covers it on the next switch.
					buildUserInfoPage(mContext);
				}
			}
		} else if (view == giftTab) {
			if (selectedTab != giftTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 20);
				selectedTab = giftTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				giftTab.setTextSize(14);
				giftTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (giftWebView != null) {
					giftWebView.setVisibility(View.VISIBLE);
				} else {
					buildGiftPage(mContext);
				}
			}
		} else if (view == newsTab) {
			if (selectedTab != newsTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 21);
				selectedTab = newsTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				newsTab.setTextSize(14);
				newsTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (newsWebView != null) {
					newsWebView.setVisibility(View.VISIBLE);
				} else {
					buildNewsPage(mContext);
				}
			}
		} else if (view == serviceTab) {
			if (selectedTab != serviceTab) {
				TjEventReporter.reportUserAction(mContext, "customer_service_page", 28);
				selectedTab = serviceTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				serviceTab.setTextSize(14);
				serviceTab.setTextColor(0xffffffff);
				// Selecting service clears the red dot in this view and also clears the shared
				// ProblemNumChecker flag, so panels built later start without the dot.
				redPointView.setVisibility(View.INVISIBLE);
				ProblemNumChecker.redDotShown = false;
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (serviceWebView != null) {
					serviceWebView.setVisibility(View.VISIBLE);
				} else {
					buildServicePage(mContext);
				}
			}
		} else if (view == forumTab) {
			if (selectedTab != forumTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 23);
				selectedTab = forumTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				forumTab.setTextSize(14);
				forumTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (forumWebView != null) {
					forumWebView.setVisibility(View.VISIBLE);
				} else {
					buildForumPage(mContext);
				}
			}
		} else if (view == welfareTab) {
			if (selectedTab != welfareTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 24);
				selectedTab = welfareTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				welfareTab.setTextSize(14);
				welfareTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (welfareWebView != null) {
					welfareWebView.setVisibility(View.VISIBLE);
				} else {
					buildWelfarePage(mContext);
				}
			}
		} else if (view == articlesTab) {
			if (selectedTab != articlesTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 25);
				selectedTab = articlesTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				articlesTab.setTextSize(14);
				articlesTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (articlesWebView != null) {
					articlesWebView.setVisibility(View.VISIBLE);
				} else {
					buildArticlesPage(mContext);
				}
			}
		} else if (view == communityTab) {
			if (selectedTab != communityTab) {
				TjEventReporter.reportUserAction(mContext, "gateway_page", 64);
				selectedTab = communityTab;
				for (TextView textView : tabViews) {
					textView.setTextSize(12);
					textView.setTextColor(0xfff4c6b7);
				}
				// Community keeps its larger 18 sp selected size. When another tab is chosen, the
				// reset loop sets it to 12 sp like the others.
				communityTab.setTextSize(18);
				communityTab.setTextColor(0xffffffff);
				for (View view1 : pageViews) {
					view1.setVisibility(View.GONE);
				}
				if (communityWebView != null) {
					communityWebView.setVisibility(View.VISIBLE);
				} else {
					buildCommunityPage(mContext);
				}
			}
		} else if (view == closeView) {
			// Same effect as a tap on the backdrop: the host decides through finishListener how
			// the panel goes away.
			finishListener.onFinish();
		}
	}

	/**
	 * Index 0 relabels the first menu item as bind or unbind, depending on whether a phone is
	 * stored. Index 1 switches the second item to the verified label once a real name is stored.
	 * Both act only when itemList holds entries.
	 */
	public void updateTabLabel(int index) {
		if (index == 0 && itemList != null && itemList.size() > 0) {
			if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getPhone())) {
				itemList.get(0).getNameView().setText("解绑手机");
			} else {
				itemList.get(0).getNameView().setText("绑定手机");
			}
		}
		if (index == 1 && itemList != null && itemList.size() > 0) {
			if (!StringUtil2.isEmpty(GameSdkCore.getInstance(mContext).getUserInfo().getRealName())) {
				itemList.get(1).getNameView().setText("已实名验证");
			}
		}
	}

	/**
	 * Lets the host check or hide the phone hint overlay; it is null until the phone row has
	 * created it.
	 */
	public UnbindHintView getBindPhoneView() {
		return bindPhoneView;
	}

	/**
	 * Posts to the marquee view's queue so the strip is shown and scrolling starts on the UI
	 * thread after pending layout. The runnable reads marqueeLayout when it runs, not when it is
	 * posted.
	 */
	public void startMarquee() {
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
	 * Resets the scroll and hides the strip but keeps it in the layout, so startMarquee can show
	 * it again later.
	 */
	public void stopMarquee() {
		if (marqueeLayout != null) {
			marqueeView.reset();
			marqueeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据传入的数值，返回要显示的数值
	 * 
	 * @param numberValue
	 *            传入的实际数值
	 * @return 要显示的字符串，超过一万时带HTML标记
	 */
	public String formatNumber(int numberValue) {
		String number;
		// Values below 10000 are returned as plain digits, so 9999 gives "9999"; negative values
		// also take this branch.
		if (numberValue < 10000) {
			number = String.valueOf(numberValue);
		} else {
			// Scale 4 divides by 10000, then the result is rounded half-up to two decimals and
			// turned into a double, which drops trailing zeros. For example, 12345 becomes 1.2345,
			// then 1.23, giving "1.23"; 15000 gives "1.5"; 10000 gives "1.0". The unit suffix is
			// then appended as small light-grey HTML.
			double f1 = BigDecimal.valueOf(numberValue, 4).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			number = String.valueOf(f1) + "<font color='#D3D3D3'><small>(万)</small></font>";
		}
		return number;
	}
	
	/**
	 * Downloads the avatar. A non-null bitmap is cached on GameSdkCore so later panels skip the
	 * download, and the view update goes through handler. A null bitmap sets the default image,
	 * and an error is only logged, which leaves the avatar without an image.
	 */
	private void loadHeadImage(String urlstr) {
		BitmapTask request = new BitmapTask(mContext, null, new ResultCallback<Bitmap>() {

			@Override
			public void onSuccess(Bitmap bitmap, String passthrough) {
				if (bitmap != null) {
					GameSdkCore.getInstance(mContext).cachedBitmap = bitmap;
					// Sends only the what code; handleMessage reads the bitmap back from the
					// GameSdkCore cache.
					handler.sendEmptyMessage(imageLoadedWhat);
				} else {
					Drawable head = ResourceLoader.createDrawableFromResource("default_account_icon.png");
					headImageView.setImageDrawable(head);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage, String passthrough) {
				DebugLog.logDebug("getImage" + errorMessage);
			}

		});
		request.execute(urlstr);
	}

	/**
	 * A constant expression, so it can serve as a case label in handleMessage; it only needs to
	 * differ from any other what value sent to this handler.
	 */
	private final int imageLoadedWhat = 1001001;

	// 头像下载完成后在主线程刷新
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case imageLoadedWhat:
				if(headImageView != null){
					headImageView.setImageBitmap(GameSdkCore.getInstance(mContext).cachedBitmap);
				}
				break;
			}
		}
	};

}
