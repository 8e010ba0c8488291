/*
 * Reads a ticket count, a url and a description from a JSON reply after checking TagCode, and
 * returns that code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBarParser extends Parser{

	private final String logTag = "CheckBarParser";
	public int ticketNum;
	public String url;
	public String desc;
	
	@Override
	public long parse(String jsonStr) {
		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = getString("TagCode");
				// An empty TagCode, like a missing one, leaves -1, which the next check returns
				// before any field is read.
				ret = !TextUtils.isEmpty(code) ? Long.parseLong(code) : -1;
			}
			if (ret != 0) return ret;
			// The fallbacks, -1 for ticketNum and null for url and desc, mark fields absent from
			// the reply.
			ticketNum = json.optInt("ticketNum", -1);
			url = json.optString("url", null);
			desc = json.optString("desc", null);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
