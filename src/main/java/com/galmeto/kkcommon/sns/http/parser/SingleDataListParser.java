/*
 * Base for parsers whose payload is a JSON array under a subclass-chosen key inside the data
 * object. onBeforeParse runs first, and parsing goes on only when getResultCode, read right after
 * it, returns 0. Gson turns the array into a list whose element class comes from the subclass's
 * generic superclass. That list is stored in items and passed to onDataLoaded.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.util.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SingleDataListParser<V> extends Parser {
    List<V> items;

    @Override
    public long getResultCode() {
        return super.getResultCode();
    }

    @Override
    public long parse(String jsonString) {
        onBeforeParse(jsonString);
        long rc = getResultCode();
        if(rc == 0){
            try {
                String dataKey = getDataKey();
                if(!TextUtils.isEmpty(dataKey)){//待解析的数据字段不能为空
                    JSONObject object = new JSONObject(jsonString);
                    // data is read as a string and parsed again, so it must hold a JSON object; a
                    // missing or empty data value skips loading.
                    String jsonData = object.optString("data");

                    if(!TextUtils.isEmpty(jsonData)){//data节点数据不能为空
                        JSONObject dataObject = new JSONObject(jsonData);
                        JSONArray array = dataObject.optJSONArray(dataKey);
                        Type type;
                        Class<V> vClass = null;
                        // The element class is found only when the direct superclass is
                        // parameterized; for example, X extends SingleDataListParser<Foo> gives
                        // Foo, while a further subclass level leaves vClass null.
                        Type superType = getClass().getGenericSuperclass();
                        if(superType instanceof ParameterizedType){
                            vClass = (Class<V>) ((ParameterizedType) superType).getActualTypeArguments()[0];
                        }

                        Gson gson = GsonUtil.getGson();
                        type = TypeToken.getParameterized(ArrayList.class, vClass).getType();
                        // When dataKey is absent, array is null and toString throws into the
                        // catch, so onDataLoaded is not called.
                        items = gson.fromJson(array.toString(), type);
                        onDataLoaded(items);
                    }
                }
            } catch (Exception e) {
                // Failures are only printed, and the code from getResultCode is still returned.
                e.printStackTrace();
            }
        }
        return rc;
    }

    protected void onBeforeParse(String jsonString){ }

    protected void onDataLoaded(List<V> items){

    }

    public abstract String getDataKey();

}
