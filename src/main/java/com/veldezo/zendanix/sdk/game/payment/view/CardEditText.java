/*
 * Styles an EditText as a single-line input with a nine-patch background, black text, gray hints
 * and vertically centered text.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class CardEditText extends EditText{

    public CardEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setSingleLine(true);
        setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(getContext(), "pay_info_bg.9.png"));
        setTextSize(14f);
        setHintTextColor(0xff999999);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER_VERTICAL);
        
        int padding = DisplayUtil.getDip(getContext(), 4);
        // With 4 dp as the unit, this gives 4 dp left and right and 8 dp top and bottom.
        setPadding(padding, padding*2, padding, padding*2);
    }
}
