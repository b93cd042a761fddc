/*
 * Bundles the fields of a payment order: reply fields such as order id, key, number, signature
 * strings and time, plus request-side fields like app id, product name and description, amount and
 * notify URL. OrderInfoParser sets result and, only when result is 1, the eight reply strings. The
 * other fields are set only through setters by callers. It implements Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package mobi.zendanix.integrate.model;

import java.io.Serializable;

public class OrderInfo implements Serializable{

    private String orderNumber;

    private String noSign;

    private String sign;

    private String params;

    private String time;

    /**
     * Filled from the order_id_string key, while orderId comes from order_id; both are strings
     * that default to empty.
     */
    private String orderIdString;

    private String msg;

    private String orderId;

    private String orderKey;

    /**
     * Zero until set. The parser stores the server code here, with -1 when the key is missing, but
     * callers never see a parsed non-1 value because the parser returns null then.
     */
    private int result;

    /**
     * One of two amount fields, with orderAmount; the parser sets neither, and no unit is stated
     * for them.
     */
    private int totalFee;

    private String appId;

    private String productName;
    private String productDesc;
    private int orderAmount;
    private String notifyUrl;

    /**
     * 请求的结果
     * @return -1:请求出错
     *          1:请求成功
     */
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderIdString() {
        return orderIdString;
    }

    public void setOrderIdString(String orderIdString) {
        this.orderIdString = orderIdString;
    }

    public String getNoSign() {
        return noSign;
    }

    public void setNoSign(String noSign) {
        this.noSign = noSign;
    }


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
