/*
 * Amount picker laid out as one row of preset buttons for each inner array of amountGroup, plus a
 * last row with a fixed label and a numeric field when needInput is set. Tapping a preset
 * highlights it, clears the old highlight, writes its value into the field and reports it. Typing
 * drops the highlight and reports the parsed number. The fromButtonClick flag carries a tap into
 * the text watcher, so the field update that the tap causes keeps the highlight.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 1.传入一个二元数组，这个二元数组表示金钱的数量
 * 2.requestMoney 如果不需要，就直接传0
 * 3.needInput 如果不需要自定义金钱，直接传false */
public class AmountGroupView extends TableLayout implements View.OnClickListener {

    private Context context;

    interface AmountChangeListener {
        void onAmountChanged(int amount);
    }

    private int[][] amountGroup;

    /**
     * The highlighted preset, or null when nothing is highlighted or the user has typed a value.
     */
    private AmountButton selectedButton;
    /**
     * Stays null when needInput is false; getInputAmount and getAmount use that to tell the two
     * modes apart.
     */
    private EditText amountInput;

    /**
     * 是否从按钮点击，主要用于确认从amountWatcher里面出来的，是否是从button click进入的
     */
    private boolean fromButtonClick = false;
    private boolean needInput = true;
    private int requestMoney;
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // onClick writes into the field, which calls this method; the flag stops that write
            // from clearing the highlight that onClick just applied.
            if (selectedButton != null) {
                if (!fromButtonClick) {
                    selectedButton.updateBackground(false);
                    selectedButton = null;
                }
            }
            fromButtonClick = false;
            try {
                // An empty field, or text too large for an int, throws here, so no change is
                // reported for it.
                int amount = Integer.parseInt(amountInput.getText().toString());
                notifyAmountChanged(amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    };

    public AmountGroupView(Context context) {
        super(context);
    }

    /**
     * Builds every row at once; amountGroup must be non-null, and when needInput is true its first
     * row must exist because the label width is taken from it.
     */
    public AmountGroupView(Context context, int[][] amountGroup, int requestMoney, boolean needInput) {
        super(context);
        this.requestMoney = requestMoney;
        this.amountGroup = amountGroup;
        this.context = context;
        this.needInput = needInput;
        init();
    }

    private void init() {
        initButtons();
    }

    private void initButtons() {
        int margin = DisplayUtil.getDip(context, 5);
        int padding = DisplayUtil.getDip(context, 4);

        LinearLayout.LayoutParams tableRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < amountGroup.length; i++) {
            int[] amount = amountGroup[i];

            LinearLayout tableRow = new LinearLayout(context);
            tableRow.setLayoutParams(tableRowParams);
            tableRow.setBackgroundColor(Color.TRANSPARENT);

            for (int j = 0; j < amount.length; j++) {
                System.out.println(amount[j]);
                // Every button has weight 1 and FILL_PARENT width, so the buttons in a row split
                // its width equally.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

                AmountButton pamountbutton = new AmountButton(context);
                // The 元 suffix is part of the label and is stripped when the amount is read back:
                // 50 becomes "50元" and parses back to 50.
                pamountbutton.setText(amount[j] + "元");
                pamountbutton.setTextSize(14f);

                // Edge buttons drop their outer margin so the row lines up with the view's edges;
                // a row with one button takes only the first branch, so it gets a right margin but
                // no left one.
                if (j == 0) {
                    linearLayoutParams.setMargins(0, margin, margin, margin);
                }
                else if (j == amount.length - 1) {
                    linearLayoutParams.setMargins(margin, margin, 0, margin);
                }
                else {
                    linearLayoutParams.setMargins(margin, margin, margin, margin);
                }
                pamountbutton.setLayoutParams(linearLayoutParams);
                pamountbutton.setOnClickListener(this);
                pamountbutton.setGravity(Gravity.CENTER);

                pamountbutton.setPadding(0, 2 * padding, 0, 2 * padding);
                tableRow.addView(pamountbutton);
            }
            addView(tableRow);
        }
        if (needInput) {
            LinearLayout tableRow = new LinearLayout(context);
            tableRow.setLayoutParams(tableRowParams);
            tableRow.setBackgroundColor(Color.TRANSPARENT);
            addView(tableRow);

            // This label button gets no click listener and is made non-clickable, so onClick never
            // parses its text.
            AmountButton buttonInputAmount = new AmountButton(context);
            buttonInputAmount.setText("其他");
            buttonInputAmount.setTextSize(14f);

            // The label's weight is the first row's length minus one, against weight 1 for the
            // field. With both widths FILL_PARENT, LinearLayout splits the shortfall by weight, so
            // with four presets per row the label gets about a quarter of the width and the field
            // about three quarters.
            LinearLayout.LayoutParams buttonInputAmountParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
                    amountGroup[0].length - 1);
            buttonInputAmountParams.setMargins(0, margin, margin, margin);
            buttonInputAmount.setLayoutParams(buttonInputAmountParams);
            buttonInputAmount.setClickable(false);

            buttonInputAmount.setPadding(0, 2 * padding, 0, 2 * padding);

            tableRow.addView(buttonInputAmount);

            amountInput = new CardEditText(context);
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams inputAmountEditParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
            inputAmountEditParams.setMargins(margin, margin, margin, 0);

            amountInput.setLayoutParams(inputAmountEditParams);
            amountInput.setHint("请输入整数");
            amountInput.setPadding(padding, 2 * padding, padding, 2 * padding);
            // The text is set before the watcher is attached, so the starting value is not
            // reported.
            amountInput.setText(requestMoney + "");
            amountInput.addTextChangedListener(amountWatcher);
            tableRow.addView(amountInput);
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof AmountButton) {
            // Set before the setText below, so the watcher that setText triggers keeps the
            // highlight.
            fromButtonClick = true;
            AmountButton amountButton = (AmountButton) view;
            // Tapping the button that is already highlighted skips the restyling but still
            // rewrites the field and reports the amount.
            if (amountButton != selectedButton) {
                amountButton.updateBackground(true);
                if (selectedButton != null) {
                    selectedButton.updateBackground(false);
                }
                selectedButton = amountButton;
            }
            String amountString = amountButton.getText().toString();
            int intAmount = Integer.parseInt(amountString.replace("元", ""));
            
            // When there is an input row, setText also makes the watcher report the same amount,
            // so the listener receives each tap twice; without the row it is told once.
            if(amountInput != null) {
                amountInput.setText(intAmount + "");
            }

            notifyAmountChanged(intAmount);
        }
    }

    
    /**
     * Parses the highlighted preset's label, or returns 0 when nothing is highlighted.
     */
    public int getSelectedAmount() {
        int amount = 0;
        if (selectedButton != null) {
            String amountString = "" + selectedButton.getText();
            amount = Integer.parseInt(amountString.replace("元", ""));
        }
        return amount;
    }

    /**
     * Returns -1 when there is no input row, and 0 for empty, unparsable or negative text.
     */
    public int getInputAmount() {
        if (amountInput == null) {
            return -1;
        } else {
            int integer;
            try {
                integer = Integer.parseInt(amountInput.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                integer = 0;
            }
            if (integer < 0)
                integer = 0;
            return integer;
        }

    }

    /**
     * When there is an input row the field is used, and it still matches a tapped preset because
     * onClick copies the value into it; otherwise the highlighted preset is used.
     */
    public int getAmount() {
        int amount = 0;
        if (amountInput != null) {
            amount = getInputAmount();
        }
        else {
            amount = getSelectedAmount();
        }
        return amount;
    }

    private AmountChangeListener amountListener;

    /**
     * Holds one listener only: a later call replaces it, and null stops the reports.
     */
    public void setOnAmountChangeListener(AmountChangeListener onAmountChangeListener) {
        this.amountListener = onAmountChangeListener;
    }

    private void notifyAmountChanged(int amount) {
        if (amountListener != null) {
            amountListener.onAmountChanged(amount);
        }
    }
}
