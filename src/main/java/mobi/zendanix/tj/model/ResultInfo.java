/*
 * Base of the tj reply beans. code stays 0 until it is set, and 0 is not the success value.
 */
package mobi.zendanix.tj.model;

/**
 * 统计接口返回结果：code 为 1 表示成功（见 TjConstants.RESULT_CODE）
 */
public class ResultInfo {

    private int code;
    private String message;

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
}
