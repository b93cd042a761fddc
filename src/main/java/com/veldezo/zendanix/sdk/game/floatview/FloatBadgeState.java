package com.veldezo.zendanix.sdk.game.floatview;

/**
 * 悬浮按钮小红点状态
 */
public class FloatBadgeState {

	/** 消息、客服回复的小红点是否显示 */
	public static boolean noticeBadgeShown = false;

	/** 礼包的小红点是否显示 */
	public static boolean articleBadgeShown = false;

}
