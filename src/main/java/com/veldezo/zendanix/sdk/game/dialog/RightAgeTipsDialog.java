/*
 * Dialog whose content view is an AgeTipDialog showing the text passed in, on a nine-patch
 * background. Pressing agree stores 1 under the preference key the_right_age_tips, then dismisses
 * the dialog.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.view.View;

import com.veldezo.zendanix.sdk.game.login.dialog2.AgeTipDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

public class RightAgeTipsDialog extends CenteredContentDialog {

	private CharSequence content;
	private Context context;

	public RightAgeTipsDialog(Context context, CharSequence content) {
		super(context);
		this.context = context;
		this.content = content;
	}

	@Override
	protected View createContentView() {
		// The content given to the constructor is applied here, when the view is built, not when
		// the dialog is constructed.
		AgeTipDialog theRightAgeTipsView = new AgeTipDialog(context);
		theRightAgeTipsView.setBackgroundDrawable(ResourceLoader
				.createNinePatchDrawable(context, "login_bg.9.png"));
		theRightAgeTipsView.setTipsContent(content);
		theRightAgeTipsView.setAgreeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrefsHelper.getInstance(getContext()).putInt("the_right_age_tips", 1);
				RightAgeTipsDialog.this.dismiss();
			}
		});
		return theRightAgeTipsView;
	}

}
