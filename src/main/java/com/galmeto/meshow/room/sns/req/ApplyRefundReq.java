/*
 * Sends a refund request for one order to /liveshop/applyRefund on HTTP_SERVER_NEW, carrying the
 * order number, amount, description and resource id list, and reads the reply through RcParser. It
 * keeps the base error set and does not override isDebugOnly.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class ApplyRefundReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String orderNo; //订单号
    @HttpParam
    private long refundPrice; //退款金额
    @HttpParam
    private String refundDesc; //退款说明
    @HttpParam
    private String resourceIds; //商品id列表

    @Override
    public RcParser createParser() {
        return new RcParser();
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
    protected String getOverrideDesc() {
        return "/liveshop/applyRefund";
    }
}
