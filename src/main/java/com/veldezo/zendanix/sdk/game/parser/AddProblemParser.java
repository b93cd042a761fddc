/*
 * Turns a JSON response listing the user's submitted feedback questions into a QuestionPage. parse
 * delegates to parseFeedbackList, which copies code and message from the top level, then builds
 * one QuestionRecord per element of data.data. The page is always returned, even when parsing
 * fails part way.
 */
package com.veldezo.zendanix.sdk.game.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.veldezo.zendanix.sdk.game.model.QuestionPage;
import com.veldezo.zendanix.sdk.game.model.QuestionRecord;
import com.veldezo.zendanix.sdk.net.ResponseParser;

/**
 * 解析json返回问题反馈的结果
 */
public class AddProblemParser implements ResponseParser {

	@Override
	public Object parse(String decodeData) {
		return parseFeedbackList(decodeData);
	}

	/**
	 * 解析我的问题列表
	 */
	public QuestionPage parseFeedbackList(String decodeData) {
		QuestionPage result = new QuestionPage();
		try {
			JSONObject root = new JSONObject(decodeData);
			result.setCode(root.optString("code"));
			result.setMessage(root.optString("message"));
			List<QuestionRecord> list = new ArrayList<QuestionRecord>();
			JSONObject dataObject = root.optJSONObject("data");
			if (dataObject != null) {
				// totalPage is read from the top-level object, not from data, and only when a data
				// object exists; otherwise it keeps the model's default.
				result.setTotalPage(root.optInt("totalPage"));
				JSONArray array = dataObject.optJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						QuestionRecord feedbackProblem = new QuestionRecord();
						// Each record copies six string fields, and absent keys become empty
						// strings through optString. getJSONObject throws when an element is not
						// an object, which ends the loop through the catch.
						feedbackProblem.setId(array.getJSONObject(i).optString("id"));
						feedbackProblem.setType(array.getJSONObject(i).optString("type"));
						feedbackProblem.setAddTime(array.getJSONObject(i).optString("add_time"));
						feedbackProblem.setGameId(array.getJSONObject(i).optString("game_id"));
						feedbackProblem.setReply(array.getJSONObject(i).optString("reply"));
						feedbackProblem.setGame(array.getJSONObject(i).optString("game"));
						list.add(feedbackProblem);
					}
				}
			}
			// Runs only when no exception occurred, so a failed parse returns a page whose list
			// was never set.
			result.setList(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
