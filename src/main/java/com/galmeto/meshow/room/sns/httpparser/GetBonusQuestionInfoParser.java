/*
 * Builds a BonusQuestionInfo with an id, title, stem image and option list from a JSON reply whose
 * TagCode is 0. Any other code is returned as is, and a missing TagCode or bad JSON returns -1
 * with questionInfo left untouched.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.BonusQuestionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBonusQuestionInfoParser extends Parser {
    public BonusQuestionInfo questionInfo;

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                result = temp != null ? Long.parseLong(temp) : -1;
                if (result != 0) {
                    return result;
                }
                // result is already 0 here, so a failure below, such as an option lacking
                // optionDesc or optionUrl, still returns 0 with a partly filled questionInfo.
                questionInfo = new BonusQuestionInfo();
                questionInfo.questionId = getIntOr("questionId", 0);
                questionInfo.content = getString("questionTitle");
                questionInfo.imageUrl = getString("questionStem");
                if (json.has("questionOption")) {
                    JSONArray optionsArray = json.getJSONArray("questionOption");
                    // options stays null when questionOption is an empty array or is absent, so
                    // callers must check it before iterating.
                    if (optionsArray != null && optionsArray.length() > 0) {
                        questionInfo.options = new ArrayList<>();
                        for (int i = 0; i < optionsArray.length(); i++) {
                            JSONObject object = (JSONObject) optionsArray.get(i);
                            if (object != null) {
                                // QuestionOption is an inner class, so each option is created
                                // through the questionInfo instance that owns it.
                                BonusQuestionInfo.QuestionOption questionOption = questionInfo.new QuestionOption();
                                questionOption.optionId = object.optInt("optionId");
                                questionOption.content = object.getString("optionDesc");
                                questionOption.imageUrl = object.getString("optionUrl");
                                questionInfo.options.add(questionOption);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
