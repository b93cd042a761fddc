/*
 * Base dialog with a translucent, fullscreen, title-less theme that closes on outside taps.
 * Subclasses read the click listener stored by setOnDialogClickListener from the protected field.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class BaseDialog extends Dialog {

	public interface OnDialogClickListener {
		void onClick(Dialog dialog, int which);
	}

	protected OnDialogClickListener listener;

	public BaseDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setCanceledOnTouchOutside(true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}
}
