/*
 * Builds a vertical card-payment form: an amount picker that appears only when revisable is true,
 * followed by an account field and a password field. A caller reads the entered text back through
 * the getters. The full constructor must store revisable and groups before it calls initLayout,
 * because initLayout reads both fields.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class CardInputView extends LinearLayout {

	private EditText accountEdit;
	private EditText passwordEdit;
	private AmountGroupView amountTable;

	private boolean revisable;
	private int[][] groups;

	public CardInputView(Context context) {
		super(context);

	}

	public CardInputView(Context context, int amount, String cardName,
			boolean revisable, int[][] groups) {
		super(context);
		this.revisable = revisable;
		this.groups = groups;
		initLayout();
	}

	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 4dp is converted to pixels for the current screen and applied to the top and bottom
		// only, so the fields run to the left and right edges.
		int padding = DisplayUtil.getDip(getContext(), 4);
		setPadding(0, padding, 0, padding);

		addAmountTable(groups, revisable);
		addInputFields();
	}

	/**
	 * When revisable is false, nothing is added and amountTable stays null, so getAmountTable
	 * returns null for such a form.
	 */
	protected void addAmountTable(int[][] groups, boolean revisable) {
		if (revisable){
			LayoutParams tableRowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			amountTable = new AmountGroupView(getContext(), groups, 1,
					false);
			amountTable.setLayoutParams(tableRowParams);
			addView(amountTable);
		}
	}
	
	protected void addInputFields() {
		
		int editMargin = DisplayUtil.getDip(getContext(), 5);
		LayoutParams inputEditParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 5dp margin applies on the right and bottom only. The same params object is passed to
		// both fields, so changing it affects both.
		inputEditParams.setMargins(0, 0, editMargin, editMargin);

		accountEdit = new CardEditText(getContext());
		accountEdit.setLayoutParams(inputEditParams);
		accountEdit.setHint("请输入卡号");
		addView(accountEdit);

		passwordEdit = new CardEditText(getContext());
		passwordEdit.setLayoutParams(inputEditParams);
		passwordEdit.setHint("请输入密码");
		addView(passwordEdit);
	}

	/**
	 * The text is parsed as HTML, so markup such as underline tags is rendered. The view is
	 * appended after the existing children, so the order of calls decides where it appears.
	 */
	protected void addReminder(String text) {
		TextView reminderView = new TextView(getContext());
		reminderView.setText(Html.fromHtml(text));
		reminderView.setTextColor(0xff333333);
		reminderView.setTextSize(14);
		LayoutParams reminderParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reminderView.setLayoutParams(reminderParams);
		addView(reminderView);
	}

	public String getAccount() {
		return accountEdit.getText().toString();
	}

	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	public AmountGroupView getAmountTable() {
		return amountTable;
	}
}
