/*
 * Pages through auction goods for an actor on the SG server's /liveshop/getAuctionProducts path,
 * as a V2 error-toast task. Its @HttpParam fields carry actorId, start and num. equals and
 * hashCode add all three values to the base class's versions, and replies are parsed into
 * AuctionGoodsList.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.AuctionGoodsList;

public class GetAuctionGoodsReq extends HttpTaskV2ErrorToast<ObjectValueParser<AuctionGoodsList>> {

    @HttpParam
    private long actorId;

    @HttpParam
    private int start;

    @HttpParam
    private int num;


    @Override
    public ObjectValueParser<AuctionGoodsList> createParser() {
        return new ObjectValueParser<AuctionGoodsList>() {
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, and unlike a getClass comparison it lets a
        // subclass instance through.
        if (!(o instanceof GetAuctionGoodsReq)) return false;
        if (!super.equals(o)) return false;

        GetAuctionGoodsReq that = (GetAuctionGoodsReq) o;

        if (actorId != that.actorId) return false;
        if (start != that.start) return false;
        return num == that.num;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long actorId is folded by XOR-ing its two halves, then start and num follow with the
        // usual 31 multiplier. For example, base hash h, actorId 5, start 0 and num 20 give
        // 31*(31*(31*h+5)+0)+20.
        result = 31 * result + (int) (actorId ^ (actorId >>> 32));
        result = 31 * result + start;
        result = 31 * result + num;
        return result;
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
        return "/liveshop/getAuctionProducts";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
