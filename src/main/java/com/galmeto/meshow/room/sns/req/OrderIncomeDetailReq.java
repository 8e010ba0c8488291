/*
 * Request for the order page's gift-income details, parsed into an OrderIncomeDetailBean from the
 * getDetailRevenue path on the HTTP_SERVER_NEW host. This class has no constructor or setter for
 * its four private HttpParam fields, so a new instance holds 0 in each.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderIncomeDetailBean;

/**
 * 订单页送礼收入详情
 */

public class OrderIncomeDetailReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderIncomeDetailBean>> {

    @HttpParam
    private int dataType;
    @HttpParam
    private int dividendStatus;
    @HttpParam
    private int start;
    @HttpParam
    private int num;

    @Override
    public ObjectValueParser<OrderIncomeDetailBean> createParser() {
        return new ObjectValueParser<OrderIncomeDetailBean>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/liveShopPlay/getDetailRevenue";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Uses the same flag value 16 as the other order-page income and share requests here,
        // while the logistics, payment, pickup and proxy requests use 144.
        return 16;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
