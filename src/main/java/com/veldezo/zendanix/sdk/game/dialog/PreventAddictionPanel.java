/*
 * Shows an anti-addiction notice as a centered dialog whose body is a TipDialog view. The
 * constructor only stores the message, the two buttons' visibility flags, their labels and their
 * click listeners. Nothing is built until createContentView runs, and it hands every stored value
 * to a new TipDialog.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.view.View;

import com.veldezo.zendanix.sdk.game.login.dialog2.TipDialog;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;

public class PreventAddictionPanel extends CenteredContentDialog{
	private Context context;
	private boolean showAboveButton;
	private String aboveButtonText;
	private boolean showBottomButton;
	private String bottomButtonText;
	private String content;
	private View.OnClickListener aboveClickListener;
	private View.OnClickListener bottomClickListener;

	/**
	 * A listener may be passed even when its button is hidden; every value is stored as given and
	 * forwarded unchanged.
	 */
	public PreventAddictionPanel(Context context,String content, boolean showBtnAbove, String btnAboveText,
						  boolean showBottomBtn,  String bottomBtnText,View.OnClickListener btnAboveOnClickListener,View.OnClickListener btnBottomOnClickListener){
		super(context);
		this.context=context;
		this.content=content;
		showAboveButton=showBtnAbove;
		aboveButtonText=btnAboveText;
		showBottomButton=showBottomBtn;
		bottomButtonText=bottomBtnText;
		aboveClickListener=btnAboveOnClickListener;
		bottomClickListener=btnBottomOnClickListener;
	}

	@Override
	protected View createContentView(){
		// Each call builds a new TipDialog on the stretchable login background, so repeated calls
		// never share a view.
		TipDialog preventAddictionTipsView = new TipDialog(context);
		preventAddictionTipsView.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context,
				"login_bg.9.png"));
		preventAddictionTipsView.updateContent(this.content, showAboveButton, this.aboveButtonText, showBottomButton, this.bottomButtonText);
		preventAddictionTipsView.setBtnAboveClickListener(this.aboveClickListener);
		preventAddictionTipsView.setBtnBottomClickListener(this.bottomClickListener);
		return preventAddictionTipsView;
	}
}
