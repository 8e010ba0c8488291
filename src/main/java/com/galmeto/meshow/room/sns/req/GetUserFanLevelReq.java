/*
 * Requests IntimacyData for one actorId from "/fanApi/kkFanClub/getUserFanLevel" on HTTP_SERVER_SG
 * with the user-id flag. It has no buildErrors override, so only the inherited error set applies.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.IntimacyData;

public class GetUserFanLevelReq extends HttpTaskV2ErrorToast<ObjectValueParser<IntimacyData>> {

    @HttpParam
    private long actorId;


    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<IntimacyData> createParser() {
        // The empty braces create an anonymous subclass, so IntimacyData is not erased from the
        // parser's generic superclass.
        return new ObjectValueParser<IntimacyData>() {
        };
    }


    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/getUserFanLevel";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
