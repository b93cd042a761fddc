package com.alnenor.sdk.unity;

import com.unity3d.player.UnityPlayer;

/**
 * Android传递消息给Unity
 */
public class UnityMessageHelper {

    private UnityMessageHelper() {
    }

    /**
     * 消息都放在这里统一调用本方法发送
     *
     * @param target 目标GameObject
     * @param action 要执行的行为
     * @param params 参数
     * @throws NullPointerException
     */
    public static void sendMessage(String target, UnityAction action, Object... params) throws NullPointerException {
        // 拼接参数
        MessageParamBuilder builder = MessageParamBuilder.alloc();
        // Each param becomes one '|'-separated field. A null or empty param throws before anything
        // is sent.
        String content = builder.append(params).build();
        UnityPlayer.UnitySendMessage(target, action.getName(), content);
    }
}
