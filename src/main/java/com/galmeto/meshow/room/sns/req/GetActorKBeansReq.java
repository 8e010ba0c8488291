/*
 * Requests actor income from /roomApi/room/actorIncome on the HTTP_SERVER_SG host, with only the
 * user-id flag set and a plain RcParser. It extends HttpTaskV2 rather than the error-toast
 * variant, and isSilent returns true.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class GetActorKBeansReq extends HttpTaskV2<RcParser> {
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/roomApi/room/actorIncome";
    }
}
