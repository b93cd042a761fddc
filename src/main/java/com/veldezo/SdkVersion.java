/*
 * Holds the SDK version as a single public string constant.
 */
package com.veldezo;

public class SdkVersion {

    /**
     * <p>版本号</p>
     */
    public static final String VERSION = "1.1.0";
}
