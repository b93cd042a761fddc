/*
 * Builds a notice dialog in code: a white, rounded vertical panel holding a centred title, an HTML
 * body in a scroll area of fixed height, and a full-width button that dismisses it. Every size
 * goes through dip, which converts dp to pixels against the activity. show does nothing once the
 * activity is finishing.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 游戏公告：标题、可滚动的正文（可含 HTML）和"我知道了"按钮。
 */
public class NoticeDialog extends Dialog {

    /**
     * Supplies the context for every view, the dp conversion, and the finishing check in show.
     */
    private final Activity activity;

    public NoticeDialog(Activity activity, String title, String content) {
        super(activity);
        this.activity = activity;
        // The title feature has to be requested before setContentView, which is why that call
        // comes last in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the panel's rounded white drawable as the only
        // visible frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside don't close the dialog; the back key still can, because cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
        setContentView(buildContent(title, content));
    }

    private View buildContent(String title, String content) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dip(20);
        panel.setPadding(padding, dip(16), padding, dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dip(8));
        panel.setBackgroundDrawable(background);
        // The panel is at least 300dp wide however short its text is.
        panel.setMinimumWidth(dip(300));

        TextView titleView = new TextView(activity);
        // A null or empty title shows the default notice heading.
        titleView.setText(TextUtils.isEmpty(title) ? "公告" : title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(activity);
        TextView contentView = new TextView(activity);
        contentView.setTextColor(0xff333333);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Null content gives an empty body, and anything else is parsed as HTML, so tags render
        // and plain newlines collapse into spaces.
        contentView.setText(content == null ? "" : Html.fromHtml(content));
        scrollView.addView(contentView);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip(180));
        scrollParams.topMargin = dip(12);
        panel.addView(scrollView, scrollParams);

        Button button = new Button(activity);
        button.setText("我知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dip(12);
        panel.addView(button, buttonParams);
        return panel;
    }

    @Override
    public void show() {
        // 游戏界面已关闭时不再弹出
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    private int dip(float value) {
        return DisplayUtil.getDip(activity, value);
    }
}
