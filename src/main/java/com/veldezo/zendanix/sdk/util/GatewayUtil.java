package com.veldezo.zendanix.sdk.util;

import android.content.Context;

import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * Module switches of a build, read from the manifest's meta-data:
 * <ul>
 * <li>ZENDANIX_EXCLUDE_MODULES: the modules left out of this build, ids separated by commas
 * ("1" login, "2" payment, "3" float window), e.g. "2,3"; none when absent;</li>
 * <li>ZENDANIX_CHANNEL_TYPE: the channel type of the build; with "2" the init reply's pay ways
 * and menus are not read.</li>
 * </ul>
 */
public class GatewayUtil {

	public static final String EXCLUDE_MODULES_KEY = "ZENDANIX_EXCLUDE_MODULES";
	public static final String CHANNEL_TYPE_KEY = "ZENDANIX_CHANNEL_TYPE";

	/** Whether the module with this id is left out of the build. */
	public static boolean isModuleExcluded(Context context, String moduleId) {
		String modules = MetaDataUtil.getString(context, EXCLUDE_MODULES_KEY, "");
		for (String id : modules.split(",")) {
			if (id.trim().equals(moduleId)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the module with this id is hidden: the same switch as isModuleExcluded. */
	public static boolean isHidden(Context context, String moduleId) {
		return isModuleExcluded(context, moduleId);
	}

	/** Whether the build's channel type is this one. */
	public static boolean isChannelType(Context context, String channelType) {
		return MetaDataUtil.getString(context, CHANNEL_TYPE_KEY, "").trim().equals(channelType);
	}
}
