/*
 * Joins values into one string separated by "|", for the parameters UnityMessageHelper sends to
 * Unity.
 */
package com.alnenor.sdk.unity;

import android.text.TextUtils;

public class MessageParamBuilder {

    private static final String SEP_SYMBOL = "|";
    /**
     * 参数，以'|'符号为分隔
     */
    private StringBuilder sb = new StringBuilder();

    private MessageParamBuilder() {
    }

    public static MessageParamBuilder alloc() {
        return new MessageParamBuilder();
    }

    public MessageParamBuilder append(Object value) throws NullPointerException {
        return append(value.toString());
    }

    public MessageParamBuilder append(Object... values) throws NullPointerException {
        if (values != null) {
            for (Object value : values) {
                append(value);
            }
        }
        return this;
    }

    /**
     * A null or empty value throws, so no empty field can appear between separators.
     */
    public MessageParamBuilder append(String value) throws NullPointerException {
        if (TextUtils.isEmpty(value))
            throw new NullPointerException("value can't be null");

        sb.append(value + SEP_SYMBOL);
        return this;
    }

    /**
     * Drops the trailing separator; for example, appending "a" then "b" stores "a|b|" and builds
     * "a|b". An empty builder gives "".
     */
    public String build() {
        return TextUtils.isEmpty(sb.toString()) ? sb.toString() : sb.substring(0, sb.length() - 1);
    }

}
