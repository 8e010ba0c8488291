/*
 * Parses a list of user report results into UserReportResultInfo objects appended to records.
 * After logging, parse returns any nonzero TagCode. On zero it reads recordList as text, re-parses
 * it as an array and copies only the keys present in each element. currentRecord always refers to
 * the most recently built record.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.userreport.UserReportResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportResultParser extends Parser {
    private static final String TAG = ReportResultParser.class.getSimpleName();
    public List<UserReportResultInfo> records = new ArrayList<UserReportResultInfo>();
    private UserReportResultInfo currentRecord;

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(TAG, "jsonStr->" + jsonStr);
        // Becomes 0 only at the end, after the whole list is read. Any failure partway returns -1
        // even though records may already hold some entries.
        long tag = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                long parsedTag = -1;
                if (tagCode != null) {
                    parsedTag = Long.parseLong(tagCode);
                }
                if (parsedTag != 0) {
                    return parsedTag;
                }

                // getString throws when recordList is absent, so a zero TagCode without a list
                // returns -1.
                String recordListJson = json.getString("recordList");
                if (!TextUtils.isEmpty(recordListJson)) {
                    JSONArray recordListJsonArray = new JSONArray(recordListJson);
                    for (int i = 0; i < recordListJsonArray.length(); i++) {
                        currentRecord = new UserReportResultInfo();
                        // A non-object element fails this cast; the exception is caught and the
                        // result is -1.
                        JSONObject recordJson = (JSONObject) recordListJsonArray.get(i);
                        // Missing keys simply skip their setter. processDesc becomes the title,
                        // recordstr the record string and reOpenstr the reason.
                        if (recordJson.has("userId")) {
                            currentRecord.setUserId(recordJson.getLong("userId"));
                        }
                        if (recordJson.has("nickname")) {
                            currentRecord.setNickname(recordJson.getString("nickname"));
                        }
                        if (recordJson.has("processDesc")) {
                            currentRecord.setTitle(recordJson.getString("processDesc"));
                        }
                        if (recordJson.has("recordstr")) {
                            currentRecord.setRecordStr(recordJson.getString("recordstr"));
                        }
                        if (recordJson.has("reOpenstr")) {
                            currentRecord.setReason(recordJson.getString("reOpenstr"));
                        }
                        records.add(currentRecord);
                    }
                }
                tag = parsedTag;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

}
