/*
 * Single-object counterpart of DataListParser. It runs onPreParse and reads the code from
 * getResultCode. When that code is 0, it converts the data object to V through GsonUtil and passes
 * the result to onDataParsed.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class DataValueParser<V> extends Parser {

    V data;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }


    @Override
    public long parse(String jsonStr) {
        onPreParse(jsonStr);

        long r = getResultCode();
        if (r == 0) {
            try {
                Class<V> classV = null;
                // V is taken from the direct superclass's type argument, so it must be bound by a
                // subclass; otherwise classV stays null.
                Type genType = getClass().getGenericSuperclass();
                if (genType instanceof ParameterizedType) {
                    classV = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
                }
                JSONObject json = new JSONObject(jsonStr).optJSONObject("data");
                // A missing or non-object data leaves data at its previous value (null on first
                // use), and onDataParsed is still called with it.
                if (json != null) {
                    data = GsonUtil.fromJson(json.toString(), classV);
                }
                onDataParsed(data);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logWarning("hsw", "data parse error=" + e.toString());
                // Any exception in this block is reported as -2; non-zero codes from getResultCode
                // pass through unchanged.
                r = -2;
            }
        }
        return r;
    }

    public V getData() {
        return data;
    }

    protected void onPreParse(String jsonStr) {

    }

    protected void onDataParsed(V data) {

    }
}
