package mobi.zendanix.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * String helpers of the SDK and its integration layer.
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** The map as a URL-encoded query string, key=value pairs joined by '&'. */
	public static String toQueryString(Map<String, ?> map) {
		StringBuilder query = new StringBuilder();
		if (map == null) {
			return "";
		}
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(entry.getKey())).append('=')
					.append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
		}
		return query.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
