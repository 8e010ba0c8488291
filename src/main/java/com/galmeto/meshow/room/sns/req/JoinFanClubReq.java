/*
 * Joins the fan club of the anchor given by actorId and reads a single Boolean from the reply. The
 * request sends actorId and the freeJoin flag, with the user-id and token flags set. Code 50000004
 * is listed next to 0 as ignored. Fan-group error messages are added on top of the inherited ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 加入守护团
 */
public class JoinFanClubReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {
    @HttpParam
    private long actorId;
    @HttpParam
    private boolean freeJoin;

    @Override
    public int getRequestFlags() {
        // The bitwise OR requests both the user-id parameters and the token parameters.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // The anonymous subclass points the parser at the "data" key, so the request's result is
        // that one Boolean value.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 50000004L};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // The inherited messages are set first, so fan-group entries for the same code replace
        // them.
        ErrorFactoryV2.addFansGroupErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/joinFanClub";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
