/*
 * Submits a raised bid on a live-shop auction to /liveshop/userAuctionBidding on HTTP_SERVER_SG
 * and parses the reply into a UserBiddingBean. It adds no error entries of its own and lists two
 * result codes as ignored.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.UserBiddingBean;

/**
 * 提交竞拍加价
 */
public class UserBiddingReq extends HttpTaskV2ErrorToast<ObjectValueParser<UserBiddingBean>> {

    @HttpParam
    private long actorId;

    @HttpParam
    private long auctionId;

    @HttpParam
    private long beforePrice;

    @HttpParam
    private long markUp;

    @Override
    public ObjectValueParser<UserBiddingBean> createParser() {
        return new ObjectValueParser<UserBiddingBean>() {};
    }

    /**
     * A new array is built on each call, holding code 0 and 60001210.
     */
    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0, 60001210};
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
        return "/liveshop/userAuctionBidding";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
