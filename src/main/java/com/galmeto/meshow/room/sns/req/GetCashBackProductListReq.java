/*
 * Requests a page of CommodityList entries for an actor from the newer HTTP server at the
 * cash-back product path, with start and num as paging inputs. Parsing, the coupon error set and
 * the debug-only flag follow the same pattern as the cash-back chance request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.CommodityList;

public class GetCashBackProductListReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommodityList>> {
    @HttpParam
    private long actorId;

    @HttpParam
    private int start;

    @HttpParam
    private int num;

    @Override
    public ObjectValueParser<CommodityList> createParser() {
        // The empty braces make an anonymous subclass, so CommodityList stays recorded in its
        // generic superclass at runtime instead of being erased.
        return new ObjectValueParser<CommodityList>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errBuilder) {
        super.buildErrors(errBuilder);
        ErrorFactoryV2.addCouponErrors(errBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/getCashBackProductList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
