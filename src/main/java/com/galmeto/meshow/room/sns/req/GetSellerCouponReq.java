/*
 * Request task for a seller's coupons on the V2 error-toast base. sellerId, pageIndex and
 * countPerPage go out as @HttpParam fields to /liveshop/sellerCoupon on the HTTP_SERVER_NEW host
 * with the user-id flags, and the reply is read into a CouponList.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CouponList;

public class GetSellerCouponReq extends HttpTaskV2ErrorToast<ObjectValueParser<CouponList>> {

    @HttpParam
    private long sellerId;

    @HttpParam
    private int pageIndex;

    @HttpParam
    private int countPerPage;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }
    
    @Override
    public ObjectValueParser<CouponList> createParser() {
        // Anonymous subclass, so CouponList is kept in the generic superclass for type lookup at
        // runtime.
        return new ObjectValueParser<CouponList>() {
        };
    }
    
    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base error entries are registered first, and then the coupon-specific ones are added
        // to the same builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }
    
    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
    
    @Override
    protected String getOverrideDesc() {
        return "/liveshop/sellerCoupon";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
