/*
 * Shows web pages with JavaScript on, a thin horizontal load-progress bar kept at the visible top
 * edge, and a chrome client that answers camera/microphone permission requests with a confirm
 * dialog and file-upload requests with an image picker. The picker is started through the hosting
 * Activity with a fixed request code. The page's upload callback is held in the chrome client
 * until the Activity forwards its result to getChromeClient().onActivityResult, which delivers the
 * chosen Uri or null and clears the callback.
 */
package com.veldezo.zendanix.sdk.game.activity.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class CustomWebView extends WebView {
    
	private ProgressBar progressBar;
	/**
	 * Held as an Activity rather than a plain Context because the permission dialog needs a window
	 * and the picker needs startActivityForResult.
	 */
	private Activity mContext;
	/**
	 * The same instance is installed by setWebChromeClient, so the host Activity can reach it to
	 * forward picker results.
	 */
	public ChromeClient chromeClient;

	public ChromeClient getChromeClient() {
		return chromeClient;
	}

	public CustomWebView(Activity context) {
		super(context);
		this.mContext = context;
		init(context);
	}
	
	private void init(Context context) {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Width -1 is MATCH_PARENT and height is 3 dp, placed at x=0, y=0; WebView lays out
		// children as an AbsoluteLayout, so these params are what position the bar.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, DisplayUtil
				.getDip(context, 3), 0, 0));
		chromeClient = new ChromeClient();
		addView(progressBar);
		setWebChromeClient(chromeClient);
		// A plain WebViewClient makes followed links load inside this view instead of handing them
		// to an external browser.
		setWebViewClient(new WebViewClient());
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		// Children of a WebView move with its content, so the bar is moved to the new scroll
		// offset to stay at the visible top; after scrolling to y=800 the bar sits at content
		// y=800, which is the top of the screen.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
     * 允许网页调用相机文件
     */
	public class ChromeClient extends WebChromeClient {
		
		private ValueCallback<Uri> uploadMessage;
        private ValueCallback<Uri[]> uploadMessageArray;

        /**
         * onActivityResult ignores successful results that carry any other request code.
         */
        private static final int FILE_CHOOSER_REQUEST_CODE = 36865;
		
        @Override
    	public void onProgressChanged(WebView view, int newProgress) {
        	// Any value of 100 or more hides the bar; lower values show it again, so a new page
        	// load brings it back.
        	if (newProgress >= 100) {
    			progressBar.setVisibility(View.GONE);
    		} else {
        		// 显示进程条
    			if (progressBar.getVisibility() == View.GONE) {
    				progressBar.setVisibility(View.VISIBLE);
    			}
    	        progressBar.setProgress(newProgress);
    		}
        	
        	super.onProgressChanged(view, newProgress);
        }
        
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // A finishing or absent Activity cannot show a dialog, so the request is refused at
            // once rather than left pending.
            if (mContext == null || mContext.isFinishing()) {
                request.deny();
                return;
            }
            new AlertDialog.Builder(mContext)
                    .setMessage(request.getOrigin() + " 请求使用相机/麦克风，是否允许？")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Grants every resource the page asked for, not a subset.
                            request.grant(request.getResources());
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back press or tapping outside the dialog also counts as a refusal,
                            // so the request is always answered.
                            request.deny();
                        }
                    })
                    .show();
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        	uploadMessage=uploadMsg;
        	openChooser();
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
        	uploadMessage=uploadMsgs;
        	openChooser();
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        	uploadMessage=uploadMsg;
        	openChooser();
        }
        
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        	// Returning true tells the WebView that the callback will be answered later, from
        	// onActivityResult.
        	uploadMessageArray = filePathCallback;
        	openChooser();
            return true;
        }
        
        private void openChooser() {
        	// Asks for any openable image; the page's accepted types are not consulted.
        	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "Choose"),
                    FILE_CHOOSER_REQUEST_CODE);
        }
        
        /**
         * RESULT_OK with this request code hands the picked Uri to whichever callback is pending;
         * RESULT_CANCELED hands null to both; any other result code, or RESULT_OK with another
         * request code, leaves the pending callbacks untouched.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        	
        	DebugLog.logDebug("requestCode===" + requestCode);
        	
        	if (resultCode == Activity.RESULT_OK) {
        		switch (requestCode) {
				case FILE_CHOOSER_REQUEST_CODE:
					if (uploadMessage != null) {
						// A missing result Intent yields a null Uri.
						Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
						uploadMessage.onReceiveValue(result);
						// Clearing the field ensures each callback is answered only once.
						uploadMessage = null;
					}
					
					if (uploadMessageArray != null) {
		    			Uri resultt = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
		    			// The array callback gets a one-element array, or null when nothing came
		    			// back, which the page reads as no file chosen.
		    			uploadMessageArray.onReceiveValue(resultt == null ? null : new Uri[]{resultt});
		    			uploadMessageArray = null;
					}
					
					break;
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				if (uploadMessageArray != null) {
	    			uploadMessageArray.onReceiveValue(null);
	    			uploadMessageArray = null;
				}
			}
        }
	}
}
