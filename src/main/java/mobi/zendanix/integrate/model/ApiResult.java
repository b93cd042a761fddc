/*
 * A mutable holder for the reply to role and coin reports: an int code, a message and data text,
 * filled in through setters.
 */
package mobi.zendanix.integrate.model;

/**
 * 角色、游戏币上报接口的回复：code 为 0 表示成功，缺省为 -1；data 保留原始文本。
 */
public class ApiResult {

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
