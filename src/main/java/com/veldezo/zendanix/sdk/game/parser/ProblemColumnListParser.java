/*
 * Builds a ProblemListResult2 of common questions from data.list. Each element becomes a
 * ProblemColumn with title, class_type, content and enable, all kept as strings.
 */
package com.veldezo.zendanix.sdk.game.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.veldezo.zendanix.sdk.game.model.ProblemColumn;
import com.veldezo.zendanix.sdk.game.model.ProblemListResult2;
import com.veldezo.zendanix.sdk.net.ResponseParser;

/**
 * 解析json返回问题列表的结果
 */
public class ProblemColumnListParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseProblemColumnList(decodeData);
	}

	/**
	 * 解析我的问题列表
	 */
	public ProblemListResult2 parseProblemColumnList(String decodeData) {
		try {
			JSONObject root = new JSONObject(decodeData);
			ProblemListResult2 result = new ProblemListResult2();
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			List<ProblemColumn> list = new ArrayList<ProblemColumn>();
			// A missing data object or list gives an empty list with code and message still set.
			// By contrast, an exception returns null and drops the whole result.
			JSONObject obj = root.optJSONObject("data");
			if (obj != null) {
				JSONArray array = obj.optJSONArray("list");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						ProblemColumn problem = new ProblemColumn();
						problem.setTitle(array.getJSONObject(i).optString("title"));
						problem.setClassType(array.getJSONObject(i).optString("class_type"));
						problem.setContent(array.getJSONObject(i).optString("content"));
						// enable is copied as raw text, so a JSON true is stored as "true".
						problem.setEnable(array.getJSONObject(i).optString("enable"));
						list.add(problem);
					}
				}
			}
			result.setList(list);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
