/*
 * Holds the SDK version string and, in ExtraKeys, the string names used as keys for package,
 * channel and extra-package values; the private constructor blocks instantiation.
 */
package mobi.zendanix.sdk.config;

public final class SdkInfo {
    public static final String version = "1.0.6";

    private SdkInfo() {
    }

    /**
     * Each constant is only a key name; no value is stored or read here.
     */
    public static class ExtraKeys {
        public static final String packageIdKey = "PACKAGE_ID";
        public static final String channelIdKey = "CHANNEL_ID";
        public static final String channelParam1Key = "CHANNEL_PARAM1";
        public static final String channelParam2Key = "CHANNEL_PARAM2";
        public static final String channelParam3Key = "CHANNEL_PARAM3";
        public static final String channelParam4Key = "CHANNEL_PARAM4";
        public static final String extraPackageKey = "EXTRA_PACKAGE";
        public static final String extraPackageSizeKey = "EXTRA_PACKAGE_SIZE";
    }
}
