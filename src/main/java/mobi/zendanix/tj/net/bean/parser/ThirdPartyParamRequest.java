/*
 * Turns the get_param reply into an InitResult. After the code check it copies code and message,
 * then data's keys map, check_key, device_code and one ThirdPartyChannelInfo per channel with its
 * key/value pairs. Missing scalars become empty strings, and a missing keys or channels entry
 * gives an empty map or list. A JSONException, such as text that is not an object, gives null.
 */
package mobi.zendanix.tj.net.bean.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.http.ResponseParser;
import mobi.zendanix.tj.net.bean.InitResult;
import mobi.zendanix.tj.net.bean.ThirdPartyChannelInfo;
import mobi.zendanix.tj.util.TjConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 get_param 接口：
 * {"code":1,"message":"","data":{"keys":{"start_app":"1",...},"check_key":"","device_code":"",
 * "channels":[{"channel_name":"reyun","state":"1","register_flag":"1","login_flag":"1","pay_flag":"1",
 * "key_values":[{"key":"RY_APP_ID","value":""}]}]}}
 * code 不为 1 时返回 null。
 */
public class ThirdPartyParamRequest implements ResponseParser<InitResult> {

    @Override
    public InitResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The code is checked before anything is built, so an unsuccessful reply gives null
            // even when data is present; a missing code reads as 0 here.
            if (json.optInt("code") != TjConstants.RESULT_CODE.SUCCESS) {
                return null;
            }
            InitResult result = new InitResult();
            result.setCode(json.optInt("code"));
            result.setMessage(json.optString("message"));

            JSONObject data = json.optJSONObject("data");
            // Without a data object the result carries only code and message; the keys map,
            // check_key, device_code and channel list stay unset.
            if (data == null) {
                return result;
            }
            Map<String, String> keys = new HashMap<>();
            JSONObject keysJson = data.optJSONObject("keys");
            if (keysJson != null) {
                // Every key is copied with its value as text, so {"start_app":1} stores "1"; order
                // is not kept because the target is a HashMap.
                Iterator<String> it = keysJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    keys.put(key, keysJson.optString(key));
                }
            }
            result.setKeysMap(keys);
            result.setCheckKey(data.optString("check_key"));
            result.setDeviceCode(data.optString("device_code"));

            List<ThirdPartyChannelInfo> channelInfos = new ArrayList<>();
            JSONArray channels = data.optJSONArray("channels");
            if (channels != null) {
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.optJSONObject(i);
                    // Entries that are not objects, such as a string or null in the array, are
                    // skipped, so the list can be shorter than the array.
                    if (channel == null) {
                        continue;
                    }
                    ThirdPartyChannelInfo info = new ThirdPartyChannelInfo();
                    info.setChannelName(channel.optString("channel_name"));
                    info.setState(channel.optString("state"));
                    info.setRegisterFlag(channel.optString("register_flag"));
                    info.setLoginFlag(channel.optString("login_flag"));
                    info.setPayFlag(channel.optString("pay_flag"));
                    // Each {"key":"RY_APP_ID","value":"x"} becomes a two-entry map under "key" and
                    // "value", in array order; a channel without key_values gets an empty list.
                    List<Map<String, String>> keyValues = new ArrayList<>();
                    JSONArray kvs = channel.optJSONArray("key_values");
                    if (kvs != null) {
                        for (int j = 0; j < kvs.length(); j++) {
                            JSONObject kv = kvs.optJSONObject(j);
                            if (kv == null) {
                                continue;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("key", kv.optString("key"));
                            map.put("value", kv.optString("value"));
                            keyValues.add(map);
                        }
                    }
                    info.setKeyValues(keyValues);
                    channelInfos.add(info);
                }
            }
            result.setChannelInfos(channelInfos);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
