package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the &lt;meta-data&gt; entries of the app's &lt;application&gt; in the manifest. The
 * packaging tool keeps a value that looks like a number as a number, so both readers take
 * whatever type the entry has.
 */
public class MetaDataUtil {

	/** The entry as an int; defValue when it is missing or no whole number. */
	public static int getInt(Context context, String name, int defValue) {
		Object value = getValue(context, name);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	/** The entry as text; defValue when it is missing. */
	public static String getString(Context context, String name, String defValue) {
		Object value = getValue(context, name);
		return value != null ? value.toString() : defValue;
	}

	private static Object getValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.get(name) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
