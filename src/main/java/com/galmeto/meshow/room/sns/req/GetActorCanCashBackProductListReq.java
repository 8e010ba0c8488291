/*
 * Requests an actor's cash-back product list from the new server with the user id and token flags
 * set. The reply is parsed into a CommodityList, and coupon error messages are added to the base
 * ones. actorId, start and num are the three @HttpParam values sent with it.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityList;

public class GetActorCanCashBackProductListReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {

    @HttpParam
    private long actorId;
    /**
     * start and num are plain ints that stay 0 until they are set.
     */
    @HttpParam
    private int start;
    @HttpParam
    private int num;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty anonymous subclass is what createParser hands back; it adds no parsing rules
        // of its own.
        return new ObjectValueParser<CommodityList>() {};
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
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/getActorCanCashBackProductList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
