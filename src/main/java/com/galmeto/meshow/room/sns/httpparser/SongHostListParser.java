/*
 * Reads compereDTOList from the response and converts each object with DateParseUtil.parseDateSeat
 * into DateSeat entries appended to dateSeats, skipping null results. Seats are parsed whatever
 * the TagCode value, and that code is returned. The list is never cleared, so repeated parses on
 * one instance accumulate seats.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.DateSeat;
import com.galmeto.meshow.room.sns.socketparser.DateParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongHostListParser extends Parser {

    public ArrayList<DateSeat> dateSeats = new ArrayList<>();

    @Override
    public long parse(String strParams) {
        long result = -1;
        try {
            json = new JSONObject(strParams);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                // result holds the TagCode from here on, so a later exception returns it rather
                // than -1.
                result = tagCode != null ? Long.parseLong(tagCode) : -1;

                // A missing or non-array compereDTOList leaves dateSeats unchanged.
                JSONArray jsonArray = json.optJSONArray("compereDTOList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws JSONException. The catch then stops the loop
                        // and keeps the seats added so far.
                        JSONObject dateJson = jsonArray.getJSONObject(i);
                        if (dateJson != null) {
                            DateSeat dateSeat = DateParseUtil.parseDateSeat(dateJson);
                            if (dateSeat != null) {
                                dateSeats.add(dateSeat);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
