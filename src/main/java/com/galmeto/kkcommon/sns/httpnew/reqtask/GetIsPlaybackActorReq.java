/*
 * Asks the server whether an actor is a playback actor and reads the Boolean found under the
 * response's isPlaybackActor key. The request goes to a fixed path on HTTP_SERVER_NEW.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetIsPlaybackActorReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    /**
     * The no-arg constructor never assigns this field, so it stays 0 unless the caller sets it
     * before the task is sent.
     */
    @HttpParam
    public long actorId;

    public GetIsPlaybackActorReq() {
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "isPlaybackActor";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/isPlaybackActor";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
