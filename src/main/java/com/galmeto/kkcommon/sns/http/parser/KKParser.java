/*
 * Generic parser that deserializes a response with Gson into the subclass's type argument, reading
 * the "data" member when present and the whole text otherwise. onBeforeParse runs first, and the
 * code from getResultCode decides whether deserialization happens at all, so a subclass must make
 * that code 0 for data to be filled. Any failure during this step returns -2.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class KKParser<V> extends Parser {

    V data;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }

    @Override
    public long parse(String jsonStr) {

        onBeforeParse(jsonStr);

        long code = getResultCode();
        if (code == 0) {
            try {
                Type superclass = getClass().getGenericSuperclass();
                // Only a subclass that fixes V, such as one declared as extending
                // KKParser<SomeType>, exposes the class here; otherwise data is not assigned, yet
                // onDataParsed still runs.
                if (superclass instanceof ParameterizedType) {
                    Class<V> clazz = (Class<V>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.has("data")) {
                        String results = json.getString("data");
                        data = GsonUtil.fromJson(results, clazz);
                    } else {
                        data = GsonUtil.fromJson(jsonStr, clazz);
                    }
                }

                onDataParsed(data);

            } catch (Exception e) {
                e.printStackTrace();
                Log.logWarning("hsw", "data parse error=" + e.toString());
                code = -2;
            }
        }
        return code;
    }

    public V getData() {
        return data;
    }

    protected void onDataParsed(V data) {}

    protected void onBeforeParse(String jsonStr) {}
}
