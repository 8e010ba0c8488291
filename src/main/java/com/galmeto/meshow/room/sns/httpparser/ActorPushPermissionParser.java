/*
 * Reads which push types are on from a response whose keys are type numbers. After a zero TagCode,
 * pushTypes lists 9, 17 and 29, in that order, for each key whose value is 1. getPushTypes returns
 * null until such a parse has run.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActorPushPermissionParser extends Parser {

	private ArrayList<Integer> pushTypes;

	public ArrayList<Integer> getPushTypes() {
		return pushTypes;
	}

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

				pushTypes = new ArrayList<Integer>();
				String type9 = String.valueOf(9);
				// A key present with a non-numeric value makes getInt throw, so parse returns -1
				// and pushTypes keeps only the types added before it.
				if (body.has(type9) && 1 == body.getInt(type9)) {
					pushTypes.add(9);
				}

				String type17 = String.valueOf(17);
				if (body.has(type17) && 1 == body.getInt(type17)) {
					pushTypes.add(17);
				}

				String type29 = String.valueOf(29);
				if (body.has(type29) && 1 == body.getInt(type29)) {
					pushTypes.add(29);
				}

			}
		} catch (Exception e) {
			tag = -1;
			e.printStackTrace();
		}
		return tag;
	}
}
