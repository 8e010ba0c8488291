/*
 * Builds a list of PKProp from the propIdList array string of a socket message, doing all the work
 * in the constructor; parseFields and onParsed do nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKProp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenPKPropsBoxParser extends SocketBaseParser {
    public ArrayList<PKProp> props;

    public OpenPKPropsBoxParser(JSONObject json) {
        super(json);
        try {
            String propListStr = getString("propIdList");
            if (!TextUtils.isEmpty(propListStr)) {
                JSONArray propIdList = new JSONArray(propListStr);
                // props stays null when propIdList is missing, empty or []; it is created only for
                // a non-empty array.
                if (propIdList.length() > 0) {
                    props = new ArrayList<>();
                    for (int i = 0; i < propIdList.length(); i++) {
                        // getJSONObject throws for a non-object element, which ends the loop
                        // through the catch below and leaves props with the entries added so far.
                        JSONObject o = propIdList.getJSONObject(i);
                        if (o != null) {                    //a. 道具id(propId) b.道具名(name) c.单位(unit) d.数量(count) e.图标(icon)
                            PKProp prop = new PKProp();
                            prop.price = o.optLong("propId");
                            prop.url = o.optString("name");
                            prop.desc = o.optString("unit");
                            prop.level = o.optInt("count");
                            prop.icon = o.optString("icon");
                            props.add(prop);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseFields() {
    }

    public void onParsed(){

    }
}
