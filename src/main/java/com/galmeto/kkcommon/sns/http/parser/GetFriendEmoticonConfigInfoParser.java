/*
 * Parses a friend emoticon config response in which emoticons is a JSON array string. Each element
 * becomes a DateEmoji whose icon and resource paths are prefixed with the response-level domain.
 * Results go into the public emoticons list when TagCode is zero.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.DateEmoji;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendEmoticonConfigInfoParser extends Parser {

	private final String tag = "GetFriendEmoticonConfigInfoParser";

	private String domainKey = "domain";
	private String emoticonsKey = "emoticons";
	private String idKey = "id";
	private String nameKey = "name";
	private String iconKey = "icon";
	private String resourceKey = "resource";
	private String versionKey = "version";

	public ArrayList<DateEmoji> emoticons;
	private String domain;

	@Override
	public long parse(final String jsonStr) {
		Log.logNetwork(tag, "jsonStr:" + jsonStr);
		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				long tagCode = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				if (tagCode != 0)
					return tagCode;
				String emoticonsString = getString(emoticonsKey);
				// domain is read before the loop because every item's paths are built from it.
				domain = getString(domainKey);

				if (!TextUtils.isEmpty(emoticonsString)) {
					JSONArray valueArray = new JSONArray(emoticonsString);
					JSONObject obj;
					// An empty array leaves emoticons as it was instead of creating an empty list.
					if (valueArray.length() > 0) {
						emoticons = new ArrayList<DateEmoji>();
						for (int i = 0; i < valueArray.length(); i++) {
							obj = valueArray.getJSONObject(i);
							if (obj != null) {
								DateEmoji emoticonInfo = new DateEmoji();
								emoticonInfo.resourceId = obj.optLong(idKey);
								// name goes into emojiUrl, while icon goes into emojiName below.
								emoticonInfo.emojiUrl = obj.optString(nameKey);
								// Without a domain, emojiName and resourceUrl are left unset; with
								// domain cdn/ and icon a.png, emojiName becomes cdn/a.png.
								if (!TextUtils.isEmpty(domain)) {
									emoticonInfo.emojiName = domain + obj.optString(iconKey);
									emoticonInfo.resourceUrl = domain + obj.optString(resourceKey);
								}
								emoticonInfo.version = obj.optLong(versionKey);
								emoticons.add(emoticonInfo);
							}
						}
					}
				}
				code = tagCode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
