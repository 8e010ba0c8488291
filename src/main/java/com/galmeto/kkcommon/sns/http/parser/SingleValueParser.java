/*
 * Base for parsers that take one value from a top-level key of the response. The result code comes
 * from Parser.parseCode on the same string, not from getResultCode. onValueLoaded is called even
 * when the key is empty, receiving whatever value an earlier parse left.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class SingleValueParser<V> extends Parser {
    V value;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }

    @Override
    public long parse(String jsonString) {
        onBeforeParse(jsonString);
        // Stays -1 when the string is not a JSON object, because that throws before parseCode
        // runs.
        long rc = -1;
        try {
            JSONObject object = new JSONObject(jsonString);
            rc = Parser.parseCode(jsonString);
            String valueKey = getValueKey();
            if(!TextUtils.isEmpty(valueKey)){//待解析的数据字段不能为空
                value = (V) object.opt(valueKey);
            }
            onValueLoaded(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    public V getValue() {
        return value;
    }

    protected void onBeforeParse(String jsonString){ }

    protected void onValueLoaded(V value){ }

    public abstract String getValueKey();

}
