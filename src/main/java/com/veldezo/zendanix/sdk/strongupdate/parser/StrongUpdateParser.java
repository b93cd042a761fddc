/*
 * Turns the body of the update-check response into an UpdateResult: parse is the generic
 * ResponseParser entry point and only forwards to parseResult, which reads code and message from
 * the top-level JSON object and the game and version fields from its optional data object.
 */
package com.veldezo.zendanix.sdk.strongupdate.parser;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.strongupdate.entity.UpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强更新解析器
 */

public class StrongUpdateParser implements ResponseParser {
    @Override
    public Object parse(String response) {
        return parseResult(response);
    }

    public UpdateResult parseResult(String response) {
        UpdateResult strongUpdateResult = new UpdateResult();
        try {
            JSONObject responseObject = new JSONObject(response);
            strongUpdateResult.setCode(responseObject.optString("code"));
            strongUpdateResult.setMessage(responseObject.optString("message"));
            JSONObject dataObject = responseObject.optJSONObject("data");
            if (dataObject != null) {
                strongUpdateResult.setGameId(dataObject.optInt("game_id"));
                strongUpdateResult.setGameName(dataObject.optString("game_name"));
                // Unlike the opt calls around it, getInt throws when version_code is absent or not
                // numeric, so the catch leaves game_id and game_name set but the later fields
                // unset.
                strongUpdateResult.setVersionCode(dataObject.getInt("version_code"));
                strongUpdateResult.setVersionName(dataObject.optString("version_name"));
                strongUpdateResult.setUrl(dataObject.optString("update_url"));
                strongUpdateResult.setContent(dataObject.optString("content"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A result object is returned even for malformed JSON, never null.
        return strongUpdateResult;
    }
}
