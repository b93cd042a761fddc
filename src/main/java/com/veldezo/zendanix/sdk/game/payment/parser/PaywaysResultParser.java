/*
 * Builds a PaywayResult from code, message, the data subject and a list of PaywayInfo entries
 * taken from data.payways. Each array element that is a JSON object becomes one entry carrying id,
 * name, code (stored as payway), tag (stored as mark), rank and an icon file name built from id.
 * Any exception, not only a JSON one, is printed, and the partly built result is returned rather
 * than null.
 */
package com.veldezo.zendanix.sdk.game.payment.parser;

import java.util.ArrayList;
import java.util.List;

import com.veldezo.zendanix.sdk.game.payment.model.PaywayResult;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayInfo;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取支付渠道结果
 */
public class PaywaysResultParser implements ResponseParser {

    @Override
    public Object parse(String responseText) {
        return parsePayways(responseText);
    }

    public PaywayResult parsePayways(String responseText) {
        PaywayResult checkPayways = new PaywayResult();
        try {
            // 创建JSONObject对象
            JSONObject json = new JSONObject(responseText);
            // 流程处理结果码
            checkPayways.setCode(json.optString("code"));
            // 返回信息
            checkPayways.setMessage(json.optString("message"));
            // 创建信息体对象
            JSONObject json_data = json.optJSONObject("data");
            if (json_data != null) {
                // 支付的物品名
                checkPayways.setSubject(json_data.optString("subject"));

                // The list is set whenever data exists, so it is empty rather than unset when
                // payways is absent or not an array. If data is missing, the list is never set.
                List<PaywayInfo> list = new ArrayList<PaywayInfo>();
                JSONArray array = json_data.optJSONArray("payways");
                if (array != null) {
                    // Entries keep the array order; rank is stored but nothing here sorts by it.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        // Elements that are not objects are skipped silently, so the list can be
                        // shorter than the array.
                        if (object != null) {
                            PaywayInfo item = new PaywayInfo();
                            item.setPayId(object.optString("id"));
                            item.setName(object.optString("name"));
                            item.setPayway(object.optString("code"));
                            item.setMark(object.optInt("tag"));
                            item.setRank(object.optInt("rank"));
                            // The icon name comes from the id, so id "3" gives "icon_pay_3.png".
                            item.setIcon("icon_pay_" + item.getPayId() + ".png");
                            list.add(item);
                        }
                    }
                }
                checkPayways.setPaywayList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkPayways;
    }
}
