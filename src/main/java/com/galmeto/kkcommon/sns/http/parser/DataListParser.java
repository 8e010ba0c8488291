/*
 * Generic parser for replies carrying a data array. It runs the onPreParse hook, then takes the
 * result code from the inherited getResultCode. Only when that code is 0 does it convert data into
 * a List of V with Gson and pass the list to onDataParsed. Subclasses bind V and may override the
 * two hooks.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataListParser<V> extends Parser {

    List<V> data;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }


    @Override
    public long parse(String jsonStr) {
        // onPreParse runs before getResultCode is read, so a subclass sees the raw text first.
        onPreParse(jsonStr);

        long r = getResultCode();
        if (r == 0) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONArray array = json.optJSONArray("data");
                Class<V> classV = null;
                // The element class comes from the direct superclass's type argument, so V must be
                // fixed by a subclass, as in class GiftListParser extends DataListParser<Gift>. A
                // bare new DataListParser<Gift>() leaves classV null.
                Type genType = getClass().getGenericSuperclass();
                if (genType instanceof ParameterizedType) {
                    classV = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
                }

                Type type = TypeToken.getParameterized(ArrayList.class, classV).getType();
                // A missing data key leaves array null and the toString call throws. That and any
                // Gson failure are caught and reported as -2, leaving data as it was and skipping
                // onDataParsed.
                data = GsonUtil.getGson().fromJson(array.toString(), type);
                onDataParsed(data);
            } catch (Exception e) {
                e.printStackTrace();
                Log.logWarning("hsw", "data parse error=" + e.toString());
                r = -2;
            }
        }
        // Non-zero codes from getResultCode are returned unchanged, without touching data.
        return r;
    }

    public List<V> getData() {
        return data;
    }

    protected void onPreParse(String jsonStr) {

    }

    protected void onDataParsed(List<V> data) {

    }
}
