/*
 * Fetches a list of MultiPKUserInfo for the given teamId and linkId, both marked @HttpParam, from
 * the path in getOverrideDesc; with no getServerUrl override, the base class picks the server.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.MultiPKUserInfo;

public class GetMultiPKUserRankListReq extends HttpTaskV2ErrorToast<DataListParser<MultiPKUserInfo>> {

    @HttpParam
    private int teamId;

    @HttpParam
    private String linkId;

    @Override
    public DataListParser<MultiPKUserInfo> createParser() {
        return new DataListParser<MultiPKUserInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/pkApi/newVideoPk/getUserPkValueRankWithTeam";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
