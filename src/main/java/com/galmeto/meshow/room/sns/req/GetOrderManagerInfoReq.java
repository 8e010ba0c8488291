/*
 * Requests order-management data from the SG server with no parameters of its own. The reply goes
 * to an OrderManagerInfoParser, and coupon errors are added after the inherited ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.OrderManagerInfoParser;

/**
 * 获取订单管理信息
 */
public class GetOrderManagerInfoReq extends HttpTaskV2ErrorToast<OrderManagerInfoParser> {
    @Override
    public OrderManagerInfoParser createParser() {
        return new OrderManagerInfoParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // A literal flag value is returned here rather than the named NormalParam constants the
        // coupon requests combine, and the same literal recurs in several other requests.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getOrderManagerInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
