/*
 * Single-field bean for the activation callback reply. code is null until it is set.
 */
package mobi.zendanix.tj.net.bean;

/**
 * 百度推广激活回调的返回，code 为 "0" 表示成功
 */
public class BaiduActivateResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
