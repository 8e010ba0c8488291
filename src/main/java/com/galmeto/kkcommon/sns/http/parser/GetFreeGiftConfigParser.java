/*
 * Extracts a free gift id from a config response whose value field is a JSON array string.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFreeGiftConfigParser extends Parser {

	private String keyField = "key";
	private String valueField = "value";
	private String describeField = "describe";
	private String versionField = "version";
	
	private String giftIdKey = "giftId";
	public int giftId;
	
	@Override
	public long parse(final String jsonStr) {
		long code = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				final String tagCodeStr = json.getString("TagCode");
				long tagCode = (tagCodeStr != null) ? Long.parseLong(tagCodeStr) : -1;
				if (tagCode != 0)
					return tagCode;	
				
				String valueJson = getString(valueField);
				// An empty value leaves giftId unchanged but still returns 0.
				if (!TextUtils.isEmpty(valueJson))
				{
					JSONArray valueArray = new JSONArray(valueJson);
					JSONObject obj;
					// Each element overwrites giftId, so the last one wins:
					// [{giftId:1},{giftId:2}] leaves 2.
					for (int i = 0; i < valueArray.length(); i++) {
						obj = valueArray.getJSONObject(i);
						if (obj != null) {
							giftId = obj.optInt(giftIdKey);
						}
					}
				}
				code = tagCode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

}
