/*
 * Turns a props response into a list of PropValue and hands it to subclasses through hook methods.
 * parse first calls onBeforeParse, then asks the base class for its result code. Only when that
 * code is 0 does it read propType, pathPrefix and the propList array into fields. It then passes
 * the parsed values to onPropsParsed, which subclasses override to use them.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.PropValue;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 道具信息解析
 */
public class PropsValueParser extends Parser {

    int propType;
    String pathPrefix;
    ArrayList<PropValue> propList;

    public PropsValueParser() {
    }

    protected void onBeforeParse(String jsonString) {

    }

    protected void onPropsParsed(int propType, String pathPrefix, ArrayList<PropValue> propList) {
    }

    @Override
    public long getResultCode() {

        return super.getResultCode();
    }

    @Override
    public long parse(final String jsonString) {

        onBeforeParse(jsonString);

        // The code comes from the base class before any JSON is read; a nonzero code is returned
        // unchanged and nothing is parsed.
        long tag = getResultCode();

        if (tag == 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                propType = jsonObject.optInt("propType", 0);
                pathPrefix = jsonObject.optString("pathPrefix", "");
                String propListString = jsonObject.optString("propList");
                // optString gives "" when propList is absent, and new JSONArray("") throws, so a
                // missing list ends in the catch with a result of -2.
                JSONArray propListJson = new JSONArray(propListString);

                // With an empty array propList is not reassigned, so onPropsParsed receives the
                // earlier list, or null on the first parse.
                if (propListJson.length() > 0) {
                    propList = new ArrayList<PropValue>();
                    for (int i = 0; i < propListJson.length(); i++) {
                        JSONObject value = propListJson.getJSONObject(i);
                        if (value != null) {
                            PropValue info = new PropValue();
                            info.propName = value.optString("propName");
                            info.timestamp = value.optLong("id");
                            info.valueType = value.optInt("propType");
                            info.stringValue = value.optString("extendFieldMap");
                            propList.add(info);
                        }
                    }
                }
                onPropsParsed(propType, pathPrefix, propList);

            } catch (Exception e) {
                e.printStackTrace();
                Log.logWarning("hsw", "data parse error=" + e.toString());
                return -2;
            }
        }

        return tag;
    }
}
