/*
 * Reads the playback settings and stream address of a room. The TagCode is stored through
 * setResultCode, and the method returns getResultCode rather than a local variable.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomUrlParser extends Parser {

	public int openPlatform;// 平台
	public int cdnType;// CDN类型
	public boolean redirect = true;// 是否需要跳转
    public int sourceType;
    public String liveStream;
    public String streamUrl;

    public GetRoomUrlParser(int sourceType) {
        this.sourceType = sourceType;
    }

	@Override
	public long parse(String josnString) {

		try {

			if (!TextUtils.isEmpty(josnString)) {
				JSONObject jsonObject = new JSONObject(josnString);
				// A missing, empty or non-numeric TagCode leaves the result code unchanged, and
				// the other fields are still read.
				String errTag = jsonObject.optString("TagCode", null);
				if (!TextUtils.isEmpty(errTag)) {
					try {
						setResultCode(Long.parseLong(errTag));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				openPlatform = jsonObject.optInt("openPlatform");
				cdnType = jsonObject.optInt("cdnType", 1);
				// redirect is true when the key is absent or equals 1, and false for any other
				// number.
				redirect = jsonObject.optInt("redirect", 1) == 1 ? true : false;
                liveStream = jsonObject.optString("liveStream", null);
                if (!TextUtils.isEmpty(liveStream)) {
                    String[] result = liveStream.split("\\?");
                    streamUrl = result[0];
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getResultCode();
	}

}
