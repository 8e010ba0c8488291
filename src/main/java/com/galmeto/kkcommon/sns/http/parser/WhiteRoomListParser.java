/*
 * Reads a JSON reply and, when Parser.parseCode reports 0 and the userIds array is non-empty,
 * appends each id to whiteRoomUserIds and hands that list to the shared CommonSetting instance.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.CommonSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteRoomListParser extends Parser {

	public ArrayList<Long> whiteRoomUserIds = new ArrayList<Long>();

	@Override
	public long parse(String result) {
		try {
			json = new JSONObject(result);
			long tagCode = Parser.parseCode(result);
			if (tagCode != 0) {
				return tagCode;
			}
			JSONArray personIds = json.optJSONArray("userIds");
			if (personIds != null && personIds.length() > 0) {
				for (int i=0;i< personIds.length();i++) {
					// optLong gives 0 for an entry that is not a number, so such an entry is
					// stored as 0.
					Long userId = personIds.optLong(i);
					whiteRoomUserIds.add(userId);
				}
				CommonSetting.getInstance().setWhiteRoomList(whiteRoomUserIds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getResultCode();
	}
}
