/*
 * Collects the rich ranking from a JSON reply. When TagCode is 0, each element of richRankDTOList
 * becomes a DateSeat through DateParseUtil.parseDateSeat and is appended to richRankList, and null
 * results are skipped. The list is created with the parser and never cleared, so reuse appends.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.DateSeat;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.sns.socketparser.DateParseUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateSongRichRankParser extends Parser {
	public ArrayList<RoomMember> richRankList = new ArrayList<RoomMember>();

	@Override
	public long parse(String jsonStr) {
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.optString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
			}

			if (ret == 0) {
				// optString gives an empty string, not null, for a missing key. JSONArray then
				// rejects that text, and the inner catch leaves the list unchanged with ret still
				// 0.
				String richRankListStr = json.optString("richRankDTOList");
				if (richRankListStr != null) {
					try {
						JSONArray jaArray = new JSONArray(richRankListStr);
						for (int i = 0; i < jaArray.length(); ++i) {
							// An element that is not an object makes this cast throw
							// ClassCastException, which the outer catch handles; members added
							// earlier stay in the list.
							JSONObject jobj = (JSONObject) jaArray.get(i);
							DateSeat member = DateParseUtil.parseDateSeat(jobj);
							if (member != null) {
								richRankList.add(member);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
