/*
 * Deserializes a response into a V with GsonUtil and exposes it through getValue. parse uses the
 * code that Parser.execute stored beforehand: only 0 is deserialized, and any exception turns the
 * result into -2. beforeParse always runs first; onParsed runs only after success.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ObjectValueParser<V> extends Parser {
    V parsedValue;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }

    @Override
    public long parse(String response) {
        beforeParse(response);
        long code = getResultCode();
        if (code == 0) {
            Type type = null;
            try {
                // Only the direct superclass's type argument is read, so V is found only when a
                // subclass fixes it; otherwise type stays null.
                Type genericSuperclass = getClass().getGenericSuperclass();
                if (genericSuperclass instanceof ParameterizedType) {
                    type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
                }
                parsedValue = GsonUtil.fromJsonType(response, type);
                onParsed(parsedValue);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logWarning("hsw", "data parse error=" + e.toString());
                code = -2;
            }
        }
        return code;
    }

    public V getValue() {
        return parsedValue;
    }

    protected void onParsed(V value) {

    }

    protected void beforeParse(String response) {

    }
}
