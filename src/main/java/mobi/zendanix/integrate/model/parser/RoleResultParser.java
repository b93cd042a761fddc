/*
 * Reads result and msg from a role reply into a RoleResult.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.RoleResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleResultParser implements ResponseParser {

    /**
     * parseRoleResult stores its values in the RoleResult it returns, not in these fields.
     */
    private int result;
    private String msg;

    @Override
    public Object parse(String response) {
        return this.parseRoleResult(response);
    }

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

    /**
     * Unlike the other parsers, it keeps the object for any result value, but both keys are
     * required. getInt and getString throw when either key is absent, and that gives null.
     */
    public RoleResult parseRoleResult(String response) {

        RoleResult result = new RoleResult();
        try {
            JSONObject json = new JSONObject(response);
            result.setResult(json.getInt("result"));
            result.setMsg(json.getString("msg"));
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }
}
