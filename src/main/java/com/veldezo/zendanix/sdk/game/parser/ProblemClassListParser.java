/*
 * Builds a ProblemListResult2 of problem categories from a response whose data is a top-level
 * array. Each element becomes a ProblemColumn holding its name and class_type. Any failure,
 * including an element that is not an object, discards everything parsed so far and returns null.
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
 * 解析json返回问题分类列表的结果
 */
public class ProblemClassListParser implements ResponseParser {

    @Override
    public Object parse(String decodeData) {
        return parseProblemClassList(decodeData);
    }

    /**
     * 解析问题分类列表
     */
    public ProblemListResult2 parseProblemClassList(String decodeData) {
        try {
            JSONObject root = new JSONObject(decodeData);
            ProblemListResult2 result = new ProblemListResult2();
            result.setCode(root.optString("code"));
            result.setMessage(root.optString("message"));
            List<ProblemColumn> list = new ArrayList<ProblemColumn>();
            // Here data is itself the array, unlike the column-list response, where the array sits
            // under data.list. A missing or non-array data gives an empty list rather than null.
            JSONArray array = root.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ProblemColumn problem = new ProblemColumn();
                    // Absent name or class_type keys become empty strings.
                    problem.setName(array.getJSONObject(i).optString("name"));
                    problem.setClassType(array.getJSONObject(i).optString("class_type"));
                    list.add(problem);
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
