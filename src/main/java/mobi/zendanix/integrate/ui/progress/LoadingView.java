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

    private void buildLayout(Context paramContext) {
        setLayoutParams(new LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        setClickable(true);

        LinearLayout modal = new LinearLayout(paramContext);

        modal.setLayoutParams(new LayoutParams(-2, -2));
        modal.setGravity(Gravity.CENTER);
        modal.setMinimumWidth(DimenUtil.dipToPx(paramContext, 300.0F));
        modal.setMinimumHeight(DimenUtil.dipToPx(paramContext, 90.0F));
        ViewUtil.setDrawable(modal, ResourceLoader.loadNinePatch(paramContext, "pup_bg.9.png"));
        addView(modal);

        LayoutParams localLayoutParams = new LayoutParams(
                DimenUtil.dipToPx(paramContext, 25.0F),
                DimenUtil.dipToPx(paramContext, 25.0F));
        localLayoutParams.rightMargin = DimenUtil.dipToPx(paramContext, 8.0F);

        this.icon = new ImageView(paramContext);
        this.icon.setLayoutParams(localLayoutParams);
        modal.addView(this.icon);

        this.label = new TextView(paramContext);
        this.label.setLayoutParams(new LayoutParams(-2, -2));
        this.label.setTextColor(Color.BLACK);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);

        modal.addView(this.label);
    }

    public final LoadingView setMessage(String paramString) {
        this.label.setText(paramString);
        return this;
    }

    public final void startSpinner() {
        ViewUtil.setDrawable(this.icon, ResourceLoader.loadDrawable("loading.png"));
        RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        localRotateAnimation.setRepeatCount(Animation.INFINITE);
        localRotateAnimation.setDuration(1000L);
        localRotateAnimation.setInterpolator(new LinearInterpolator());
        this.icon.setAnimation(localRotateAnimation);
        setVisibility(View.VISIBLE);
    }

    public void showMessage(String paramString) {
        setMessage(paramString);
        startSpinner();
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            this.icon.clearAnimation();
        }
    }
}
