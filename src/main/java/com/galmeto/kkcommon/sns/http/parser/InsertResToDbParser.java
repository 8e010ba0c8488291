/*
 * Takes the result code from Parser.parseCode and keeps the raw response text, then builds a fresh
 * JSONObject from it on every getJson call, returning null if the text is not valid JSON.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertResToDbParser  extends Parser {
    String json2;

    public JSONObject getJson(){
        try {
            return new JSONObject(json2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long parse(String jsonStr) {
        long result = Parser.parseCode(jsonStr);
        json2 = jsonStr;
        return result;
    }
}
