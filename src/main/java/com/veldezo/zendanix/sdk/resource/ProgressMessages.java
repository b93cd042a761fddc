/*
 * Maps each ProgressStage to its progress text; getMessage returns null for a stage with no entry.
 */
package com.veldezo.zendanix.sdk.resource;

import java.util.HashMap;
import java.util.Map;

public class ProgressMessages {
	private static Map<ProgressStage, String> messages = new HashMap<ProgressStage, String>();
	static {
		messages.put(ProgressStage.initialize, "初始化中……");
		messages.put(ProgressStage.login, "正在登录……");
		messages.put(ProgressStage.register, "正在注册……");
		messages.put(ProgressStage.pay, "支付中……");
	} 
	
	public static String getMessage(ProgressStage value){
		return messages.get(value);
		
	}
	
}
