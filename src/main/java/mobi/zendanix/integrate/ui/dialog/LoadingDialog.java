/*
 * Modal, untitled dialog with a transparent background around a LoadingView, serving as the
 * ProgressView for network tasks.
 */
package mobi.zendanix.integrate.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import mobi.zendanix.integrate.ui.progress.LoadingView;
import mobi.zendanix.integrate.ui.progress.ProgressView;

/**
 * 网络请求期间的加载框：一个不可取消的对话框，内容为转圈的 LoadingView。
 * startSpinner 显示并开始转圈，hide 停止并关闭。
 */
public class LoadingDialog extends Dialog implements ProgressView {

    private LoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingView = new LoadingView(context);
        loadingView.setMessage("正在加载，请稍候...");
        setContentView(loadingView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside tap closes the dialog, so hide is the only way it
        // closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void startSpinner() {
        // The isShowing check lets repeated startSpinner calls restart the spinner without showing
        // the dialog a second time.
        if (!isShowing()) {
            show();
        }
        loadingView.startSpinner();
    }

    /**
     * Overrides Dialog.hide so that the spinner stops and the dialog is dismissed, instead of the
     * window only being hidden.
     */
    @Override
    public void hide() {
        loadingView.hide();
        if (isShowing()) {
            dismiss();
        }
    }
}
