/*
 * Request for the order-income summary, parsed into an OrderIncomeBean from the getRevenueForm
 * path on the HTTP_SERVER_NEW host. It declares no HttpParam fields of its own, so every instance
 * builds the same request apart from what the base class and flag value 16 add.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderIncomeBean;

/**
 * 获取订单收益
 */

public class OrderIncomeReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderIncomeBean>> {

    @Override
    public ObjectValueParser<OrderIncomeBean> createParser() {
        return new ObjectValueParser<OrderIncomeBean>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/liveShopPlay/getRevenueForm";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
