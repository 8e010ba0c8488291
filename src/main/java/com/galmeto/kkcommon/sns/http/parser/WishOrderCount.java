/*
 * Reads TagCode from a JSON reply and, only when it is 0, copies three counts into private fields;
 * returns that tag, or -1 when TagCode is missing or parsing fails.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class WishOrderCount extends Parser{
	
	private int unApplyCount;
	private int unSendCount;
	private int hasSendCount;

	@Override
	public long parse(String result) {
		long lResultTag = -1;

		try {
			json = new JSONObject(result);
			if(json.has("TagCode")){
				String sReturnTag = json.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which the catch swallows, so
				// -1 is returned.
				lResultTag = sReturnTag != null ? Long.parseLong(sReturnTag) : -1;
				if(lResultTag == 0){
					unApplyCount = json.optInt("unApplyCount");
					unSendCount = json.optInt("unSendCount");
					hasSendCount = json.optInt("hasSendCount");
				}else {
					return lResultTag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lResultTag;
	}

}
