/*
 * Lists the kinds of message sent to Unity, each with a stored method-name string.
 */
package com.alnenor.sdk.unity;

/**
 * 发给Unity的消息种类；getName 为Unity侧接收消息的方法名。
 */
public enum UnityAction {

    LoginSuccess("LoginSuccess"),
    ChangeAccount("ChangeAccount"),
    LogOut("LogOut"),
    PaySuccess("PaySuccess"),
    PayFail("PayFail"),
    FinishSuccess("FinishSuccess"),
    GameExit("GameExit"),
    NewHeadUpload("NewHeadUpload"),
    ShareSuccess("ShareSuccess"),
    AvPlaySuccess("AvPlaySuccess");

    /**
     * getName returns this stored string, not the enum's name(), although the two match for every
     * constant listed.
     */
    private final String name;

    UnityAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
