/*
 * Reads endTime and showMoney through the inherited getLong2 helper when TagCode is 0 or absent;
 * the parsed JSON stays in json until releaseJson clears it.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLuckIdParser extends Parser
{
	public long endTime;

	public long showMoney;

	public void releaseJson() {
		json = null;
	}

	@Override
	public long parse(String jsonStr)
	{
		long ret = -1;
		try
		{
			json = new JSONObject(jsonStr);
			if (json.has("TagCode"))
			{
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if (ret != 0)
				{
					return ret;
				}
			}
			// A reply without TagCode still reaches these reads, and ret stays -1.
			endTime = getLong2("endTime");
			showMoney = getLong2("showMoney");
		} catch (JSONException | NumberFormatException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
