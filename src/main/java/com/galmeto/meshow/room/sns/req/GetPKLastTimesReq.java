/*
 * Fetches data from the new HTTP server's PK ranking endpoint into a PKLastTimesInfo object. It
 * extends HttpTaskV2 directly rather than the error-toast subclass used by most requests here, and
 * declares no parameters.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.struct.PKLastTimesInfo;

public class GetPKLastTimesReq extends HttpTaskV2<ObjectValueParser<PKLastTimesInfo>> {
    @Override
    public ObjectValueParser<PKLastTimesInfo> createParser() {
        return new ObjectValueParser<PKLastTimesInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // A bare flag value, not built from the named NormalParam constants.
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/userDayRankingPk";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
