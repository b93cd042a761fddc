/*
 * Wraps a response body in a CaptchaResult after stripping a PNG data-URI prefix.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.model.CaptchaResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

public class ImageParser implements ResponseParser {

    @Override
    public Object parse(String responseString) {
        CaptchaResult result = parseImage(responseString);
        return result;
    }

    public CaptchaResult parseImage(String responseString){
        CaptchaResult result = new CaptchaResult();
        // Removes the prefix so only the base64 text remains; a body without the prefix passes
        // through unchanged.
        result.setContent(responseString.replace("data:image/png;base64,",""));
        return result;
    }
}
