/*
 * Builds a full-screen payment page: a themed title bar with back and close icons, a footer
 * showing the coin name and a button, and a web view loaded between them. The back and close icons
 * send their clicks to the listener passed in, while the footer button is handled here. Tapping it
 * posts an order request built from the pay request and cached user data. On a "0" result code, it
 * stacks a PaymentRechargeView with the returned order id over the whole page. That view's finish
 * callback removes it again, returning to the page beneath.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.app.stat.UserActionNet;
import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.SdkConstants;
import com.veldezo.zendanix.sdk.game.UiUtils;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.PayRequestInfo;
import com.veldezo.zendanix.sdk.game.payment.model.OrderIdInfo;
import com.veldezo.zendanix.sdk.game.payment.parser.OrderIdResultParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class ManualPayView extends BaseLayout implements View.OnClickListener{
    private LinearLayout payButton;
    /**
     * Receives clicks from the back and close icons only; the footer button goes to this class's
     * own onClick.
     */
    private View.OnClickListener clickListener;
    private TextView payButtonText;
    private WebView webView;
    /**
     * Recharge overlay while one is shown, otherwise null; set in onSuccess and cleared by
     * removeSupplementView.
     */
    private PaymentRechargeView supplementView;
    /**
     * Supplies the coin name for the footer and the fee, order id and server id for the order
     * request; must be non-null before init runs.
     */
    private PayRequestInfo payInfo;
    private Context context;
    private ImageView closeView;
    private ImageView goBackView;
	
	
	/**
	 * Builds no child views: only the three-argument constructor calls init, so every field stays
	 * null here.
	 */
	public ManualPayView(Context context) {
		super(context);
	}
	
	public ManualPayView(Context context, PayRequestInfo payInfo,
			View.OnClickListener clickListener) {
		super(context);
 		this.context = context;
 		this.payInfo = payInfo;
 		this.clickListener = clickListener;
		// init runs after the fields are assigned because initFootView reads payInfo and
		// initTitleBar attaches clickListener; calling it first would fail on a null payInfo and
		// leave the icons without a listener.
		init(context);
		
	}
	

    /**
     * 初始化支付界面
     */
    @Override
    protected void init(Context context) {
        // Title and footer are added before the web view, so the web view is the last child and
        // draws above them where they overlap; only its margins keep it clear of both.
        setBackgroundColor(0xfff2f2f2);

        // 标题
        initTitleBar(context);
        // 底部菜单
        initFootView(context);
        //初始化webview
        initWebView(context);
    }

    @Override
    protected void initTitleBar(Context context) {
        // 标题布局栏
        RelativeLayout tittleLayout = new RelativeLayout(context);
        // The bar is 40 dp tall across the top; the web view's 54 dp top margin leaves a 14 dp gap
        // below it.
        RelativeLayout.LayoutParams tittleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
        tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
        tittleLayout.setBackgroundColor(AppConfig.getInstance(context).getThemeColor());
        addView(tittleLayout, tittleLayoutParams);

        // 标题
        TextView userView = new TextView(context);
        RelativeLayout.LayoutParams userViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        userView.setGravity(Gravity.CENTER);
        userView.setText("支付订单");
        userView.setTextSize(18f);
        userView.setTextColor(Color.WHITE);
        tittleLayout.addView(userView, userViewParams);
        
        // Back and close are 30 dp squares with 8 dp padding on every side, leaving 14 dp for the
        // image; both report to clickListener rather than this class.
        goBackView = new ImageView(context);
        goBackView.setImageDrawable(ResourceLoader
                .createDrawableFromResource("go_back2.png"));
        RelativeLayout.LayoutParams goBackViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        goBackViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        goBackViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        goBackViewParams.setMargins(DisplayUtil.getDip(context, 12), 0, 0, 0);
        
        goBackView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        goBackView.setOnClickListener(clickListener);
        tittleLayout.addView(goBackView, goBackViewParams);
        
        closeView = new ImageView(context);
        closeView.setImageDrawable(ResourceLoader
                .createDrawableFromResource("close_4.png"));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
        closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
        closeView.setOnClickListener(clickListener);
        tittleLayout.addView(closeView, closeViewParams);
    }
   
 
    @Override
    protected void initWebView(Context context) {
	     webView = new WebView(context);
         RelativeLayout.LayoutParams mWebViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
         // Margins are derived from the bars: top 54 dp = 40 dp title bar + 14 dp, bottom 74 dp =
         // 70 dp footer + 4 dp, with 22 dp at each side.
         mWebViewLp.setMargins(DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 54), DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 74));
         webView.setLayoutParams(mWebViewLp);
         webView.loadUrl("https://www.sdkhost.example/service/bank/pay");
        
         // No params are passed here, so the view keeps the layout params set on it above.
         addView(webView);
	}
    
    

 
    /**
     * 初始化底部菜单
     */
    @Override
    protected void initFootView(Context context) {
        // The footer is 70 dp tall and pinned to the bottom, but the white strip inside is only 58
        // dp. The 54 dp logo with its 12 dp bottom margin reaches 66 dp, standing 8 dp above the
        // strip.
        RelativeLayout footLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams footLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 70));
        footLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footLayout, footLayoutParams);
        
        TextView whiteBackgroundView = new TextView(context);
        RelativeLayout.LayoutParams whiteBackgroundViewParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 58));
        whiteBackgroundViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        whiteBackgroundView.setBackgroundColor(0xfffdfdfe);
        footLayout.addView(whiteBackgroundView, whiteBackgroundViewParams);
        
        ImageView logoView = new ImageView(context);
        logoView.setImageDrawable(ResourceLoader.createDrawableFromResource("logo_icon.png"));
        RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getDip(context, 54), DisplayUtil.getDip(context, 54));
        logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // The goods name's left margin matches the logo's total width in each orientation.
        // Landscape gives 22 + 54 + 20 = 96 dp and portrait 12 + 54 + 10 = 76 dp, so the text
        // starts right after the logo's right margin.
        if(GameSdkCore.getInstance(context).isSdkLandscape()){
        	logoViewParams.setMargins(DisplayUtil.getDip(context, 22), 0, DisplayUtil.getDip(context, 20), DisplayUtil.getDip(context, 12));
        }else{
        	logoViewParams.setMargins(DisplayUtil.getDip(context, 12), 0, DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 12));
        }
        footLayout.addView(logoView, logoViewParams);
        
        // INVISIBLE rather than GONE; the name is placed by a fixed margin, not relative to the
        // logo, so its position is the same either way.
        if( AppConfig.surfaceType ==1 || AppConfig.surfaceType==2 ){
        	logoView.setVisibility(View.INVISIBLE);
        }
        TextView goodsNameView = new TextView(context);
        RelativeLayout.LayoutParams goodsNameViewParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(context, 58));
        goodsNameViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        if(GameSdkCore.getInstance(context).isSdkLandscape()){
        	goodsNameViewParams.setMargins(DisplayUtil.getDip(context, 96), 0, 0, 0);
        }else{
        	goodsNameViewParams.setMargins(DisplayUtil.getDip(context, 76), 0, 0, 0);
        }
        
        goodsNameView.setGravity(Gravity.CENTER_VERTICAL);
        // Dereferences payInfo, so constructing with a null PayRequestInfo fails here.
        goodsNameView.setText(payInfo.getCoinName());
        goodsNameView.setTextSize(14f);
        goodsNameView.setTextColor(0xff343434);
        
        footLayout.addView(goodsNameView, goodsNameViewParams);
        
        payButton = new LinearLayout(context);
        payButton.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams okLayoutParams;
        // The button is 180 dp wide in landscape and 100 dp in portrait, 34 dp tall, and sits 12
        // dp from the right and bottom edges.
        if(GameSdkCore.getInstance(context).isSdkLandscape()){
        	okLayoutParams= new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 180), DisplayUtil.getDip(context, 34));
        }else{
        	okLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(context, 100), DisplayUtil.getDip(context, 34));
        }
        okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        okLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), DisplayUtil.getDip(context, 12));

        // Skin types 1 and 2 get a rounded theme-colored background with no padding; every other
        // value uses the nine-patch image.
        if(  1==AppConfig.surfaceType || 2==AppConfig.surfaceType ){
        	payButton.setPadding(0,0,0,0);
        	payButton.setBackgroundDrawable(UiUtils.DrawableFactory.createRoundBackground(getContext(),AppConfig.getInstance().getThemeColor(), 4));
        }else{
        	payButton.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(context, "zendanix_orange_press.9.png"));
        }

        // Routed to this class's onClick, unlike the title icons.
        payButton.setOnClickListener(this);
        footLayout.addView(payButton, okLayoutParams);
        payButtonText = new TextView(context);
        // Width 0 with weight 1 lets the label fill the whole button, so its centered text sits in
        // the button's middle.
        LinearLayout.LayoutParams okViewParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        payButtonText.setGravity(Gravity.CENTER);
        payButtonText.setText("创建支付订单");
        payButtonText.setTextSize(12f);
        payButtonText.setTextColor(Color.WHITE);
        payButton.addView(payButtonText, okViewParams);
    }

	@Override
	public void onClick(View v) {
		// Only the pay button is handled; any other view passed in does nothing.
		if(v == payButton){
			//获取支付订单号
			PostTask<OrderIdInfo> request = new PostTask<OrderIdInfo>(context, new OrderIdResultParser(), new ResultCallback<OrderIdInfo>(){
	            @Override
	            public void onSuccess(OrderIdInfo object, String passthrough) {
	               // Only code "0" counts as success; any other code shows the server's message
	               // and leaves the page unchanged.
	               if("0".equals(object.getCode())){
	            	   
		            	   	// The overlay gets the returned order id together with the original
		            	   	// pay request. It is added full-size as the last child, so it covers
		            	   	// the page.
		            	   	supplementView = new PaymentRechargeView(context, object.getOrderId(), payInfo);
		            	   	supplementView.setOnFinishListener(new OnFinishListener() {
								
								@Override
								public void onFinish() {
									// The finish listener is the only caller of
									// removeSupplementView, returning the user to this page.
									removeSupplementView();
								}
							});
		            	    RelativeLayout.LayoutParams supplementInfoViewParams = new RelativeLayout.LayoutParams(
		            	    		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		            	    addView(supplementView, supplementInfoViewParams);
	            	   
	               }else{
	            	   GameSdkCore.showToast(context, object.getMessage());
	               }
	            }
	            
	            @Override
	            public void onError(int errorCode, String errorMessage, String passthrough) {
	            	// Network or parse failures only show a toast; nothing here disables the
	            	// button, so it can be tapped again.
	            	GameSdkCore.showToast(context, errorMessage);
	            }
	        });
	        // The dialog from getInstance is given this task and handed to the request through
	        // setLoadingDialog, with its cancel option turned off.
	        LoadingDialog dialog = LoadingDialog.getInstance(context);
	        dialog.setContent("支付中...");
	        dialog.setTask(request);
	        dialog.setShowCancel(false);
	        request.setProgressView(dialog);
	        
	        // The numeric fee and server id are turned into strings by appending an empty string,
	        // and the built parameters are sent in their toString form. A cached user must exist,
	        // since getCachedUserInfo().getCoreUser() is called without a check.
	        request.execute("https://pay.sdkhost.example/recharge_api_v2/get_order_id", UserActionNet.buildPayParams(context, GameSdkCore.getInstance(context).getCachedUserInfo().getCoreUser(), "15", SdkConstants.sessionId, GameSdkCore.getInstance(context).getOpenId2(), payInfo.getTotalFee()+"", payInfo.getCpOrderId(), payInfo.getGameServerId()+"").toString());
			
		}
    }
	
	 private void removeSupplementView() {
		 // The null check makes a repeated call harmless; clearing the field afterwards records
		 // that no overlay is shown.
		 if(supplementView != null){
			 supplementView.setVisibility(View.GONE);
			 removeView(supplementView);
			 supplementView = null;
	    	}
	}

}
