/*
 * Converts a notice reply into a Notice, giving null unless the result key is 1.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.Notice;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import mobi.zendanix.integrate.i.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return this.parseNotice(response);
    }

    /**
     * A missing result key reads as -1 and so gives null. Only malformed JSON reaches the catch,
     * which passes a message to Logger.info before returning null. Title and content default to
     * empty strings.
     */
    public Notice parseNotice(String response) {
        Notice notice = new Notice();
        try {
            JSONObject object = new JSONObject(response);
            int result = object.optInt("result", -1);
            notice.setResult(result);
            if (result == 1) {
                notice.setTitle(object.optString("title", ""));
                notice.setContent(object.optString("content", ""));
            } else {
                notice = null;
            }
        } catch (JSONException e) {
            Logger.info("公告获取失败,异常");
            notice = null;
        }
        return notice;
    }
}
