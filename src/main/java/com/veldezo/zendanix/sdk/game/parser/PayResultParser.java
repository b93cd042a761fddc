/*
 * Maps a payment response to a PayResult, filling top-level status and error fields, then optional
 * extra payment tokens from a nested JSON string.
 */
package com.veldezo.zendanix.sdk.game.parser;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.model.PayResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

import org.json.JSONObject;

/**
 * 解析json返回充值的结果
 */
public class PayResultParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parsePayResult(decodeData);
	}
	public PayResult parsePayResult(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			PayResult result = new PayResult();
			// Defaults mark absent keys: -1 for status and errorCode, "" for strings and -5 for
			// result. A present but non-numeric value throws, so the whole method returns null.
			result.setStatus(root.has("status") ? root.getInt("status") : -1);
			result.setMessage(root.has("msg") ? root.getString("msg") : "");
			result.setCardNo(root.has("cardNo") ? root.getString("cardNo") : "");
			result.setErrorCode(root.has("errorCode") ? root.getInt("errorCode") : -1);
			result.setErrorMsg(root.has("errorMsg") ? root.getString("errorMsg") : "");

			result.setPhpMessage(root.has("message") ? root.getString("message") : "");
			result.setPhpResult(root.has("result") ? root.getInt("result") : -5);


			// extend 字段携带附加的支付数据
			String extendField = root.has("extend") ? root.getString("extend") : "";
			// extend holds JSON text, not an object, so it is parsed a second time. For example,
			// "extend":"{\"tn\":\"123\"}" sets tn to "123" and the other three to "". Invalid text
			// inside it also makes the method return null.
			if (!extendField.equals("")) {
				JSONObject extend = new JSONObject(extendField);
				result.setContent(extend.has("content") ? extend.getString("content") : "");
				result.setMerchantId(extend.has("merchantId") ? extend.getString("merchantId") : "");
				result.setTokenId(extend.has("tokenid") ? extend.getString("tokenid") : "");
				result.setTn(extend.has("tn") ? extend.getString("tn") : "");
			}

			return result;
		} catch (Exception e) {
			DebugLog.logDebug(e.toString());
		}
		return null;
	}
}
