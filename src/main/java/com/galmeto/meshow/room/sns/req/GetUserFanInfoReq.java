/*
 * Requests one FansClubData for a roomId and actorId pair from "/fanApi/kkFanClub/getUserFanInfo"
 * on HTTP_SERVER_SG, parsed by an ObjectValueParser. The fans-group errors are registered after
 * the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.FansClubData;

public class GetUserFanInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<FansClubData>> {

    @HttpParam
    private long roomId, actorId;


    @Override
    public int getRequestFlags() {
        // Only the user-id flag is set here, without the token flag that the fan-list request
        // combines with it.
        return HttpTaskV2.NormalParam.userIdFlags;
    }


    @Override
    public ObjectValueParser<FansClubData> createParser() {
        // The anonymous subclass keeps FansClubData visible in the parser's generic superclass at
        // runtime.
        return new ObjectValueParser<FansClubData>() {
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
        return "/fanApi/kkFanClub/getUserFanInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
