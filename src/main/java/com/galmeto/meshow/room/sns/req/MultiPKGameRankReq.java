/*
 * Requests one page of the multi-PK game ranking for watcherId, starting at offset start and
 * asking for nums entries. The data is parsed into MultiPKGameRankData. Request flags and the
 * server URL are left to the base class, unlike the detail request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.MultiPKGameRankData;

public class MultiPKGameRankReq extends HttpTaskV2ErrorToast<DataValueParser<MultiPKGameRankData>> {

    @HttpParam
    private long watcherId;
    /**
     * 开始位置
     */
    @HttpParam
    private int start;
    /**
     * 一页查询个数
     */
    @HttpParam
    private int nums;

    @Override
    public DataValueParser<MultiPKGameRankData> createParser() {
        return new DataValueParser<MultiPKGameRankData>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/pkApi/luanDou/getLuanDouRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
