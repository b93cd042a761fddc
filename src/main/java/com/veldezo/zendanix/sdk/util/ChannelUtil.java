package com.veldezo.zendanix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The referrer (WJY_ID) of a package handed out through the WJY app: packages whose id ends in
 * "39" carry it as the text of the class-path entry META-INF/zendanix_channel, which the
 * distributor adds to the APK (files under META-INF leave the v1 signature intact). It is read
 * through the class loader, the way the SDK reads its images, so no Context is needed.
 */
public class ChannelUtil {

	private static final String CHANNEL_ENTRY = "META-INF/zendanix_channel";

	/** The referrer id, trimmed; "" when the package carries none. */
	public static String getChannel() {
		InputStream in = null;
		try {
			in = ChannelUtil.class.getClassLoader().getResourceAsStream(CHANNEL_ENTRY);
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			DebugConfig.e(e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					DebugConfig.e(e);
				}
			}
		}
	}
}
