/*
 * Static settings shared by the float view package, written through FloatManager's setters. mode
 * picks edge (1) or box (2) and starts as edge. An empty account makes
 * FloatManager.onResume/onPause do nothing.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import java.util.List;

/**
 * 悬浮工具全局配置项
 */

public class FloatSettings {		
	//是否是debug模式
	public static boolean debugMode = false;
	
	public static int modeEdge = 1;
	
	public static int modeBox = 2;
	
	/**
	 * Other code compares mode with modeEdge and modeBox. Any other value takes the box branches
	 * in FloatManager's timer and onFloatReady.
	 */
	public static int mode = modeEdge;
	
	public static String savePath = "";
	
	public static String appId = "";
	
	public static String appKey= "";
	
	//游戏名称
	public static String gameName = "";
	
	//区服名称
	public static String serverName = "";
	
	//用户名
	public static String userName = "";
	
	public static int textColor = 0xffffff;
	
	public static String account = "";
	
	public static List<FloatMenuItem> menuItems = null;

}
