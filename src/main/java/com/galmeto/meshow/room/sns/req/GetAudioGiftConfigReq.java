/*
 * Loads the voice-gift configuration for roomId from /gift/voiceGift/getVoiceGiftConfig on the
 * HTTP_SERVER_NEW host. The reply is parsed as one AudioGiftConfigInfo object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.AudioGiftConfigInfo;

public class GetAudioGiftConfigReq extends HttpTaskV2ErrorToast<ObjectValueParser<AudioGiftConfigInfo>> {
    @HttpParam
    private long roomId;

    @Override
    public ObjectValueParser<AudioGiftConfigInfo> createParser() {
        // The empty anonymous subclass fixes AudioGiftConfigInfo as the superclass type argument,
        // which is kept in the class file.
        return new ObjectValueParser<AudioGiftConfigInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/gift/voiceGift/getVoiceGiftConfig";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
