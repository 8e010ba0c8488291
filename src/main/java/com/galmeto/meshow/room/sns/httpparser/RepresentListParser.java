/*
 * Parses a list of represent entries, plus an optional entry for the current user, into
 * RepresentInfo objects. Both TagCode 0 and 10000000 count as success, and parse returns the code
 * unchanged. List items and the self entry use the same key mapping: userId to createTime,
 * nickname to desc, ranking to rank, five prefixed portrait paths to icon, label, name, content
 * and avatar, and the three counts to score, total and level. Missing TagCode or any exception
 * gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.RepresentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepresentListParser extends Parser {

    private final String TAG = RepresentListParser.class.getSimpleName();
    public List<RepresentInfo> representList;
    public RepresentInfo mySelfRepresent;

    public RepresentListParser() {
        representList = new ArrayList<RepresentInfo>();
    }

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(TAG,"jsonStr->"+jsonStr);
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                long tag = -1;
                if (tagCode != null) {
                    tag = Long.parseLong(tagCode);
                }
                // Example: 10000000 goes on to parsing and is returned as 10000000, so callers see
                // that value rather than 0.
                if (tag != 0 && tag != 10000000) {
                    return tag;
                }

                // optString gives an empty string when the key is missing, so the portrait paths
                // are then used without a prefix.
                String pathPrefix = json.optString("pathPrefix");
                String representListJson = json.optString("representList");
                // An empty list text skips list parsing but still goes on to the self entry.
                if (representListJson != null && !TextUtils.isEmpty(representListJson)) {
                    JSONArray representArray = new JSONArray(representListJson);
                    for (int i = 0; i < representArray.length(); i++) {
                        RepresentInfo represent = new RepresentInfo();
                        // A non-object element fails this cast and the whole call returns -1.
                        // Entries added before that element stay in representList.
                        JSONObject representJson = (JSONObject) representArray.get(i);
                        // userId is stored in createTime, nickname in desc and ranking in rank.
                        represent.createTime = representJson.optLong("userId");
                        represent.desc = representJson.optString("nickname");
                        represent.rank = representJson.optInt("ranking");

                        //用户头像
                        represent.icon = pathPrefix + representJson.optString("portrait_path_original");//头像默认
                        represent.label = pathPrefix + representJson.optString("portrait_path_1280");//头像1280大小
                        represent.name = pathPrefix + representJson.optString("portrait_path_256");//头像256大小
                        represent.content = pathPrefix + representJson.optString("portrait_path_128");//头像128大小
                        represent.avatar = pathPrefix + representJson.optString("portrait_path_48");//头像48大小

                        represent.score = representJson.optInt("absorbFansCount"); //吸粉人数
                        represent.total = representJson.optInt("shareCount"); //分享次数
                        represent.level = representJson.optInt("onlookersCount"); //围观人数
                        // identity goes into url and gender into status.
                        represent.url = representJson.optString("identity");
                        represent.status = representJson.optInt("gender");
                        representList.add(represent);
                    }
                }
                // When this entry is absent, mySelfRepresent is reset to null, so a reused parser
                // does not keep an old self entry. representList, by contrast, keeps growing
                // across calls.
                String mySelRepJson = json.optString("mySelfRepresent");
                if (mySelRepJson != null && !TextUtils.isEmpty(mySelRepJson)) {
                    JSONObject representJson = new JSONObject(mySelRepJson);
                    mySelfRepresent = new RepresentInfo();
                    // Field for field the same mapping as the list loop above.
                    mySelfRepresent.createTime = representJson.optLong("userId");
                    mySelfRepresent.desc = representJson.optString("nickname");
                    mySelfRepresent.rank = representJson.optInt("ranking");

                    //用户头像
                    mySelfRepresent.icon = pathPrefix + representJson.optString("portrait_path_original");//头像默认
                    mySelfRepresent.label = pathPrefix + representJson.optString("portrait_path_1280");//头像1280大小
                    mySelfRepresent.name = pathPrefix + representJson.optString("portrait_path_256");//头像256大小
                    mySelfRepresent.content = pathPrefix + representJson.optString("portrait_path_128");//头像128大小
                    mySelfRepresent.avatar = pathPrefix + representJson.optString("portrait_path_48");//头像48大小

                    mySelfRepresent.score = representJson.optInt("absorbFansCount"); //吸粉人数
                    mySelfRepresent.total = representJson.optInt("shareCount"); //分享次数
                    mySelfRepresent.level = representJson.optInt("onlookersCount"); //围观人数
                    mySelfRepresent.url = representJson.optString("identity");
                    mySelfRepresent.status = representJson.optInt("gender");
                } else {
                    mySelfRepresent = null;
                }
                // Returns either 0 or 10000000, the only codes that reach this point.
                return tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when TagCode is absent or an exception was caught.
        return -1;
    }

}
