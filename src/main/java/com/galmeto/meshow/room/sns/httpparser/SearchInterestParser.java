/*
 * Parses an interest search response. It checks TagCode, stores pathPrefix, and maps the data
 * array through Gson into SearchInterestBean entries exposed by getInterestList. A nonzero TagCode
 * is returned before anything is stored. A missing TagCode or any caught exception gives -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchInterestParser extends Parser {
    private String logTag = "SearchInterestParser";

    private String pathPrefix;
    private ArrayList<SearchInterestBean> interestList = new ArrayList<>();

    public String getPathPrefix() {
        return pathPrefix;
    }

    public ArrayList<SearchInterestBean> getInterestList() {
        return interestList;
    }

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        long resultCode = -1;
        try {
            json = new JSONObject(jsonString);
            if(json.has("TagCode")){
                String tagCode = json.getString("TagCode");
                long tagResult = tagCode != null ? Long.parseLong(tagCode) : -1;
                if(tagResult != 0){
                    return tagResult;
                }

                // pathPrefix is kept separately and is not joined to the beans' portrait paths
                // here.
                pathPrefix = getString("pathPrefix");
                String dataString = getString("data");
                if(dataString != null){
                    // Replaces the initial empty list with Gson's result, so the earlier list
                    // object is not reused.
                    interestList = new Gson().fromJson(dataString, new TypeToken<List<SearchInterestBean>>() {}.getType());
                }
                // Set only after data is mapped, so an exception during mapping returns -1.
                resultCode = tagResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
