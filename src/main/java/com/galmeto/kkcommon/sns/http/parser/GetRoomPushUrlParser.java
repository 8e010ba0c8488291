/*
 * Builds the stream push address from a room push response. When the TagCode is non-zero it keeps
 * the server's error text instead, which getMessage then returns.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class GetRoomPushUrlParser extends Parser{

	private final String pushStreamName = "pushStream";
	private final String pushCodeName = "pushCode";
	private final String errorMsgName = "errorMsg";
	private final String redirectName = "redirect";
	private final String cdnTypeName = "cdnType";

	public String pushUrl;
	private String errorMsg;
	public int redirect;
	public int cdnType;

	@Override
	public long parse(String jsonStr) {
		Log.logWarning("TEST", "RoomRePushUrlParser ****  jsonStr = " + jsonStr);

		long code = -1;
		try {
			// A local object is parsed here, so the inherited json field is not set by this
			// parser.
			JSONObject json = new JSONObject(jsonStr);
			if (!json.has("TagCode")) {
				return code;
			}
			String tagCodeStr = json.getString("TagCode");
			if (tagCodeStr != null) {
				code = Long.parseLong(tagCodeStr);
			}
			if (code != 0) {
				if (json.has(errorMsgName)) {
					errorMsg = json.getString(errorMsgName);
				}
			} else {
				if (json.has(pushStreamName)) {
					pushUrl = json.getString(pushStreamName) + "/";
				}
				if (json.has(pushCodeName)) {
					pushUrl = pushUrl + json.getString(pushCodeName);
				}
				if (json.has(redirectName)) {
					redirect = json.getInt(redirectName);
				}
				if (json.has(cdnTypeName)) {
					cdnType = json.getInt(cdnTypeName);
				}
			}
		} catch (Exception e) {
			// Any failure, including a non-numeric TagCode, ends parsing and returns the code
			// reached so far, which is -1 if TagCode was never converted.
			e.printStackTrace();
		}
		return code;
	}

	@Override
	public String getMessage() {
		return errorMsg;
	}

}
