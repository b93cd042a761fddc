/*
 * Builds an OrderInfo from an order reply and keeps it only when result is 1.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.OrderInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;
import mobi.zendanix.integrate.i.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser implements ResponseParser {

    @Override
    public Object parse(String response) {
        return this.parseOrderInfo(response);
    }

    /**
     * On success it copies eight string keys, each defaulting to empty, so none of those fields is
     * left null, while the amount, product and app fields stay unset. Any other result gives null.
     * Malformed JSON is passed to Logger.logException before null is returned.
     */
    public OrderInfo parseOrderInfo(String response) {
        OrderInfo orderInfo = new OrderInfo();
        try {
            JSONObject object = new JSONObject(response);
            int result = object.optInt("result", -1);
            orderInfo.setResult(result);
            if (result == 1) {
                orderInfo.setOrderId(object.optString("order_id", ""));
                orderInfo.setOrderKey(object.optString("order_key", ""));
                orderInfo.setOrderNumber(object.optString("order_number", ""));
                orderInfo.setSign(object.optString("sign", ""));
                orderInfo.setNoSign(object.optString("no_sign", ""));
                orderInfo.setParams(object.optString("params", ""));
                orderInfo.setTime(object.optString("time", ""));
                orderInfo.setOrderIdString(object.optString("order_id_string", ""));
            } else {
                orderInfo = null;
            }
        } catch (JSONException e) {
            Logger.logException(e);
            orderInfo = null;
        }
        return orderInfo;
    }
}
