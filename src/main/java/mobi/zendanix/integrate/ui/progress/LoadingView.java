/*
 * Builds in code a full-screen overlay that centers a panel with a nine-patch background, holding
 * a spinning icon beside a text label. It starts hidden. startSpinner or showMessage makes it
 * visible with the icon rotating, and hide removes it again.
 */
package mobi.zendanix.integrate.ui.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.i.DimenUtil;
import mobi.zendanix.integrate.i.ViewUtil;
import mobi.zendanix.integrate.resource.ResourceLoader;

public class LoadingView extends LinearLayout {

    private ImageView icon;
    private TextView label;

    public LoadingView(Context context) {
        super(context);
        buildLayout(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the overlay fills its parent while the
        // panel and label size to their content.
        setLayoutParams(new LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Being clickable, the visible overlay consumes touches, so views beneath it do not
        // receive them.
        setClickable(true);

        LinearLayout modal = new LinearLayout(context);

        modal.setLayoutParams(new LayoutParams(-2, -2));
        modal.setGravity(Gravity.CENTER);
        // The panel is at least 300 by 90 dp, converted to pixels for the screen density.
        modal.setMinimumWidth(DimenUtil.dipToPx(context, 300.0F));
        modal.setMinimumHeight(DimenUtil.dipToPx(context, 90.0F));
        ViewUtil.setDrawable(modal, ResourceLoader.loadNinePatch(context, "pup_bg.9.png"));
        addView(modal);

        LayoutParams iconLayoutParams = new LayoutParams(
                DimenUtil.dipToPx(context, 25.0F),
                DimenUtil.dipToPx(context, 25.0F));
        // The panel is a horizontal LinearLayout by default, so this margin separates the icon
        // from the label on its right.
        iconLayoutParams.rightMargin = DimenUtil.dipToPx(context, 8.0F);

        this.icon = new ImageView(context);
        this.icon.setLayoutParams(iconLayoutParams);
        modal.addView(this.icon);

        this.label = new TextView(context);
        this.label.setLayoutParams(new LayoutParams(-2, -2));
        this.label.setTextColor(Color.BLACK);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);

        modal.addView(this.label);
    }

    public final LoadingView setMessage(String message) {
        this.label.setText(message);
        return this;
    }

    public final void startSpinner() {
        ViewUtil.setDrawable(this.icon, ResourceLoader.loadDrawable("loading.png"));
        // Pivot type 1 is RELATIVE_TO_SELF with 0.5 offsets, so the icon turns about its own
        // center, one full turn per second at constant speed, without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.icon.setAnimation(rotateAnimation);
        setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        setMessage(message);
        startSpinner();
    }

    public void hide() {
        // An already hidden view is left alone, so a second hide call has no effect.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            this.icon.clearAnimation();
        }
    }
}
