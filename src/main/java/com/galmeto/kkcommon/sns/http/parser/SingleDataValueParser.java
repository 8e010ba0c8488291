/*
 * Base for parsers that take one value from a subclass-chosen key inside the data object, store it
 * in value and pass it to onValueLoaded. Unlike the list variant, it reads the value whatever
 * getResultCode returns after onBeforeParse, and it returns that code.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class SingleDataValueParser<V> extends Parser {
    V value;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }

    @Override
    public long parse(String jsonString) {
        onBeforeParse(jsonString);
        long rc = getResultCode();
        try {
            String dataKey = getDataKey();
            if(!TextUtils.isEmpty(dataKey)){//待解析的数据字段不能为空
                JSONObject object = new JSONObject(jsonString);
                String jsonData = object.optString("data");

                if(!TextUtils.isEmpty(jsonData)){//data节点数据不能为空
                    JSONObject dataObject = new JSONObject(jsonData);
                    // opt hands back the raw org.json value and the cast does not convert it; a
                    // missing key gives null.
                    value = (V) dataObject.opt(dataKey);
                    onValueLoaded(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    protected void onBeforeParse(String jsonString){ }

    protected void onValueLoaded(V value){ }

    public abstract String getDataKey();

}
