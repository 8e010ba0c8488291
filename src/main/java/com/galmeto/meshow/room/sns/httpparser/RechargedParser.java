/*
 * Reads a recharge-status response into rechargeStatus and leftTime and updates the shared
 * first-recharge settings. Only a nonzero TagCode returns early. An absent TagCode does not stop
 * parsing, so the fields and settings are still updated and -1 is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.MeshowSetting;

import org.json.JSONObject;

public class RechargedParser extends Parser {
    public int rechargeStatus;
    public long leftTime;
    private final String isRechargedKey = "isRecharged";
    private final String leftTimeKey = "leftTime";


	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Long.parseLong(tagCode);
				}
				if (tag != 0) {
					return tag;
				}
			}
			// Also runs when TagCode is missing, so the settings change even on that path.
			if(json.has(isRechargedKey)){
                rechargeStatus = getInt2(isRechargedKey);
                // An isRecharged of exactly 1 clears both the first-recharge flag and the
                // guide-shown flag. Any other value, for example 0 or 2, sets the first-recharge
                // flag to true and leaves the guide flag alone.
                if(1 == rechargeStatus){
					MeshowSetting.getInstance().setFirstRechargeGuideShown(false);

                    CommonSetting.getInstance().setFirstRecharge(false);
                }else{
                    CommonSetting.getInstance().setFirstRecharge(true);
                }
			}
            if(json.has(leftTimeKey)){
                leftTime = getLong2(leftTimeKey);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}
}
