/*
 * Checks a payment response and keeps it in response. On TagCode 0 it strips status and order
 * fields, so response holds only the remaining payment data. On any other code it reads maxamount
 * into maxAmount and returns that code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息Parser
 */
public class PayecoInfoParser extends Parser{
	
	public JSONObject response;
	public int maxAmount;

	/**
	 * 解析http 格式
	 */
	@Override
	public long parse(String content) {
		try {
			// A body that is not JSON or a TagCode that is not a number gives -103.
			response = new JSONObject(content);
			
			long tag = -1;
			if (response.has("TagCode")) {
				String tempTag = response.getString("TagCode");
				tag = tempTag != null ? Long.parseLong(tempTag) : -1;
				// Keys are removed only on success. Removing an absent key returns null in
				// org.json and changes nothing.
				if (tag == 0) {
					response.remove("TagCode");
					response.remove("orderId");
					response.remove("callback");
					response.remove("TransCode");
					response.remove("RetMsg");
					response.remove("RetCode");
					return 0;
				}
				// optInt gives 0 when maxamount is absent, so a code of 5 without the key leaves
				// maxAmount at 0.
				maxAmount = response.optInt("maxamount");
			}
			
			// -1 when TagCode is missing, with response still holding the whole body.
			return tag;
		}
		catch(JSONException | NumberFormatException e)		{
			e.printStackTrace();
		}
		return -103;
	}
}
