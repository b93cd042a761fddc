/*
 * Holder for the crash-report reply; its code is a String, unlike the int code in ApiResponse.
 */
package mobi.zendanix.integrate.net.result;

/**
 * 崩溃上报（stat/crash）的回复。
 */
public class CrashResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
