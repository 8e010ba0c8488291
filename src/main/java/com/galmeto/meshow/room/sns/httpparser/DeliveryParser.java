/*
 * Parses a top-level JSON array into DeliveryInfo entries. It returns 0 when the text parses and
 * -1 when the text is empty or fails to parse. isSuccess depends on the inherited getResultCode
 * being 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.room.struct.DeliveryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryParser extends Parser{
	
	public ArrayList<DeliveryInfo> deliveryList;

	@Override
	public boolean isSuccess() {
		return getResultCode() == 0;
	}

	@Override
	public long parse(String jsonStr) {
		if(TextUtils.isEmpty(jsonStr))
		{
			return -1;
		}
		long ret = -1;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			if(jsonArray.length() > 0){
				// An empty array leaves deliveryList null (or holding an earlier parse's list),
				// yet ret is still 0.
				deliveryList = new ArrayList<DeliveryInfo>();
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject  = jsonArray.getJSONObject(i);
					if(jsonObject != null){
						DeliveryInfo deliveryInfo = new DeliveryInfo();
						deliveryInfo.companyName = jsonObject.optString("code");
						deliveryInfo.trackingNumber = jsonObject.optString("name");
						deliveryList.add(deliveryInfo);
					}
				}
			}
			ret = 0;
		} catch (Exception e) {
			// Entries added before the exception remain in the newly created list.
			ret = -1;
		}
		return ret;
	}

}
