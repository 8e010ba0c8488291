/*
 * Fills one PKInfo from the pkInfo string in the message. parseData parses that string and hands
 * the object to parsePkInfo. parsePkInfo copies scalar fields, maps pkVersion to a round number
 * and parses up to six nested team strings through parseTeamInfo. Each team in turn parses its
 * fansList through parseFansList. Every nested block has its own try/catch, so a bad team string
 * leaves only that slot unset. The pkInfo object is created once with the parser and written in
 * place.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKFansInfo;
import com.galmeto.kkcommon.struct.PKInfo;
import com.galmeto.kkcommon.struct.PKTeamInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKInfoParser extends SocketBaseParser {
	private final String TAG = PKInfoParser.class.getSimpleName();

	//pkInfo数据
	public PKInfo pkInfo = new PKInfo();

	public PKInfoParser(JSONObject json) {		
		super(json);
	}

	/**
	 * Returns a new list, never null; a null or empty array gives an empty list. Each element has
	 * its own catch, so one bad element is skipped and later ones are still added.
	 */
	private ArrayList<PKFansInfo> parseFansList(JSONArray array) {
		ArrayList<PKFansInfo> list = new ArrayList<>();
		if (array == null || array.length() <= 0) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                    PKFansInfo info = new PKFansInfo();
                        info.userId = object.optLong("userId");
                        info.portrait = object.optString("portrait");
                        info.nickname = object.optString("nickname");
                    // The callback copies sendLevel into rank and richLevel into gender;
                    // publishLevel is not kept.
                    RoomNodeBinder.computeLevels(object, null,(richLevel, sendLevel, publishLevel) -> {
                        info.rank = sendLevel;
                        info.gender = richLevel;
                    });
					// contribution becomes score, and the gender key is then read into level,
					// separately from the gender field set by the callback.
					info.score = object.optLong("contribution");
					info.level = object.optInt("gender");
					list.add(info);
                    }
                } catch (JSONException e) {
                e.printStackTrace();
                }

		}
		return list;
	}

	/**
	 * Always returns a PKTeamInfo; a null object yields one with default field values. All keys
	 * use opt reads, so missing keys give 0 or an empty string instead of an error.
	 */
	private PKTeamInfo parseTeamInfo(JSONObject object) {
		PKTeamInfo info = new PKTeamInfo();
		if (object != null) {
			info.teamId = object.optLong("userId");
			// nickname is stored in icon and portrait in name.
			info.icon = object.optString("nickname");
			info.name = object.optString("portrait");
			info.points = object.optLong("giftId");
			info.totalScore = object.optLong("pkTotal");
			info.ranking = object.optInt("actorLevel");
			info.status = object.optInt("gender");
			info.streak = object.optInt("gameDan");
			info.memberCount = object.optInt("templateId");
			info.wins = object.optInt("winningStreakAmount");
            String fansInfoStr = object.optString("fansList");
            if (!TextUtils.isEmpty(fansInfoStr)) {
                try {
                    JSONArray fansArray = new JSONArray(fansInfoStr);
                    info.fans = parseFansList(fansArray);
                } catch (JSONException e) {
                    // A malformed fansList leaves fans at its default while every other team field
                    // is already set.
                    e.printStackTrace();
                }
            }
		}
		return info;
	}

	/**
	 * Null input returns without touching pkInfo. Otherwise every scalar field is overwritten,
	 * with 0, false or an empty string wherever a key is absent.
	 */
	protected void parsePkInfo(JSONObject json) {
		if (json == null) return;
		//common
        pkInfo.pkId = json.optInt("roomSource");
		pkInfo.duration = json.optInt("pkId");
		pkInfo.score = json.optInt("templateId");
		int pkVersion = json.optInt("pkVersion");
		// pkVersion 2 gives round 1, 3 gives round 2, and any other value, including 0 for a
		// missing key, gives round 0.
		if (pkVersion == 2) {
		    pkInfo.round = 1;
        } else if (pkVersion == 3) {
		    pkInfo.round = 2;
        } else {
		    pkInfo.round = 0;
        }
        //服务器是2是偶数 3是三局问题 (偶数代表一局 三代表二局)
		pkInfo.type = json.optInt("currentStage");
		pkInfo.endTime = json.optLong("robbTotal");
		pkInfo.punishStart = json.optLong("leftTime"); /*服务器发来的时间是还有多长时间*/
		pkInfo.winner = json.optInt("soundEngine");
		pkInfo.createTime = json.optLong("pkDuration");
		pkInfo.updateTime = json.optLong("keepDuration");
		pkInfo.startTime = json.optLong("keepLeftTime");
		pkInfo.punishEndTime = json.optLong("pkLeftTime"); /*服务器发来的时间是还有多长时间*/
        pkInfo.title = json.optString("pathPrefix");
        pkInfo.mode = json.optInt("happyPkType");
        // optBoolean yields false when openHappyLive is absent.
        pkInfo.isFinished = json.optBoolean("openHappyLive");

        //左边队伍
        String leftTeam = json.optString("leftTeamInfo");
        // Every team slot follows this pattern: an empty string is skipped, which keeps the slot's
        // previous value in pkInfo, while a parse error is printed and also leaves the slot as it
        // was.
        if (!TextUtils.isEmpty(leftTeam)) {
            try {
                JSONObject object = new JSONObject(leftTeam);
                // leftTeamInfo is stored in mvpTeam; the slots below store rightTeamInfo in
                // drawTeam, compereInfo in loserTeam, landlordInfo in leftTeam, peasantTopInfo in
                // winnerTeam and peasantBottomInfo in rightTeam.
                pkInfo.mvpTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //右边队伍
        String rightTeam = json.optString("rightTeamInfo");
        if (!TextUtils.isEmpty(rightTeam)) {
            try {
                JSONObject object = new JSONObject(rightTeam);
                pkInfo.drawTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		//主持信息
        String champTeam = json.optString("compereInfo");
        if (!TextUtils.isEmpty(champTeam)) {
            try {
                JSONObject object = new JSONObject(champTeam);
                pkInfo.loserTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //地主队伍
        String landlordTeam = json.optString("landlordInfo");
        if (!TextUtils.isEmpty(landlordTeam)) {
            try {
                JSONObject object = new JSONObject(landlordTeam);
                pkInfo.leftTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //农民队伍
        String topTeam = json.optString("peasantTopInfo");
        if (!TextUtils.isEmpty(topTeam)) {
            try {
                JSONObject object = new JSONObject(topTeam);
                pkInfo.winnerTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //农民队伍
        String bottomTeam = json.optString("peasantBottomInfo");
        if (!TextUtils.isEmpty(bottomTeam)) {
            try {
                JSONObject object = new JSONObject(bottomTeam);
                pkInfo.rightTeam = parseTeamInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void parseData() {
		String jsonStr = getString("pkInfo");
		// Only null returns early; an empty string reaches the JSONObject constructor, which
		// throws, and the catch leaves pkInfo unchanged.
		if (jsonStr == null) return;
        try {
            JSONObject object = new JSONObject(jsonStr);
            parsePkInfo(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void release() {
	}
	
}
