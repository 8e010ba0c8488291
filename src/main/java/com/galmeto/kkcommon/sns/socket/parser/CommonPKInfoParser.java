/*
 * Builds a CommonPKInfo from a PK status socket message, including nested stage timings and two
 * team summaries. parseBody copies top-level values, parses stageInfo, sourceTeamInfo and
 * targetTeamInfo as separate JSON strings, and hands each team object with the shared pathPrefix
 * to parseTeamInfo. Several keys land in fields with different names, so follow the mapping in the
 * code rather than the names. A JSONException stops parsing at that point and leaves pkInfo partly
 * filled, which getPkInfo still returns.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.CommonPKInfo;
import com.galmeto.kkcommon.struct.CommonPKTeamInfo;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPKInfoParser extends SocketBaseParser {

	private static final String logTag = CommonPKInfoParser.class.getSimpleName();

	private CommonPKInfo pkInfo;

	private String pkIdKey = "pkId";    //pk ID
	private String pkTypeKey = "pkType";
	private String currentStageKey = "currentStage";
	private String leftTimeKey = "leftTime";    //pk倒计时
	private String musicIdKey = "musicId";
	private String stageInfoKey = "stageInfo";    //stageInfo Json, 包括 readyStageDuration, pKingDuration, punishDuration
	private String readyStageDurationKey = "readyStageDuration";    //倒计时间
	private String pKingDurationKey = "pKingDuration";    //PK时长
	private String punishDurationKey = "punishDuration";    //惩罚时长
	private String sourceTeamInfoKey = "sourceTeamInfo";
	private String targetTeamInfoKey = "targetTeamInfo";

	private String userIdKey = "userId";
	private String nicknameKey = "nickname";
	private String pathPrefixKey = "pathPrefix";
	private String portraitKey = "portrait";
	private String actorLevelKey = "actorLevel";
	private String pkTotalKey = "pkTotal";

	public CommonPKInfo getPkInfo() {
		return pkInfo;
	}

	public CommonPKInfoParser(JSONObject json) {
		super(json);
	}

	@Override
	public void parseBody() {
		Log.logTaskMessage(logTag, "jo : " + json);

		try {
			pkInfo = new CommonPKInfo();
			pkInfo.pkId = getLong(pkIdKey);   //pk ID
			// pkType is stored in status, currentStage in rightScore, leftTime in duration and
			// musicId in startTime.
			pkInfo.status = getInt(pkTypeKey);
			pkInfo.rightScore = getInt(currentStageKey);
			pkInfo.duration = getInt(leftTimeKey);  //pk倒计时
			pkInfo.startTime = getLong(musicIdKey);
			String pathPrefix = getString(pathPrefixKey);  //path前缀
			String stageInfoJson = getString(stageInfoKey);    //stageInfo Json
			// stageInfo is a JSON string; readyStageDuration goes to countdown, pKingDuration to
			// pkType and punishDuration to leftScore, each 0 when absent.
			if(stageInfoJson != null){
				JSONObject jo = new JSONObject(stageInfoJson);
				pkInfo.countdown = jo.optInt(readyStageDurationKey);     //倒计时间
				pkInfo.pkType = jo.optInt(pKingDurationKey);     //PK时长
				pkInfo.leftScore = jo.optInt(punishDurationKey);     //惩罚时长
			}
			String sourceTeamJson = getString(sourceTeamInfoKey);  //主播团队信息 Json
			// sourceTeamInfo becomes rightTeam, while targetTeamInfo below becomes leftTeam.
			if(sourceTeamJson != null) {
				JSONObject jo = new JSONObject(sourceTeamJson);
				pkInfo.rightTeam = parseTeamInfo(pathPrefix, jo);
			}
			String targetTeamJson = getString(targetTeamInfoKey);  //主播团队信息 Json
			if(targetTeamJson != null) {
				JSONObject jo = new JSONObject(targetTeamJson);
				pkInfo.leftTeam = parseTeamInfo(pathPrefix, jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps userId to teamId, nickname to teamAvatar, actorLevel to score and pkTotal to
	 * memberCount; teamName is pathPrefix followed by portrait only when portrait is non-empty,
	 * e.g. prefix P and portrait a.png give Pa.png, otherwise it stays unset. Returns null only
	 * for a null object, which the callers here never pass.
	 */
	private CommonPKTeamInfo parseTeamInfo(String pathPrefix, JSONObject jo) {
		if (jo == null) {
			return null;
		}
		CommonPKTeamInfo teamInfo = new CommonPKTeamInfo();
		teamInfo.teamId = jo.optLong(userIdKey);   // 团队ID
		teamInfo.teamAvatar = jo.optString(nicknameKey);
		String portrait = jo.optString(portraitKey);   //头像url
		if (!TextUtils.isEmpty(portrait)) {
			teamInfo.teamName = pathPrefix + portrait;  //团队url
		}
		teamInfo.score = jo.optInt(actorLevelKey);

		teamInfo.memberCount = jo.optInt(pkTotalKey);
		return teamInfo;
	}
}
