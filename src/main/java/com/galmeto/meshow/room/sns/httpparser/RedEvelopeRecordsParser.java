/*
 * Logs the response and maps the whole JSON object onto a RedEvelopeRecordsBean, read back through
 * getRecords. The bean is built whatever the TagCode value. The constructor stores the id passed
 * in.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.RedEvelopeRecordsBean;

import org.json.JSONObject;

public class RedEvelopeRecordsParser extends Parser {

    private static final String TAG = RedEvelopeRecordsParser.class.getSimpleName();
    private long redEvelopeId;
    private RedEvelopeRecordsBean records;

    public RedEvelopeRecordsParser(long pRedEvelopeId) {
        this.redEvelopeId = pRedEvelopeId;
    }

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(TAG, "jsonStr->" + jsonStr);
        long tag = -1;
        try {
            json = new JSONObject(jsonStr);
            // The code is held in a local and copied to tag only after mapping succeeds. Any
            // failure, including a non-numeric TagCode, therefore returns -1.
            long parsedTag = -1;
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    parsedTag = Long.parseLong(tagCode);
                }
            }
            // Re-serialises the parsed object instead of mapping the raw input string.
            records = GsonUtil.fromJson(json.toString(), RedEvelopeRecordsBean.class);
            tag = parsedTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    public RedEvelopeRecordsBean getRecords() {
        return records;
    }
}
