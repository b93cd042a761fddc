/*
 * Carries no arguments, so the host learns only that the work ended.
 */
package com.veldezo.zendanix.sdk.game.callback;

/**
 * 页面结束回调：视图或对话框做完自己的事（关闭、提交成功）后通知其宿主收起它。
 */
public interface OnFinishListener {

    void onFinish();

}
