/*
 * A mutable holder for a role reply's int result code and message text.
 */
package mobi.zendanix.integrate.model;

/**
 * 角色接口的回复：result 为结果码，msg 为服务器消息。
 */
public class RoleResult {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
