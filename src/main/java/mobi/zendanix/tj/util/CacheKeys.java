package mobi.zendanix.tj.util;

public class CacheKeys {

    // msa oaid 的 cache key
    public static final String MSA_OAID_KEY = "cache_msa_oaid";

    /**
     * Key under which DeviceIdentifier caches the resolved device ID.
     */
    public static final String DEVICE_KEY = "cache_device_key";
}
