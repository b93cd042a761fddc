/*
 * Builds a panel that shows one question title and its answer text in a scrolling body, with a
 * help image at the end of the body and close and back buttons in the header. The main constructor
 * stores the title, the content and an outside click listener, then calls init. init lays out a
 * dimming layer and a centered card sized for the SDK's orientation, then builds the header and
 * the body. The close and back buttons report to the outside listener. The help image is handled
 * by this class and opens OtherActivity with type "service".
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class ProblemView extends BaseLayout implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView backButton;
    private ImageView helpButton;
    private RelativeLayout mainLayout;
    private Context mContext;
    /**
     * Receives clicks from the close and back buttons only; the help image is wired to this
     * class's own onClick instead.
     */
    private View.OnClickListener on;
    /**
     * Read by initBody when it fills the two text views, so both must be assigned before init
     * runs; the constructors that do not take them leave both null.
     */
    private String title;
    private String content;

    /**
     * The fields are assigned before init because initBody reads title and content and initTitle
     * attaches the listener; reversing the order would render empty text and leave close and back
     * with no listener.
     */
    public ProblemView(Context context, String title, String content,
            View.OnClickListener on) {
        super(context);
        this.title = title;
        this.content = content;
        this.on = on;
        init(context);
    }

    /**
     * Builds the same layout, but title, content and the listener are never set, so the text views
     * get null and close and back get a null listener.
     */
    public ProblemView(Context context) {
        super(context);
        init(context);
    }

    public ProblemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProblemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void init(Context context) {
        // Kept for onClick, which needs a Context to start the help activity long after init has
        // returned.
        this.mContext = context;
        LinearLayout backgroundLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Full-size translucent black layer behind the card; it is added first, so it draws
        // beneath everything else.
        backgroundLayout.setBackgroundColor(0x22000000);
        this.addView(backgroundLayout, backgroundLayoutParams);

        mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mianLayoutParams = null;
        // The card is a fixed size in dip, 490 by 270 in landscape and 320 by 470 in portrait, and
        // is centered in this view.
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
        // The card's background starts 20 dip down, inside the 38-dip title bar, so the bar
        // overlaps the top edge of the background.
        backGroudLayoutParams.setMargins(0, DisplayUtil.getDip(context, 20), 0,
                0);
        // The nine-patch image is chosen by orientation so that it stretches to either card size
        // without distorting its corners.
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

        // Children added later to mainLayout draw over earlier ones, so the title bar covers the
        // top of the background and the body is added last. initFooter adds nothing.
        initTitle(context);
        initFooter(context);
        initBody(context);
    }

    @Override
    protected void initTitle(Context context) {
        // The title bar is 38 dip high. initBody uses the same 38 dip as the body's top margin, so
        // the two values must change together.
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
        // The 24 dip left inset together with userView's 34 dip right margin shifts the area in
        // which the centered label sits.
        tabLayoutParams.setMargins(DisplayUtil.getDip(context, 24),
                DisplayUtil.getDip(context, 2), 0, 0);
        tittleLayout.addView(tabLayout, tabLayoutParams);

        TextView userView = new TextView(context);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        userViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 34), 0);
        userView.setGravity(Gravity.CENTER);
        userView.setText("问题");
        userView.setTextSize(18f);
        userView.setTextColor(0xFFFFFFFF);
        tabLayout.addView(userView, userViewParams);

        // Each header button is 30 by 30 dip with 8 dip padding on every side, which leaves a 14
        // dip image area inside a larger touch target.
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
        // Clicks go straight to the caller's listener, so this class never sees close events.
        closeButton.setOnClickListener(on);
        tittleLayout.addView(closeButton, closeViewParams);

        // Mirrors the close button on the left edge, with a 6 dip inset instead of 10.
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
        // A top margin equal to the 38 dip title height makes the body start right under the bar
        // instead of behind it.
        bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 38), 0, 0);
        mainLayout.addView(bodyLayout, bodyLayoutParams);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Side padding of 30 dip keeps the text off the card edges, and the bottom padding of 20
        // dip leaves space above the card's lower border.
        scrollView.setPadding(DisplayUtil.getDip(context, 30), 0,
                DisplayUtil.getDip(context, 30),
                DisplayUtil.getDip(context, 20));
        scrollView.setVerticalScrollBarEnabled(false);
        bodyLayout.addView(scrollView, scrollViewParams);

        LinearLayout serviceLayout = new LinearLayout(context);
        serviceLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams serviceLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Right gravity only moves the fixed-width help image to the right edge; both text views
        // are match_parent, so they still fill the width.
        serviceLayout.setGravity(Gravity.RIGHT);
        scrollView.addView(serviceLayout, serviceLayoutParams);

        TextView titleTextView = new TextView(context);
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Padding of 20 dip above and below separates the bold title from the card top and from
        // the answer text.
        titleTextView.setPadding(0, DisplayUtil.getDip(context, 20), 0,
                DisplayUtil.getDip(context, 20));
        titleTextView.setTextSize(16f);
        titleTextView.setTextColor(0xFF343434);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTextView.setText(title);
        serviceLayout.addView(titleTextView, titleTextViewParams);

        TextView contentTextView = new TextView(context);
        LinearLayout.LayoutParams contentTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only bottom padding is used here, because the title already supplies the gap above the
        // answer text.
        contentTextView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 20));
        contentTextView.setTextSize(11f);
        contentTextView.setTextColor(0xFF343434);
        contentTextView.setText(content);
        serviceLayout.addView(contentTextView, contentTextViewParams);

        // The help image is 80 by 20 dip, with 10 dip above it and 20 dip below it, inside the
        // scrolling column.
        helpButton = new ImageView(context);
        LinearLayout.LayoutParams helpViewParams = new LinearLayout.LayoutParams(
                DisplayUtil.getDip(getContext(), 80),
                DisplayUtil.getDip(getContext(), 20));
        helpViewParams.setMargins(0, DisplayUtil.getDip(getContext(), 10), 0,
                DisplayUtil.getDip(getContext(), 20));
        Drawable help = ResourceLoader.createDrawableFromResource("help.png");
        helpButton.setImageDrawable(help);
        // Bound to this view rather than the caller's listener, so the help action stays inside
        // this class.
        helpButton.setOnClickListener(this);
        serviceLayout.addView(helpButton, helpViewParams);
    }

    /**
     * Overrides the hook with an empty body, so the panel has no footer even though init calls
     * this method.
     */
    @Override
    protected void initFooter(Context context) {

    }

    @Override
    public void onClick(View v) {
        // Only the help image is acted on; any other view routed to this method is ignored. The
        // activity is started from the Context stored in init.
        if (v == helpButton) {
            Intent intent = new Intent(mContext, OtherActivity.class);
            intent.putExtra("type", "service");
            mContext.startActivity(intent);
        }
    }

}
