/*
 * Builds a ranking of UserGuardInfo entries, each paired with a GuardInfo, from the rankList array
 * of a JSON reply whose TagCode is 0. Entries are appended to guardRanks, which is created once in
 * the constructor and never cleared, so repeated parses on one instance accumulate. Non-zero codes
 * are returned as is. A missing TagCode, bad JSON, or any failure inside the loop returns -1, and
 * entries read before the failure are kept.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.GuardInfo;
import com.galmeto.meshow.struct.UserGuardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardRankParser extends Parser {

    public ArrayList<UserGuardInfo> guardRanks;

    public GuardRankParser() {
        guardRanks = new ArrayList<>();
    }

    @Override
    public long parse(String jsonString) {

        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                long result = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (result != 0) {
                    return result;
                }
                if (json.has("rankList")) {
                    JSONArray rankArray = json.getJSONArray("rankList");
                    JSONObject obj;
                    UserGuardInfo userGuardInfo;
                    GuardInfo guardInfo;
                    for (int i = 0; i < rankArray.length(); i++) {
                        obj = (JSONObject) rankArray.get(i);
                        if (obj != null) {
                            userGuardInfo = new UserGuardInfo();
                            // User fields are copied into the setters written beside each key:
                            // nickName feeds setPortrait, portrait feeds setAnchorName, and gender
                            // feeds setLevel.
                            userGuardInfo.setGuardId(getLongFrom(obj, "userId"));
                            userGuardInfo.setPortrait(getStringFrom(obj, "nickName"));
                            userGuardInfo.setAnchorName(getStringFrom(obj, "portrait"));
                            userGuardInfo.setLevel(getIntFrom(obj, "gender"));

                            guardInfo = new GuardInfo();
                            guardInfo.setConsumeCount(getIntFrom(obj, "consumeCount"));
                            guardInfo.setGuardId(getIntFrom(obj, "guardId"));
                            guardInfo.setGuardName(getStringFrom(obj, "guardName"));

                            guardInfo.setGuardLevel(getIntFrom(obj, "guardLevel"));

                            guardInfo.setGoldGuardLevel(getIntFrom(obj, "goldGuardLevel"));
                            guardInfo.setGoldGuardName(getStringFrom(obj, "goldGuardName"));
                            // Each icon value is a JSON object in string form; only its phone
                            // entry is kept, and text that is not an object throws to the catch.
                            if (obj.has("goldGuardIcon")) {
                                JSONObject iconObj = new JSONObject(obj.getString("goldGuardIcon"));
                                guardInfo.setGoldGuardPhoneIcon(getStringFrom(iconObj, "phone"));
                            }
                            if (obj.has("guardIcon")) {
                                JSONObject iconObj = new JSONObject(obj.getString("guardIcon"));
                                guardInfo.setGuardPhoneIcon(getStringFrom(iconObj, "phone"));
                            }

                            guardInfo.setGuardCarId(getIntFrom(obj, "guardCarId"));
                            guardInfo.setGuardExpireTime(getLongFrom(obj, "guardExpireTime"));

                            if (obj.has("guardYearIcon")) {
                                JSONObject iconObj = new JSONObject(obj.getString("guardYearIcon"));
                                guardInfo.setGuardYearPhoneIcon(getStringFrom(iconObj, "phone"));
                            }

                            // The guard details are attached before the pair is added, so every
                            // listed entry carries a GuardInfo.
                            userGuardInfo.setGuardInfo(guardInfo);

                            guardRanks.add(userGuardInfo);
                        }
                    }
                }

                // Reached only with code 0, so a successful call always returns 0, even when
                // rankList is absent and nothing is added.
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
