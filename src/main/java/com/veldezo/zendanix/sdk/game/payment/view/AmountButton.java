/*
 * Rounded button for a payment amount; its owner calls updateBackground to switch it between light
 * grey and the theme colour, and disable turns it flat grey and stops taps.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.util.AppConfig;

public class AmountButton extends Button {

    int normalColor = 0xffe7e7e7;
    /**
     * Read from the AppConfig singleton once, when the button is created, so later calls to
     * updateBackground always use that colour.
     */
    int pressedColor = AppConfig.getInstance().getThemeColor();

    public AmountButton(Context context) {
        super(context);
        init();
    }

    protected void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), normalColor, 4));
    }

    public void updateBackground(boolean isPressed) {
        setBackgroundDrawable(isPressed ? DrawableFactory.createRoundBackground(getContext(), pressedColor, 4)
                : DrawableFactory.createRoundBackground(getContext(), normalColor, 4));
    }

    public void disable() {
        setBackgroundColor(Color.GRAY);
        setClickable(false);
    }

}
