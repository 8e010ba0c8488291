/*
 * Turns a JSON reply into a count and a list of EpisodeSort entries taken from previewActList.
 * parse reads TagCode first and stops unless it parses to 0. Only then are count and the list
 * filled, and callers read them through getCount and getPreviewActs. The return value is the code,
 * or -1 when the text is not JSON, TagCode is absent or empty, or an array element is not an
 * object.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeSortParser extends Parser {
    private final String logTag = EpisodeSortParser.class.getSimpleName();
    
    /**
     * Stays null until a reply with code 0 carries previewActList; a failure inside the loop
     * leaves the entries added so far in it.
     */
    private List<EpisodeSort> previewActs;

    private int count;

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        long result = -1;

        try {
            json = new JSONObject(jsonString);
            String resultCode = null;

            if (json.has("TagCode")) {
                resultCode = getString("TagCode");
            }

            // A missing or empty TagCode gives -1, which the next check returns at once; "0"
            // continues, and "7" returns 7.
            long code = TextUtils.isEmpty(resultCode) ? -1 : Long.parseLong(resultCode);

            if (code != 0) {
                return code;
            }

            count = getIntOr("count", 0);

            JSONArray jsonEpisodes = json.optJSONArray("previewActList");

            if (null != jsonEpisodes) {
                previewActs = new ArrayList<>();
                for (int i = 0; i < jsonEpisodes.length(); i++) {
                    JSONObject previewAct = jsonEpisodes.getJSONObject(i);
                    EpisodeSort sort = new EpisodeSort();
                    sort.sortId = previewAct.optInt("actId");
                    sort.sortName = previewAct.optString("actTitle");
                    sort.sortIcon = previewAct.optString("poster");
                    previewActs.add(sort);
                }
            }

            result = code;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getCount() {
        return count;
    }

    public List<EpisodeSort> getPreviewActs() {
        return previewActs;
    }


}
