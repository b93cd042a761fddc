/*
 * Produces one device identifier per process and keeps it in a static field. On the first call it
 * reads CacheUtils under CacheKeys.DEVICE_KEY, then falls back to preferences, then to the SD
 * card. Only if all three are empty does it mint an encoded random UUID. Whichever value results
 * is written back to the cache, so later lookups stop at the first step.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 用于获取设备唯一ID
 */
public class DeviceIdentifier {
	
	private static final String UNIQUE_ID_PREF_KEY = "zendanix_tj_pref_unique_id";
	/**
	 * The encoded form, not the plain constant, is the key for both the preference and the SD-card
	 * lookups.
	 */
	public static final String uniqueIdPrefKey = CodeUtil.encode(UNIQUE_ID_PREF_KEY);

	/**
	 * 设备唯一标志
	 */
	private static boolean initialized = false;
	private static String cachedDeviceId = null;


	public static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(cachedDeviceId)) {
			synchronized (DeviceIdentifier.class) {
				// Checked again inside the lock so two threads racing on a cold field do not both
				// generate an id; an empty result is not kept, so the next call retries the
				// lookup.
				if (TextUtils.isEmpty(cachedDeviceId)) {
					cachedDeviceId = getDeviceID(context);
				}
			}
		}

		return cachedDeviceId;
	}
	
	/**
	 * 获取唯一ID
	 */
	private static String getDeviceID(Context context) {
		String uniqueID = null;
		try {
			try {
				uniqueID = CacheUtils.get2(context, CacheKeys.DEVICE_KEY);
				if (TextUtils.isEmpty(uniqueID)) {
					boolean hasOldData = false;
					uniqueID= PreferenceHelper.getInstance(context).getString(uniqueIdPrefKey, "");
					if (TextUtils.isEmpty(uniqueID)) {
						uniqueID = TjDataFileUtils.readFromSdCard(context, uniqueIdPrefKey);
						if(!TextUtils.isEmpty(uniqueID)){
							hasOldData = true;
						}
					}else{
						hasOldData = true;
					}

					if(!hasOldData){
						// Only a freshly minted UUID is encoded here; values found in preferences
						// or on the SD card are cached exactly as stored.
						uniqueID = CodeUtil.encode(UUID.randomUUID().toString());
					}

					CacheUtils.put2(context, CacheKeys.DEVICE_KEY, uniqueID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			// 忽略其他错误
		}
		// Null if the cache read throws before anything is found, since the exception is swallowed
		// and nothing else runs.
		return uniqueID;
	}
}
