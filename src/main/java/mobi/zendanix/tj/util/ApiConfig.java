/*
 * Holds three constant HTTPS endpoint strings in a static nested class, referenced as
 * ApiConfig.Endpoints fields without creating instances.
 */
package mobi.zendanix.tj.util;

/**
 * tongji api路径
 */
public class ApiConfig {

	public static final class Endpoints{
		public static final String PARAM_URL = "https://analytics.example/api/data_center/get_param";
		public static final String AD_URL = "https://analytics.example/api/web/ad";
		public static final String UPLOAD_URL = "https://analytics.example/api/data_center/upload_file";
	}

}
