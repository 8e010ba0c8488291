/*
 * Posts a signed request to buy productCount units of productId in roomId and parses the reply
 * into a RoomCommodityOrderNo. The three @HttpParam fields carry the request data. productCount is
 * public, so callers can set it directly. Error messages come from the base set plus the coupon
 * errors in ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.RoomCommodityOrderNo;

public class BuyRoomCommodityReq extends HttpTaskV2ErrorToast<ObjectValueParser<RoomCommodityOrderNo>> {
    @HttpParam
    private long productId;
    @HttpParam
    public int productCount;
    @HttpParam
    private long roomId;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/buyEntityProduct";
    }

    @Override
    public ObjectValueParser<RoomCommodityOrderNo> createParser() {
        // An anonymous subclass, rather than a plain instance, records RoomCommodityOrderNo as its
        // generic superclass argument, which reflection can read at run time.
        return new ObjectValueParser<RoomCommodityOrderNo>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // CanAddSubShopReq and CashApplyReq return the same flag value, 144.
        return 144;
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
