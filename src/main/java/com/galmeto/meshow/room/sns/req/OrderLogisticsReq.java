/*
 * Request for an order's logistics traces, keyed by orderNo and sent to getKdnLogistics on the
 * HTTP_SERVER_NEW host with flag value 144. Once the reply is parsed, its trace list is reversed
 * in place, so consumers see the traces in the opposite order to the server's.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderLogisticsBean;

import java.util.Collections;

/**
 * 获取物流数据
 */

public class OrderLogisticsReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderLogisticsBean>> {
    @HttpParam
    private long orderNo;

    @Override
    public ObjectValueParser<OrderLogisticsBean> createParser() {
        return new ObjectValueParser<OrderLogisticsBean>() {
            @Override
            protected void onParsed(OrderLogisticsBean orderLogisticsBean) {
                // The reversal changes the parsed list itself. For example, traces [a, b, c] from
                // the server become [c, b, a].
                Collections.reverse(orderLogisticsBean.traces);
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getKdnLogistics";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
