/*
 * POSTs couponCount, couponAmount, reductionAmount, userLimitCount, two pairs of start and end
 * times, couponId and couponType to "/liveshop/addShopCoupon" on the HTTP_SERVER_NEW host,
 * requesting the user id and token flags. The reply is read with RcParser, and coupon error
 * messages are added to the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SaveCouponReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private int couponCount;
    @HttpParam
    private long couponAmount;
    @HttpParam
    private long reductionAmount;
    @HttpParam
    private int userLimitCount;
    @HttpParam
    private long receiveStartTime;
    @HttpParam
    private long receiveEndTime;
    @HttpParam
    private long startTime;
    @HttpParam
    private long endTime;
    @HttpParam
    private long couponId;
    @HttpParam
    private int couponType;


    /**
     * set which request param you want upload
     * */
    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    /**
     * set an parser to parse the server response
     * */
    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base errors are built first, and ErrorFactoryV2 then adds the coupon entries after
        // them.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }
    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    /**
     * if want to override the default desc, then please return desc
     * which begins with '/'
     * */
    @Override
    protected String getOverrideDesc() {
        return "/liveshop/addShopCoupon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
