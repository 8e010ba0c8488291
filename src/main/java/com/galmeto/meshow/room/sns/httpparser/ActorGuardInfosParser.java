/*
 * Parses a guard-list response into UserGuardInfo entries, each of which may carry a nested
 * GuardInfo. After a zero TagCode it reads maxCount and then each userGuardList item. For each
 * item it reads the guardInfo object and its three optional icon objects from their string form.
 * Any exception makes parse return -2, and items added before the failure stay in userGuards.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.GuardInfo;
import com.galmeto.meshow.struct.UserGuardInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorGuardInfosParser extends Parser {

	public ArrayList<UserGuardInfo> userGuards = new ArrayList<UserGuardInfo>();
	/**
	 * 32 holds only until a parse reaches the maxCount read, which overwrites it with getIntFrom's
	 * result whether or not the key is present.
	 */
	public int maxCount = 32;

	@Override
	public long parse(String json) {
		long tag = -1;
		try {
			JSONObject body = this.json = new JSONObject(json);

			// first, get tag
			if (body.has("TagCode")) {
				String sTag = body.getString("TagCode");
				tag = sTag != null ? Long.parseLong(sTag) : -1;
				if (tag != 0)
					return tag;

				maxCount = getIntFrom(body, "maxCount");

				if (body.has("userGuardList")) {
					// A userGuardList value that is not an array makes getJSONArray throw, so
					// parse returns -2 with no guards added.
					JSONArray guardJson = body.getJSONArray("userGuardList");
					for (int i = 0; i < guardJson.length(); i++) {
						JSONObject job = (JSONObject) guardJson.get(i);
						if (job != null) {
							UserGuardInfo userGuard = new UserGuardInfo();
							userGuard.setGuardId(getLongFrom(job, "userId"));
							userGuard.setPortrait(getStringFrom(job, "nickName"));
							userGuard.setAnchorName(getStringFrom(job, "portrait_path_128"));
							userGuard.setLevel(getIntFrom(job, "gender"));
							userGuard.setExpireTime(getLongFrom(job, "contribution"));
							userGuard.setOpen(getBooleanFrom(job,"inRoom"));
							if (job.has("guardInfo")) {
								// The value is re-parsed from getString, so this works whether
								// guardInfo is a nested object or a string that holds object text.
								JSONObject jsonObject = new JSONObject(job.getString("guardInfo"));
								GuardInfo guardInfo = new GuardInfo();
								guardInfo.setGuardId(getIntFrom(jsonObject, "guardId"));
								guardInfo.setGuardName(getStringFrom(jsonObject, "guardName"));
								guardInfo.setGuardLevel(getIntFrom(jsonObject, "guardLevel"));
								guardInfo.setGuardLeftTime(getLongFrom(jsonObject,"guardLeftTime"));
								// The icon objects are optional, and without one the matching
								// phone icon setter is not called.
								if (jsonObject.has("guardIcon")) {
									JSONObject guardIconJson = new JSONObject(jsonObject.getString("guardIcon"));
									guardInfo.setGuardPhoneIcon(getStringFrom(guardIconJson, "phone"));
								}
								guardInfo.setGuardCarId(getIntFrom(jsonObject,"guardCarId"));
								guardInfo.setGuardExpireTime(getLongFrom(jsonObject,"guardExpireTime"));
								if (jsonObject.has("guardYearIcon")) {
									JSONObject guardIconJson = new JSONObject(jsonObject.getString("guardYearIcon"));
									guardInfo.setGuardYearPhoneIcon(getStringFrom(guardIconJson, "phone"));
								}
								guardInfo.setGoldGuardLevel(getIntFrom(jsonObject,"goldGuardLevel"));
								guardInfo.setGoldGuardName(getStringFrom(jsonObject,"goldGuardName"));
								if (jsonObject.has("goldGuardIcon")) {
									JSONObject goldGuardIconJson = new JSONObject(jsonObject.getString("goldGuardIcon"));
									guardInfo.setGoldGuardPhoneIcon(getStringFrom(goldGuardIconJson, "phone"));
								}
								userGuard.setGuardInfo(guardInfo);
							}
							userGuards.add(userGuard);
						}
					}
				}
			}
		} catch (Exception e) {
			tag = -2;
			e.printStackTrace();
		}
		return tag;
	}
}
