/*
 * Queries a fan-club endpoint for actorId and parses the reply into FansFreeJoinData, which wraps
 * a FansFreeJoinInfo in its data field. Only the user-id flag is added. The host is the SG server,
 * and a list of codes is treated as ignored.
 */
package com.galmeto.meshow.room.sns.req;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.FansFreeJoinInfo;

public class CheckFreeJoinFanClubReq extends HttpTaskV2ErrorToast<ObjectValueParser<CheckFreeJoinFanClubReq.FansFreeJoinData>> {

    @HttpParam
    private long actorId;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/checkFreeJoinFanClub";
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<FansFreeJoinData> createParser() {
        return new ObjectValueParser<FansFreeJoinData>() {
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and 3 through 12 are ignored; 1 and 2 are not in the list.
        return new long[]{0L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L};
    }

    @Override
    protected String getServerUrl() {
        // This task uses HTTP_SERVER_SG, while the other liveshop requests here use
        // HTTP_SERVER_NEW.
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Keep
    public static class FansFreeJoinData {
        public FansFreeJoinInfo data;
    }
}
