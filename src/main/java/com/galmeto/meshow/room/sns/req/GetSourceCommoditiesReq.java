/*
 * Requests all of the operator's commodities from /liveshop/getSourceProducts on the
 * HTTP_SERVER_SG server and parses them into a CommodityList. num and start are the @HttpParam
 * paging inputs. No code in this class assigns them, so they stay 0 unless set from outside.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityList;

/**
 * 获取运营商所有商品
 */
public class GetSourceCommoditiesReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {
    @HttpParam
    private  int num;
    @HttpParam
    private int start;

    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty body creates an anonymous subclass so that CommodityList survives in the
        // generic superclass signature.
        return new ObjectValueParser<CommodityList>() {
        };
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base error entries are registered first, then the coupon error set is added.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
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
        return "/liveshop/getSourceProducts";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
