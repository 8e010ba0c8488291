/*
 * Fetches one order's details from the SG server by order number and parses the reply into an
 * OrderInfo object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.OrderInfo;

public class GetOrderInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderInfo>> {

    @HttpParam
    private String orderNo;

    @Override
    public ObjectValueParser<OrderInfo> createParser() {
        // The empty braces create an anonymous subclass, so OrderInfo stays recorded as the type
        // argument of its generic superclass, where reflection can read it.
        return new ObjectValueParser<OrderInfo>() { };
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
        return "/liveshop/getOrderInfoV2";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
