/*
 * Parses a token response into a TokenInfo from the top-level result, token_id and mechant_id
 * keys. Any exception during parsing turns the result into null rather than a partial object.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import com.veldezo.zendanix.sdk.game.payment.model.TokenInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

public class TokenResultParser implements ResponseParser {
    @Override
    public Object parse(String json) {
        return parseToken(json);
    }

    public TokenInfo parseToken(String json) {

        TokenInfo result = new TokenInfo();
        try {
            JSONObject obj = new JSONObject(json);
            // A missing result becomes 0 through optInt, so only a null return marks text that
            // could not be parsed.
            result.setResult(obj.optInt("result"));
            result.setTokenId(obj.optString("token_id"));
            result.setMerchantId(obj.optString("mechant_id"));
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

}
