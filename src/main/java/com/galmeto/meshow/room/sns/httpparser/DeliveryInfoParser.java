/*
 * Maps the whole JSON reply onto a DeliveryInfo with GsonUtil when TagCode is 0 or absent;
 * getDeliveryInfo returns that object, or null if mapping never ran.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.room.struct.DeliveryInfo;

import org.json.JSONObject;

public class DeliveryInfoParser extends Parser{
	
	private DeliveryInfo deliveryInfo;

	@Override
	public long parse(String jsonStr) {
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if(ret != 0){
					return ret;
				}
			}
			// The raw reply text is mapped, and a reply without TagCode still reaches this step
			// while -1 is returned.
			deliveryInfo = GsonUtil.fromJson(jsonStr, DeliveryInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

}
