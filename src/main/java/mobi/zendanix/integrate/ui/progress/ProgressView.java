/*
 * Two-call contract: startSpinner shows progress and hide removes it.
 */
package mobi.zendanix.integrate.ui.progress;

/**
 * 网络任务（HttpTask、RequestTask）在请求前显示、拿到回复或取消后关闭的进度提示。
 */
public interface ProgressView {

    void startSpinner();

    void hide();
}
