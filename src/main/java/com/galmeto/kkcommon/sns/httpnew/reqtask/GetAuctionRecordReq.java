/*
 * Fetches bidding records for one auction from the SG server path
 * /liveshop/getAuctionBiddingRecord. The auctionId, start, num and auctionState values are held in
 * @HttpParam fields, and the reply is parsed into AuctionRecordList. It defines no equals or
 * hashCode of its own, so it relies on the base class's versions.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.AuctionRecordList;

public class GetAuctionRecordReq extends HttpTaskV2ErrorToast<ObjectValueParser<AuctionRecordList>> {

    @HttpParam
    private long auctionId;

    @HttpParam
    private int start;

    @HttpParam
    private int num;

    @HttpParam
    private int auctionState;

    @Override
    public ObjectValueParser<AuctionRecordList> createParser() {
        return new ObjectValueParser<AuctionRecordList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getAuctionBiddingRecord";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
