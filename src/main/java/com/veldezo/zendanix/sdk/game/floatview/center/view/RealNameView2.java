/*
 * Shows a read-only summary of the signed-in user's real-name record as a centered overlay panel.
 * init adds a translucent backdrop and a panel sized by orientation, then calls initTitle,
 * initFooter and initBody in that order. initTitle adds the header with back and close icons.
 * initBody adds the confirm button plus account, name and ID card rows read from GameSdkCore's
 * stored user info. Every button tap is handed to the OnFinishListener set through
 * setFinishListener, so the host decides how the view closes.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class RealNameView2 extends BaseLayout implements View.OnClickListener
{
	/**
	 * Kept for loading nine-patch backgrounds and for reading user info in initBody.
	 */
	private Context mContext;
	
	private RelativeLayout mainLayout;

	private ImageView backButton;
	private ImageView closeButton;
	
	private EditText firstInput;
	private EditText secondInput;
	private Button confirmButton;
	
	/**
	 * Must be set before the user taps any button, because each branch in onClick calls it with no
	 * null check.
	 */
	private OnFinishListener finishListener;
	
	public void setFinishListener(OnFinishListener onFinishActivity)
	{
		this.finishListener = onFinishActivity;
	}
	
	public RealNameView2(Context context)
	{
		super(context);
		
		// Called from the constructor, so the whole tree exists as soon as the view is created.
		init(context);
	}

	@Override
	protected void init(Context context)
	{
		this.mContext = context;

		LinearLayout backgroundLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 0x22 alpha gives black at about 13% opacity, which dims whatever lies behind the
		// panel.
		backgroundLayout.setBackgroundColor(0x22000000);
		
		this.addView(backgroundLayout, backgroundLayoutParams);
		
		mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mianLayoutParams;
		// The panel is 490 by 270 dp in landscape and 320 by 470 dp in portrait, and it is
		// centered in the overlay.
		if(GameSdkCore.getInstance(context).isSdkLandscape()){
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 490),
					DisplayUtil.getDip(context, 270));
		}else{
			mianLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 320),
					DisplayUtil.getDip(context, 470));
		}
		mianLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		this.addView(mainLayout, mianLayoutParams);
		
		LinearLayout backGroudLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams backGroudLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 20 dp top margin lets the 38 dp header, which is added later with no margin, overlap
		// the top 18 dp of this background.
		backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0, 0);
		if(GameSdkCore.getInstance(context).isSdkLandscape()){
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
					"float_big_bg.9.png"));
		}else{
			backGroudLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
					"portrait_float_big_bg.9.png"));
		}
		mainLayout.addView(backGroudLayout, backGroudLayoutParams);

		// The header goes in before the body, so the body's fixed top margin can be measured from
		// it.
		initTitle(context);
		initFooter(context);
		initBody(context);
	}

	@Override
	protected void initTitle(Context context)
	{
		RelativeLayout tittleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 38));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		if(GameSdkCore.getInstance(context).isSdkLandscape()){
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
					"title_orange_bg.9.png"));
		}else{
			tittleLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(mContext,
					"portrait_title_bg.9.png"));
		}
		mainLayout.addView(tittleLayout, tittleLayoutParams);
		

		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Offsets the tab row from the header's top and left edges. The title text inside it then
		// centers within the remaining width.
		tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24), DisplayUtil.getDip(context, 2), 0, 0);
		tittleLayout.addView(tabLayout, tabLayoutParams);

		
			TextView userView = new TextView(context);
			LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
			
			userView.setGravity(Gravity.CENTER);
			userView.setText("实名信息");
			userView.setTextSize(18.0f);
			userView.setTextColor(Color.WHITE);
			
			tabLayout.addView(userView, userViewParams);
		
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		// The close icon sits at the right edge of the header and the back icon at the left. Both
		// end the view through onClick.
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 10), 0);
		closeButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeButton.setOnClickListener(this);
		tittleLayout.addView(closeButton, closeViewParams);
		
		backButton = new ImageView(context);
		backButton.setImageDrawable(ResourceLoader.createDrawableFromResource("go_back2.png"));
		RelativeLayout.LayoutParams backViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		backViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backViewParams.setMargins(DisplayUtil.getDip(context, 6), 0, 0, 0);
		backButton.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		backButton.setOnClickListener(this);
		tittleLayout.addView(backButton, backViewParams);
	}

	@Override
	protected void initBody(Context context)
	{
		RelativeLayout bodyLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bodyLayoutParams;
		if(GameSdkCore.getInstance(context).isSdkLandscape()){
			bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}else{
			bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 202));
		}
		
		// A top margin of 58 dp clears the 38 dp header by 20 dp. In portrait the body is fixed at
		// 202 dp tall instead of filling the panel.
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 58), 0, DisplayUtil.getDip(context, 30));
		
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		
		confirmButton = new Button(context);
		// The id must be set because the text column below is placed above this button by that id.
		confirmButton.setId(133);
		RelativeLayout.LayoutParams certificationButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 240),
				DisplayUtil.getDip(context, 26));
		// The button is pinned to the bottom center of the body, and the text column fills the
		// space above it.
		certificationButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		certificationButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		confirmButton.setText("确定");
		confirmButton.setTextSize(12.0f);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		confirmButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
				mContext, "zendanix_orange_press.9.png"));
		bodyLayout.addView(confirmButton, certificationButtonParams);
		
		// This local LinearLayout shadows the mainLayout field for the rest of this method. The
		// field panel was already used for addView above.
		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Rule 2 is RelativeLayout.ABOVE, anchored to id 133, so the column ends above the confirm
		// button.
		mainLayoutParams.addRule(2, 133);
		mainLayoutParams.setMargins(0, DisplayUtil.getDip(context, 30), 0, DisplayUtil.getDip(context, 30));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.addView(mainLayout, mainLayoutParams);
		
		TextView tips = new TextView(context);
		// Zero height with weight 1 lets the notice take all leftover vertical space. This pushes
		// the three info rows toward the bottom of the column.
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1);
		tips.setGravity(Gravity.CENTER_HORIZONTAL);
		tips.setTextSize(12);
		tips.setTextColor(0xFFED741E);
		tips.setText("您已完成实名验证");
		mainLayout.addView(tips, tipsParams);
		
		
		TextView account = new TextView(context);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 180),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		account.setGravity(Gravity.CENTER_VERTICAL);
		account.setTextSize(12);
		account.setTextColor(0xFF333333);
		// The text is fixed when the view is built. If the stored user info changes later, these
		// rows do not update.
		account.setText("账号 : " + GameSdkCore.getInstance(mContext).getUserInfo().getLoginAccount());
		mainLayout.addView(account, accountParams);
		
		TextView name = new TextView(context);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 180),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setTextSize(12);
		name.setTextColor(0xFF333333);
		name.setText("姓名 : " + GameSdkCore.getInstance(mContext).getUserInfo().getRealName());
		mainLayout.addView(name, nameParams);

		TextView sfz = new TextView(context);
		LinearLayout.LayoutParams sfzParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 180),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sfz.setGravity(Gravity.CENTER_VERTICAL);
		sfz.setTextSize(12);
		sfz.setTextColor(0xFF333333);
		sfz.setText("身份证 : " + GameSdkCore.getInstance(mContext).getUserInfo().getIdentificationCard());
		mainLayout.addView(sfz, sfzParams);
		
	
	}

	/**
	 * Adds nothing. The confirm button inside the body is the only action at the bottom of the
	 * panel.
	 */
	@Override
	protected void initFooter(Context context)
	{
	}

	@Override
	public void onClick(View view)
	{
		// Back, close and confirm all do the same thing: each calls onFinish once. Taps on any
		// other view are ignored.
		if (view == backButton)
		{
			finishListener.onFinish();
		}
		else if (view == closeButton)
		{
			finishListener.onFinish();
		}
		else if (view == confirmButton)
		{
			finishListener.onFinish();
		}
	}
}
