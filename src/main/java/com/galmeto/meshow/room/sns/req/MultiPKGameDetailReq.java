/*
 * Fetches multi-PK game details for the anchor given by targetId, with the user-id and token flags
 * set. The reply's data is parsed into MultiPKGameDetailInfo. The server URL is left to the base
 * class.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.MultiPKGameDetailInfo;

public class MultiPKGameDetailReq extends HttpTaskV2ErrorToast<DataValueParser<MultiPKGameDetailInfo>> {

    /**
     * 被查询的主播id
     */
    @HttpParam
    private long targetId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<MultiPKGameDetailInfo> createParser() {
        // The empty anonymous subclass records MultiPKGameDetailInfo as a type argument in its own
        // class signature, which a plain new DataValueParser<...>() would not.
        return new DataValueParser<MultiPKGameDetailInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/pkApi/luanDou/getUserLuanDouInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
