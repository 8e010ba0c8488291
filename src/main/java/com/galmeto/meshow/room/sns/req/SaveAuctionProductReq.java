/*
 * Inherits the parser, the coupon error set, the POST method and the flag value 144 from
 * SaveProductReq. It adds upsetPrice, minIncrease and isValid and sends the request to
 * "/liveshop/saveAuctionProduct" on the HTTP_SERVER_SG host instead.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;

public class SaveAuctionProductReq extends SaveProductReq {
    @HttpParam
    private long upsetPrice;
    @HttpParam
    private long minIncrease;
    @HttpParam
    private int isValid;

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/saveAuctionProduct";
    }
}
