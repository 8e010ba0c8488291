/*
 * In parseData, reads the nested actorInfo string and, when it is non-empty, builds a UserProfile
 * with id, nickname, two portrait URLs and a room poster. ownerProfile stays null when actorInfo
 * is empty. An exception after the profile is created leaves it only partly filled.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.UserProfile;

import org.json.JSONObject;

public class ProgRoomOwnerParser extends SocketBaseParser {
	private final String TAG = "ProgRoomOwnerParser";

	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String portraitKey = "portrait";
	private final String pathPrefixKey = "pathPrefix";
	private final String posterKey = "poster_path_1280";

	public UserProfile ownerProfile;

    public ProgRoomOwnerParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseData() {
		// This read sits outside the try, so it relies on json being non-null when parseData runs.
		String actorInfo = json.optString("actorInfo");
		if (TextUtils.isEmpty(actorInfo)) return;
		try {
			JSONObject object = new JSONObject(actorInfo);
            ownerProfile = new UserProfile();
            ownerProfile.setUserId(object.optInt(userIdKey));
            ownerProfile.setNickName(object.optString(nicknameKey));
            String pathPrefix = null;
            if (object.has(pathPrefixKey)) {
                pathPrefix = object.optString(pathPrefixKey);
            }
            if(object.has(portraitKey) && object.optString(portraitKey) != null) {
                // URL is prefix + portrait + "!60", with Global.getAresUrl() as the prefix when
                // pathPrefix is absent or empty; e.g. pathPrefix "p/" and portrait "a.jpg" give
                // "p/a.jpg!60".
                ownerProfile.setPortrait256Url((TextUtils.isEmpty(pathPrefix) ? Global.getAresUrl() : pathPrefix )
                        + object.optString(portraitKey) + "!60");
                if(ownerProfile.getPortrait256Url() != null) {
                    // The 640 URL is derived from the 60 one, e.g. "p/a.jpg!60" becomes
                    // "p/a.jpg!640"; replace changes every "!60" in the string, not only the
                    // suffix.
                    ownerProfile.setPortrait640Url(ownerProfile.getPortrait256Url().replace("!60", "!640"));
                }
            }

            if(object.has(posterKey) && object.optString(posterKey) != null) {
                ownerProfile.setRoomPoster(object.optString(posterKey));
            }
        } catch (Exception e) {
			e.printStackTrace();
		}

    }

}
