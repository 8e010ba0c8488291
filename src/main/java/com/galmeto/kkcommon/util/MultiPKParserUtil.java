/*
 * Turns a multi-PK JSON payload into a MultiPKInfo tree. parseMultiPKInfo reads the top-level
 * fields, the optional base info object, the user list and the team array. It passes each team to
 * parseTeamInfo and each user to parseUserInfo, which reads a title object through
 * parseGameLevelInfo. Every read uses the opt* accessors, so missing or mistyped keys yield 0, 0L
 * or the given empty-string default instead of throwing. Lists are created only when the matching
 * JSON array is present and non-empty, and stay null otherwise.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.MultiPKBaseInfo;
import com.galmeto.kkcommon.struct.MultiPKGameLevelInfo;
import com.galmeto.kkcommon.struct.MultiPKInfo;
import com.galmeto.kkcommon.struct.MultiPKTeamInfo;
import com.galmeto.kkcommon.struct.MultiPKUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiPKParserUtil {
    public static MultiPKInfo parseMultiPKInfo(JSONObject jsonObject) {
        MultiPKInfo multiPKInfo = new MultiPKInfo();
        // A null argument still returns a new MultiPKInfo with all defaults, never null.
        if (jsonObject != null) {
            // cType is preferred, and ctype is read only when cType is absent; countDown keeps its
            // default if neither key exists.
            if (jsonObject.has("cType")) {
                multiPKInfo.countDown = jsonObject.optInt("cType");
            } else if (jsonObject.has("ctype")) {
                multiPKInfo.countDown = jsonObject.optInt("ctype");
            }
            // Each field is filled from the JSON key named in its call, not from a key of the same
            // name; e.g. pkRoomId comes from "seq" and startTime from "pkRoomId".
            multiPKInfo.pkRoomId = jsonObject.optLong("seq");
            multiPKInfo.pkType = jsonObject.optInt("templateId");
            multiPKInfo.pkDuration = jsonObject.optInt("currentRoomTemplateId");
            multiPKInfo.pkState = jsonObject.optInt("countDown");
            multiPKInfo.linkId = jsonObject.optString("linkId", "");
            multiPKInfo.startTime = jsonObject.optLong("pkRoomId");
            multiPKInfo.winTeam = jsonObject.optInt("playType");
            multiPKInfo.pkLevel = jsonObject.optInt("status");
            // baseInfo stays null when pkBaseInfo is missing or is not an object.
            JSONObject info = jsonObject.optJSONObject("pkBaseInfo");
            if (info != null) {
                multiPKInfo.baseInfo = new MultiPKBaseInfo();
                multiPKInfo.baseInfo.pkState = info.optInt("countDown");
                multiPKInfo.baseInfo.countDown = info.optInt("pkDurationSecond");
                multiPKInfo.baseInfo.pkDesc = info.optString("linkId", "");
                multiPKInfo.baseInfo.pkType = info.optInt("pkSoundEngine");
                multiPKInfo.baseInfo.pkDuration = info.optInt("templateId");
            }
            JSONArray userArray = jsonObject.optJSONArray("actorLinkInfoList");
            if (userArray != null && userArray.length() > 0) {
                multiPKInfo.userList = new ArrayList<>();
                for (int i = 0; i < userArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and
                    // parseUserInfo then returns null, so such elements are skipped rather than
                    // added.
                    MultiPKUserInfo user = parseUserInfo(userArray.optJSONObject(i));
                    if (user != null) {
                        multiPKInfo.userList.add(user);
                    }
                }
            }

            JSONArray teamArray = jsonObject.optJSONArray("teamInfo");
            if (teamArray != null && teamArray.length() > 0) {
                for (int i = 0; i < teamArray.length(); i++) {
                    MultiPKTeamInfo teamInfo = parseTeamInfo(teamArray.optJSONObject(i));
                    if (teamInfo != null) {
                        // A team is placed by currentIndex first: 1 fills rightTeam and 2 fills
                        // leftTeam. Any other currentIndex, including 0 when the key is absent,
                        // falls back to teamId with the same 1-right, 2-left rule. A team matching
                        // neither is dropped, and when two teams land on the same side the later
                        // array element wins.
                        int currentIndex = teamInfo.currentIndex;
                        if (currentIndex == 1) {
                            multiPKInfo.rightTeam = teamInfo;
                        } else if (currentIndex == 2) {
                            multiPKInfo.leftTeam = teamInfo;
                        } else {
                            int teamId = teamInfo.teamId;
                            if (teamId == 1) {
                                multiPKInfo.rightTeam = teamInfo;
                            } else if (teamId == 2) {
                                multiPKInfo.leftTeam = teamInfo;
                            }
                        }
                    }
                }
            }
        }
        return multiPKInfo;
    }

    private static MultiPKTeamInfo parseTeamInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MultiPKTeamInfo teamInfo = new MultiPKTeamInfo();
        // Same default rules as the top level: missing numbers read as 0, and both member lists
        // stay null unless their arrays have entries.
        teamInfo.teamId = jsonObject.optInt("teamId");
        teamInfo.currentIndex = jsonObject.optInt("currentIndex");
        teamInfo.totalPkValue = jsonObject.optLong("totalPkValue");

        //add TeamMember
        JSONArray teamMemberJSON = jsonObject.optJSONArray("teamMember");
        if (teamMemberJSON != null && teamMemberJSON.length() > 0) {
            teamInfo.teamMember = new ArrayList<>();
            for (int i = 0; i < teamMemberJSON.length(); i++) {
                MultiPKUserInfo user = parseUserInfo(teamMemberJSON.optJSONObject(i));
                if (user != null) {
                    teamInfo.teamMember.add(user);
                }
            }
        }

        //add userPkValueRankList
        JSONArray userPkValueRankListJSON = jsonObject.optJSONArray("userPkValueRankList");
        if (userPkValueRankListJSON != null && userPkValueRankListJSON.length() > 0) {
            teamInfo.userPkValueRankList = new ArrayList<>();
            for (int i = 0; i < userPkValueRankListJSON.length(); i++) {
                MultiPKUserInfo user = parseUserInfo(userPkValueRankListJSON.optJSONObject(i));
                if (user != null) {
                    teamInfo.userPkValueRankList.add(user);
                }
            }
        }
        return teamInfo;
    }

    /**
     * Returns null when titleInfo is absent, so userInfo.titleInfo may be null. Strings default to
     * empty text and numbers to 0.
     */
    private static MultiPKGameLevelInfo parseGameLevelInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MultiPKGameLevelInfo gameLevelInfo = new MultiPKGameLevelInfo();
        gameLevelInfo.awardLuanDouCoins = jsonObject.optLong("awardLuanDouCoins");
        gameLevelInfo.maxPoints = jsonObject.optInt("maxPoints");
        gameLevelInfo.minPoints = jsonObject.optInt("minPoints");
        gameLevelInfo.pointsBuff = jsonObject.optInt("pointsBuff");
        gameLevelInfo.titleIcon = jsonObject.optString("titleIcon", "");
        gameLevelInfo.titleLevel = jsonObject.optInt("titleLevel");
        gameLevelInfo.titleName = jsonObject.optString("titleName", "");
        return gameLevelInfo;
    }

    /**
     * Public, so a single user object can be parsed outside a full payload. Returns null only for
     * a null argument.
     */
    public static MultiPKUserInfo parseUserInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MultiPKUserInfo userInfo = new MultiPKUserInfo();
        userInfo.index = jsonObject.optInt("index");
        userInfo.nickname = jsonObject.optString("nickname", "");
        userInfo.linkId = jsonObject.optString("linkId", "");
        userInfo.pkValue = jsonObject.optLong("pkValue");
        userInfo.portrait = jsonObject.optString("portrait", "");
        userInfo.teamId = jsonObject.optInt("teamId");
        userInfo.userId = jsonObject.optLong("userId");
        userInfo.gender = jsonObject.optInt("gender");
        userInfo.isMvp = jsonObject.optInt("isMvp");
        userInfo.isXman = jsonObject.optInt("isXman");
        userInfo.streamSizeType = jsonObject.optInt("streamSizeType");
        userInfo.continuousWinCount = jsonObject.optInt("continuousWinCount");

        //获取titleInfo
        JSONObject gameGradeInfoJSON = jsonObject.optJSONObject("titleInfo");
        userInfo.titleInfo = parseGameLevelInfo(gameGradeInfoJSON);

        //add muteList
        JSONArray muteListJSON = jsonObject.optJSONArray("muteList");
        if (muteListJSON != null && muteListJSON.length() > 0) {
            userInfo.muteList = new ArrayList<>();
            for (int i = 0; i < muteListJSON.length(); i++) {
                // optLong yields 0 for an element that is not a number, so such entries are kept
                // as 0 rather than skipped.
                userInfo.muteList.add(muteListJSON.optLong(i));
            }
        }
        return userInfo;
    }
}
