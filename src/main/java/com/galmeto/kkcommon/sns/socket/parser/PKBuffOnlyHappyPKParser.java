/*
 * Builds two PKBuff objects, one for the source side and one for the target side, entirely inside
 * the constructor. Each side gets its id from sourceActorId or targetActorId. When the matching
 * prop-list string is a non-empty JSON array, each element's propId and leftTime also become a
 * list of PKProp on that side. parseData and release do nothing, so the fields are ready as soon
 * as the object exists.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKBuff;
import com.galmeto.kkcommon.struct.PKProp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**开黑pk中道具及增益信息
 */
public class PKBuffOnlyHappyPKParser extends SocketBaseParser {
    //发起方主播的增益道具
    public PKBuff sourceBuff = new PKBuff();
    //对方主播的增益道具
    public PKBuff targetBuff = new PKBuff();

	public PKBuffOnlyHappyPKParser(JSONObject json) {
		super(json);
        // Both ids are read before any list parsing, so they stay set even if a JSON error later
        // aborts the try block.
        sourceBuff.buffId = getLong("sourceActorId");
        targetBuff.buffId = getLong("targetActorId");
        try {
            String sProps = getString("sourcePropList");
            // An empty string skips parsing entirely, leaving props at whatever default PKBuff
            // gives it rather than an empty list.
            if (!TextUtils.isEmpty(sProps)) {
                JSONArray array = new JSONArray(sProps);
                // A zero-length array likewise leaves props untouched, so callers see the same
                // result for "[]" as for a missing list.
                if (array.length() > 0) {
                    ArrayList<PKProp> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject propObj = array.getJSONObject(i);
                        if (propObj != null) {
                            PKProp prop = new PKProp();
                            // propId is stored in price and leftTime in expireTime; optLong gives
                            // 0 for an absent key, so such an element is still added.
                            prop.price = propObj.optLong("propId");
                            prop.expireTime = propObj.optLong("leftTime");
                            list.add(prop);
                        }
                    }
                    sourceBuff.props = list;
                }
            }
            // Source and target lists share one try block, so a malformed sourcePropList throws
            // before this line and the target list is never parsed.
            String tProps = getString("targetPropList");
            if (!TextUtils.isEmpty(tProps)) {
                JSONArray array = new JSONArray(tProps);
                if (array.length() > 0) {
                    ArrayList<PKProp> list1 = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject json1 = array.getJSONObject(j);
                        if (json1 != null) {
                            PKProp prop1 = new PKProp();
                            prop1.price = json1.optLong("propId");
                            prop1.expireTime = json1.optLong("leftTime");
                            list1.add(prop1);
                        }
                    }
                    targetBuff.props = list1;
                }
            }
        } catch (JSONException e) {
            // The error is only printed; ids and any list assigned before the failure remain on
            // the object.
            e.printStackTrace();
        }
    }

    @Override
    public void parseData() {
    }

    @Override
    public void release() {
    }
}
