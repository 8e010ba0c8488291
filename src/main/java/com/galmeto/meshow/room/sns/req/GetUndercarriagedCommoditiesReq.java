/*
 * Describes one request sent to HTTP_SERVER_SG under "/liveshop/getOffShelvesProducts", whose
 * reply is parsed into a CommodityList by an ObjectValueParser. The num and start fields are its
 * @HttpParam values. Failures map through the base error set plus the coupon errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityList;

public class GetUndercarriagedCommoditiesReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {

    @HttpParam
    private int num, start;


    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty braces make an anonymous subclass, so the CommodityList type argument stays
        // recorded in the parser's generic superclass at runtime instead of being erased.
        return new ObjectValueParser<CommodityList>() {
        };
    }

    @Override
    public void buildErrors(ErrorBuilder builder) {
        // Runs the base class's error setup first, then adds the coupon entries to the same
        // builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getOffShelvesProducts";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
