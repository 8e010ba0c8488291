/*
 * Fills teamPkInfo from a team PK socket message in one parse pass. Top-level keys go into the
 * info's scalar fields, topFansInfoDTO is mapped by Gson into topFan when non-empty, and
 * teamInfoDTOList is a JSON array string of teams, each holding its own array string of members.
 * The team list is created only when that string is non-empty, so teams stays null otherwise.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.TeamPKFansInfo;
import com.galmeto.kkcommon.struct.TeamPKInfo;
import com.galmeto.kkcommon.struct.TeamPKTeamInfo;
import com.galmeto.kkcommon.struct.TeamPKUserInfo;
import com.galmeto.kkcommon.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPKInfoParser extends SocketBaseParser {
    private final String logTag = TeamPKInfoParser.class.getSimpleName();
    public TeamPKInfo teamPkInfo = new TeamPKInfo();

    public TeamPKInfoParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        //info
        teamPkInfo.rank = getInt("teamPkId");
        teamPkInfo.type = getInt("templateId");
        teamPkInfo.duration = getInt("pkState");
        teamPkInfo.endTime = getLong("pkLeftTime");
        teamPkInfo.startTime = getLong("pkTime");
        teamPkInfo.title = getString("pathPrefix");
        teamPkInfo.finished = getBoolean("openHappyLive");
        //teams
        String teamInfoS = getString("teamInfoDTOList");
        String fansInfoS = getString("topFansInfoDTO");
        if (!TextUtils.isEmpty(fansInfoS)) {
            teamPkInfo.topFan = GsonUtil.fromJson(fansInfoS, TeamPKFansInfo.class);
        }

        // Returning here leaves teams null; topFan has already been set by then.
        if (TextUtils.isEmpty(teamInfoS)) return;
        try {
            JSONArray teams = new JSONArray(teamInfoS);
            // The list is created before the loop, so a JSON error partway through keeps the teams
            // already added.
            teamPkInfo.teams = new ArrayList<>();
            for (int i = 0 ; i < teams.length(); i++) {
                JSONObject team = teams.getJSONObject(i);
                if (team == null) continue;
                TeamPKTeamInfo teamPKTeamInfo = new TeamPKTeamInfo();
                // Team and member fields use opt reads, so absent values become 0 or the empty
                // string instead of -1.
                teamPKTeamInfo.teamId = team.optLong("teamId");
                teamPKTeamInfo.teamScore = team.optLong("total");
                teamPKTeamInfo.teamRank = team.optInt("result");
                //userinfos
                String userInfoS = team.optString("userInfoDTOList");
                // An absent member list reads as the empty string and leaves members null; for
                // example [{"teamId":3,"total":120,"result":1}] yields one team with id 3, score
                // 120, rank 1 and no members.
                if (!TextUtils.isEmpty(userInfoS)) {
                    JSONArray userInfos = new JSONArray(userInfoS);
                    teamPKTeamInfo.members = new ArrayList<>();
                    for (int j = 0 ; j < userInfos.length(); j++) {
                        JSONObject userInfo = userInfos.getJSONObject(j);
                        if (userInfo == null) continue;
                        TeamPKUserInfo teamPKUserInfo = new TeamPKUserInfo();
                        teamPKUserInfo.userId = userInfo.optLong("userId");
                        teamPKUserInfo.nickname = userInfo.optString("nickname");
                        teamPKUserInfo.portrait = userInfo.optString("portrait");
                        teamPKUserInfo.position = userInfo.optInt("gender");
                        teamPKUserInfo.richLevel = userInfo.optInt("userType");
                        teamPKUserInfo.seatIndex = userInfo.optInt("num");
                        teamPKUserInfo.level = userInfo.optInt("position");
                        teamPKUserInfo.total = userInfo.optLong("total");
                        teamPKUserInfo.userRole = userInfo.optInt("templateId");
                        teamPKTeamInfo.members.add(teamPKUserInfo);
                    }
                }
                teamPkInfo.teams.add(teamPKTeamInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void afterParse() {}
}
