/*
 * Reads family membership fields from a response. A non-zero TagCode is returned at once. A
 * missing TagCode leaves the result at -1, but the fields are still read.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class UserFamilyParser extends Parser {

    public int memberState;
    public int memberGrade;
    public int familyId;
    public String familyName;

	@Override
	public long parse(String response) {
		long ret = -1;
		try {
			json = new JSONObject(response);
			if (json.has("TagCode")) {
				String tagCodeString = json.getString("TagCode");
				if (tagCodeString != null)
					ret = Long.parseLong(tagCodeString);
				if (ret != 0)
					return ret;
			}
			// Each field is set only when its key is present; an exception returns ret as it
			// stood, 0 once a zero TagCode was read.
			if (json.has("memberState"))
				memberState = getInt2("memberState");
            if (json.has("memberGrade"))
                memberGrade = getInt2("memberGrade");
			if (json.has("familyId"))
				familyId = getInt2("familyId");
            if (json.has("familyName"))
                familyName = getString("familyName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
