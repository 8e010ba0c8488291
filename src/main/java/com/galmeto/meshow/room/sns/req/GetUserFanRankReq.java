/*
 * Sends actorId to "/fanApi/kkFanClub/getUserRank" on HTTP_SERVER_SG and parses the reply into
 * FanRankData, adding the fans-group errors after the base ones. It sets no request flags of its
 * own, so the inherited getRequestFlags decides them.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.FanRankData;

public class GetUserFanRankReq extends HttpTaskV2ErrorToast<ObjectValueParser<FanRankData>> {

    @HttpParam
    private long actorId;


    @Override
    public ObjectValueParser<FanRankData> createParser() {
        // An anonymous subclass, so FanRankData stays recorded as the generic superclass argument.
        return new ObjectValueParser<FanRankData>() {
        };
    }

    @Override
    public void buildErrors(ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addFansGroupErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/getUserRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
