/*
 * Returns the reply's TagCode and records giftId when it is 0.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class ExchangeGiftParser extends Parser {

    private int giftId;

	@Override
	public long parse(String jsonString) {
		long r = -1;
		try{
			json = new JSONObject(jsonString);
			if(json.has("TagCode")){
				String tag = json.getString("TagCode");
				if( tag != null)
					r = Long.parseLong(tag);
				else
					r = -1;
				// giftId keeps its earlier value on a non-zero code and becomes 0 if the key is
				// absent.
				if(r == 0)
				{
					giftId = json.optInt("giftId");
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return r;
	}
}
