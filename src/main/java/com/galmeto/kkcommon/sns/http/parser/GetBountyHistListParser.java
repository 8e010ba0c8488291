/*
 * Parses a bounty history response into a count and a list of BonusRewardDetail records.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.BonusRewardDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBountyHistListParser extends Parser {

	public int count;
	public ArrayList<BonusRewardDetail> histories;

	@Override
	public long parse(final String jsonString) {

		long code = -1;
		try {
			json = new JSONObject(jsonString);
			// count and histories are read for any TagCode value, not only zero, as long as the
			// key is present.
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				code = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				count = getInt2("count");
				if (json.has("bountyHists")) {
					final JSONArray jsonArray = json.getJSONArray("bountyHists");
					// The list is created whenever bountyHists exists, so an empty array yields an
					// empty list rather than null.
					histories = new ArrayList<BonusRewardDetail>();

					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// A non-object element throws ClassCastException, and the catch ends
							// parsing with histories holding the entries added so far.
							JSONObject obj = (JSONObject) jsonArray.get(i);
							if (obj != null) {
								BonusRewardDetail detail = new BonusRewardDetail();
								// amount is stored in rewardType, type in rewardAmount and addTime
								// in rewardName.
								detail.rewardType = obj.optInt("amount");
								detail.rewardAmount = obj.optInt("type");
								detail.rewardName = obj.optString("addTime");// 时间
								histories.add(detail);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
