/*
 * Parses the conversation thread of one feedback question into a ProblemListResult. It reads a
 * status and a list of messages, each carrying type, time, content, author name and image paths.
 * Code and message come from the top level, and the result is returned even when parsing stops
 * early.
 */
package com.veldezo.zendanix.sdk.game.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.veldezo.zendanix.sdk.game.model.ProblemListResult;
import com.veldezo.zendanix.sdk.net.ResponseParser;

/**
 * 解析json返回对话框的结果
 */
public class ProblemDetailListParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseProblemDetailList(decodeData);
	}

	/**
	 * 解析对话框
	 */
	public ProblemListResult parseProblemDetailList(String decodeData) {
		ProblemListResult result = new ProblemListResult();
		try {
			JSONObject root = new JSONObject(decodeData);
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			List<com.veldezo.zendanix.sdk.game.model.ProblemDetail> list = new ArrayList<com.veldezo.zendanix.sdk.game.model.ProblemDetail>();
			JSONObject dataObject = root.optJSONObject("data");
			if (dataObject != null) {
				// status is set only when data is an object; otherwise it keeps the model's
				// default.
				result.setStatus(dataObject.optString("status"));
				JSONArray array = dataObject.optJSONArray("list");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						com.veldezo.zendanix.sdk.game.model.ProblemDetail problemDetail = new com.veldezo.zendanix.sdk.game.model.ProblemDetail();
						// optJSONObject returns null for an element that is not an object, and the
						// following call then throws. The catch skips setList for the whole
						// result.
						problemDetail.setType(array.optJSONObject(i).optString("type"));
						problemDetail.setAddTime(array.optJSONObject(i).optString("add_time"));
						problemDetail.setContent(array.optJSONObject(i).optString("content"));
						problemDetail.setCreateName(array.optJSONObject(i).optString("create_name"));
						// An absent image_list gives an empty list, never null. For example,
						// ["a.png","b.png"] produces two entries in order.
						JSONArray imageArray = array.optJSONObject(i).optJSONArray("image_list");
						List<String> imageList = new ArrayList<String>();
						if (imageArray != null) {
							for (int j = 0; j < imageArray.length(); j++) {
								// optString turns non-string entries into their text form and null
								// entries into "".
								String imagePath = imageArray.optString(j);
								imageList.add(imagePath);
							}
						}
						problemDetail.setImageList(imageList);
						list.add(problemDetail);
					}
				}
			}
			// Reached only without an exception, so a partial failure leaves the result's list
			// unset.
			result.setList(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
