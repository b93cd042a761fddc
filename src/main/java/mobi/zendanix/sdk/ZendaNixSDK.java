package mobi.zendanix.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.zip.ZipFile;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.config.SdkInfo;

/**
 * Gives the package's AppInfo. The packaging tool writes it after the build, without signing
 * again, as the APK's zip comment: a JSON object under the SdkInfo.ExtraKeys names, e.g.
 * {"PACKAGE_ID":"10039","CHANNEL_ID":"7","CHANNEL_PARAM1":"…"}. The comment is read once, when
 * the instance is made; an APK without one (or one that cannot be read) gives an AppInfo whose
 * fields are all null, and the callers then fall back on the manifest.
 */
public class ZendaNixSDK {

	private static ZendaNixSDK instance;

	private final AppInfo appInfo;

	private ZendaNixSDK(Context context) {
		appInfo = readAppInfo(context);
	}

	public static synchronized ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDK(context.getApplicationContext());
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	private static AppInfo readAppInfo(Context context) {
		AppInfo info = new AppInfo();
		String comment = readApkComment(context);
		if (comment == null || comment.trim().length() == 0) {
			return info;
		}
		try {
			JSONObject extra = new JSONObject(comment.trim());
			info.setPackageId(optString(extra, SdkInfo.ExtraKeys.packageIdKey));
			info.setChannelId(optString(extra, SdkInfo.ExtraKeys.channelIdKey));
			info.setChannelParam1(optString(extra, SdkInfo.ExtraKeys.channelParam1Key));
			info.setChannelParam2(optString(extra, SdkInfo.ExtraKeys.channelParam2Key));
			info.setChannelParam3(optString(extra, SdkInfo.ExtraKeys.channelParam3Key));
			info.setChannelParam4(optString(extra, SdkInfo.ExtraKeys.channelParam4Key));
		} catch (Exception e) {
			// A comment that is no JSON object carries no details.
		}
		return info;
	}

	/** The value as text, or null when the key is missing. */
	private static String optString(JSONObject object, String key) {
		return object.has(key) ? object.optString(key) : null;
	}

	private static String readApkComment(Context context) {
		String apkPath = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
		if (apkPath == null) {
			return null;
		}
		ZipFile apk = null;
		try {
			apk = new ZipFile(apkPath);
			return apk.getComment();
		} catch (Exception e) {
			return null;
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (Exception e) {
					// nothing to do
				}
			}
		}
	}
}
