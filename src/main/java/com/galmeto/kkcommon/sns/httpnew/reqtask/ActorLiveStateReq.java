/*
 * Reports an actor's live activity status for the current broadcast. The type and status values
 * are fixed at construction and marked with @HttpParam. The overrides give the base task its
 * flags, parser, server base URL and path, so this class holds no logic per request.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ActorActivityStatusParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 主播直播状态（指定这次直播的直播类型）
 */
public class ActorLiveStateReq extends HttpTaskV2ErrorToast<ActorActivityStatusParser> {

    @Override
    public int getRequestFlags() {
        // Bitwise OR, so this request carries both the user-id flag and the token flag.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @HttpParam
    private int type;

    @HttpParam
    private int status;

    public ActorLiveStateReq() {
    }

    public ActorLiveStateReq(int type, int status) {
        this.type = type;
        this.status = status;
    }

    @Override
    public ActorActivityStatusParser createParser() {
        return new ActorActivityStatusParser() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/actor/setActorActivityStatus";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
