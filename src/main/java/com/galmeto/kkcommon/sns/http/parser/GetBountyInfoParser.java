/*
 * Reads four bounty figures into a new BonusRewardInfo whenever TagCode is present, whatever its
 * value.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.BonusRewardInfo;

import org.json.JSONObject;

public class GetBountyInfoParser extends Parser {

	public BonusRewardInfo info;

	@Override
	public long parse(final String jsonString) {

		long code = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				code = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;

				// A fresh object replaces info on each such parse. The fields map as follows:
				// bountyAmount to rewardTime, totalBountyAmount to rewardMoney, newUserCount to
				// rewardState and cashUserCount to rewardCount.
				info = new BonusRewardInfo();
				info.rewardTime = getLong2("bountyAmount"); // 领取金额
				info.rewardMoney = getLong2("totalBountyAmount"); // 累计领取金额
				info.rewardState = getInt2("newUserCount");
				info.rewardCount = getInt2("cashUserCount");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

}
