/*
 * Describes a request for the commodities tied to one seller, sent to the
 * /liveshop/getSellingProducts path on the HTTP_SERVER_SG server and parsed into a CommodityList.
 * The paging fields and sellerId are the request's @HttpParam inputs. Nothing in this class
 * assigns them, so each keeps Java's default of 0 unless set from outside.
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
 * 获取运营商商户关联的商品信息
 */
public class GetSellingCommoditiesReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {
    @HttpParam
    private  int num;

    @HttpParam
    private long sellerId;

    @HttpParam
    private int start;

    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty braces make an anonymous subclass, so CommodityList is kept in that subclass's
        // generic superclass signature instead of being erased.
        return new ObjectValueParser<CommodityList>() {
        };
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // Whatever the base class registers is kept, and the coupon error set is added after it.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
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
        return "/liveshop/getSellingProducts";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
