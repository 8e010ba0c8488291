/*
 * Describes a shop call that carries an order number, a courier company and a waybill number as
 * @HttpParam fields, sent to the new HTTP server under a fixed path and read with an RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class DeliveryOrderReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String orderNo;

    @HttpParam
    private String courierCompany;

    @HttpParam
    private String waybillNumber;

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
        // Returns a bare flag value rather than the NormalParam constants that several other
        // requests in this package combine.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/deliveryOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
