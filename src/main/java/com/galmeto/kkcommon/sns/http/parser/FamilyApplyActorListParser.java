/*
 * Parses a reply whose TagCode is 0 into FamilyApplyActorInfo entries, one per element of
 * actorList, and also reads the overall count. Entries are appended to the public actors list,
 * which is created with the parser and never cleared. Reusing one parser therefore accumulates
 * entries across replies.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.FamilyApplyActorInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyApplyActorListParser extends Parser {
	public ArrayList<FamilyApplyActorInfo> actors = new ArrayList<FamilyApplyActorInfo>();
	public int count;
	@Override
	public long parse(String jsonString) {
		long r = -1;
		try {
			// Uses a local JSONObject, so the inherited json field is not set.
			JSONObject json =  new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tag = json
						.getString("TagCode");
				if (tag != null)
					r = Long.parseLong(tag);
				else
					r = -1;
			}
			// Nothing beyond the code is read when it is missing (-1) or non-zero.
			if(r==0){
				if(json.has("actorList")){
					JSONArray jsonArray = json.getJSONArray("actorList");
					JSONObject object = null;
					for(int i=0;i<jsonArray.length();i++){
					    object = (JSONObject)jsonArray.get(i);
						if (object != null) {
							FamilyApplyActorInfo familyApplyActorInfo = new FamilyApplyActorInfo();
							// Each value is copied with an opt getter, which gives 0 or an empty
							// string for an absent key; the key-to-field pairings are exactly as
							// written below.
							familyApplyActorInfo.userId = object.optLong("userId");
							familyApplyActorInfo.avatar = object.optString("realName");
							familyApplyActorInfo.nickname = object.optString("nickName");
							familyApplyActorInfo.familyId = object.optLong("applyTime");
							familyApplyActorInfo.reason = object.optString("portrait_path_original");
							familyApplyActorInfo.sex = object.optInt("actorLevel");
							familyApplyActorInfo.applyTime = object.optLong("fansCount");
							familyApplyActorInfo.roomId = object.optLong("state");
							// status and level are set only when gender and richLevel exist;
							// otherwise they keep FamilyApplyActorInfo's defaults.
							if (object.has("gender")) {
								familyApplyActorInfo.status = object.getInt("gender");
							}
							if(object.has("richLevel")) {
								familyApplyActorInfo.level = object.getInt("richLevel");
							}
							actors.add(familyApplyActorInfo);
						}
					}
				}
				// count keeps its previous value when the key is absent.
				if(json.has("count")){
					count = json.getInt("count");
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, so a non-numeric TagCode or a non-object list element
			// propagates to the caller.
			e.printStackTrace();
		}
		return r;
	}



}
