/*
 * Turns a JSON response into a CoinPwdResult, taking the top-level code and message and the
 * coin_pwd value nested under data.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.CoinPwdResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

public class CoinPwdParser implements ResponseParser {

    @Override
    public Object parse(String responseString) {
        CoinPwdResult coinResult = parseCoinPwd(responseString);
        return coinResult;
    }

    public CoinPwdResult parseCoinPwd(String responseString){
        CoinPwdResult coinResult = new CoinPwdResult();
        // Malformed JSON is logged and an empty result is returned, never null.
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            coinResult.setCode(jsonObject.optString("code"));
            coinResult.setMessage(jsonObject.optString("message"));

            JSONObject data = jsonObject.optJSONObject("data");
            // Without a data object, the coin password stays unset.
            if (data != null) {
                coinResult.setCoinPassword(data.optString("coin_pwd"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coinResult;
    }
}
