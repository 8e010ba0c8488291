/*
 * Posts a voice type and text content to /gift/voiceGift/voiceTest on HTTP_SERVER_NEW and reads
 * back one string under the key voiceUrl.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 *	试听音频礼物
 */
public class AudioGiftVoiceTryReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {

    @HttpParam
	private int voiceType; //语音的类型
    @HttpParam
	private String content;
	
	@Override
	public SingleValueParser<String> createParser() {
		return new SingleValueParser<String>() {

			@Override
			public String getValueKey() {
				return "voiceUrl";
			}
		};
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// Builds a new two-element array holding 0 and 9015 on each call, so a caller that changes
		// the array does not affect later calls.
		return new long[]{0L, 9015L};
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}
	
	@Override
	protected String getOverrideDesc() {
		return "/gift/voiceGift/voiceTest";
	}

    @Override
	public boolean isDebugOnly() {
		return true;
	}
}
