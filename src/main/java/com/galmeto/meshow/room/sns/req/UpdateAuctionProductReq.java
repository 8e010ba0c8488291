/*
 * Reuses every UpdateProductReq override except two: the server becomes HTTP_SERVER_SG and the
 * path becomes /liveshop/updateAuctionProduct. It adds auction id, validity, upset price and
 * minimum increase fields to the inherited product fields.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;

public class UpdateAuctionProductReq extends UpdateProductReq {

    @HttpParam
    private long auctionId;

    @HttpParam
    private int isValid;

    @HttpParam
    private long upsetPrice;

    @HttpParam
    private long minIncrease;

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/updateAuctionProduct";
    }
}
