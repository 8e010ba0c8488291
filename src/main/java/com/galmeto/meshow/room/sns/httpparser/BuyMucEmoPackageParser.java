/*
 * Returns the reply's TagCode as a number and stores nowPrice in currentPrice, without checking
 * the code first; any failure is printed and the value read so far is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class BuyMucEmoPackageParser extends Parser{
	/**
	 * Keeps its previous value when a reply lacks nowPrice.
	 */
	public long currentPrice;
	@Override
	public long parse(String jsonStr) {
		long ret = -1;
		try {
			JSONObject json = new JSONObject(jsonStr);
			if( json.has("TagCode")){
				String value = json.getString("TagCode");
				ret = value != null ? Long.parseLong(value)
						: -1;
			}
			if( json.has("nowPrice")){
				currentPrice = json.getLong("nowPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
