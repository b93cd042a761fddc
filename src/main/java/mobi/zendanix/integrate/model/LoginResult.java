/*
 * Carries the outcome of a login request. LoginResultParser returns an instance only when result
 * is 1, so an object from that parser is always a success with account, session, open id, is-new
 * flag and additional text filled. Its device id is copied from the shared Constants.DEVICE_ID.
 */
package mobi.zendanix.integrate.model;

public class LoginResult {

    private String loginAccount;
    private String channelOpenId;
    private String message;
    private String deviceId;
    private String sessionId;
    /**
     * Starts at 0 on construction, which is neither of the two documented codes 1 and -1.
     */
    private int result;
    /**
     * Starts at -1, so an instance never filled by the parser differs from one where is_new was
     * absent, which the parser sets to 0.
     */
    private int isNew = -1;
    private String additional;

    /**
     * 返回的结果
     *
     * @return 1:登陆成功
     *         -1:error
     */
    public int getResult() {
        return this.result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    //返回的消息
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    //返回设备的Id
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    //返回的sessionID
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    //返回的是否是第一次登陆
    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

}
