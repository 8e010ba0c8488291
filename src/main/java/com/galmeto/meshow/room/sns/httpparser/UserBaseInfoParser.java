/*
 * Builds a UserProfile from a user info response. It sets the basic fields and a portrait URL
 * joined with pathPrefix, merges medals from userMedal and userMedalList, and then passes the
 * profile and the raw JSON to RoomNodeBinder.bindUserProfile. A nonzero TagCode is returned at
 * once.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.socket.parser.RoomNodeBinder;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserBaseInfoParser extends Parser {

	private UserProfile userProfile;
	private final String logTag = "UserBaseInfoParser",
				userIdKey = "userId",
				nicknameKey = "nickname",
				genderKey = "gender",
				cityIdKey = "cityId",
				birthdayKey = "birthday",
				propsKey = "props",
				portrait128Key = "portrait_path_128",
				actorLevelKey = "actorLevel",
				richLevelKey = "richLevel",
				userMedalKey="userMedal",
				userMedalListKey="userMedalList",
				pathPrefixKey="pathPrefix";

	@Override
	public long parse(String jsonString) {
		Log.logTaskMessage(logTag, jsonString);
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag != 0) {
					return tag;
				}
				String pathPrefix = getString(pathPrefixKey);
				userProfile = new UserProfile();
				userProfile.setUserId(getLong2(userIdKey));
				userProfile.setNickName(getString(nicknameKey));
				// The portrait URL is the prefix followed by the relative path; for example, "p/"
				// and "a.jpg" give "p/a.jpg".
				userProfile.setPortrait128Url(pathPrefix + getString(portrait128Key));
				userProfile.setSex(getInt2(genderKey));
				userProfile.setCityId(getInt2(cityIdKey));
				userProfile.actorLevel = getInt2(actorLevelKey);
				userProfile.setBirthday(getString(birthdayKey));

				ArrayList<UserMedal> medal=null;
				//解析用户徽章
				if(json.has(userMedalKey)){
					String medalData=json.getString(userMedalKey);
					if(medalData!=null){
						medal = HtmlParser.parseMedalList(medalData);
					}
				}

				// Entries from userMedalList are appended after those from userMedal. With only
				// one of the two keys present, that key's list is used alone.
				if (json.has(userMedalListKey)) {
					String medalData = json.getString(userMedalListKey);
					if (medal == null) {
						medal = HtmlParser.parseMedalList(medalData);
					} else {
						medal.addAll(HtmlParser.parseMedalList(medalData));
					}
				}
				// Without either key, setMedalList is not called and the profile keeps its default
				// medal list.
				if(medal!=null) {
					userProfile.setMedalList(medal);
				}
				// Runs after the medals are set and receives the full response object.
				RoomNodeBinder.bindUserProfile(userProfile,json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// Returns 0 both on success and when TagCode is missing, and -1 on any exception. The
		// result therefore carries TagCode only when it is nonzero.
		return 0;
	}
}
