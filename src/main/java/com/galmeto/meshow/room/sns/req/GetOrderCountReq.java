/*
 * Declares a V2 request to the HTTP_SERVER_NEW address for a fixed order-count path and parses the
 * reply into one OrderCountInfos object.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.struct.OrderCountInfos;

public class GetOrderCountReq extends HttpTaskV2<ObjectValueParser<OrderCountInfos>> {

    @Override
    public ObjectValueParser<OrderCountInfos> createParser() {
        // The empty braces keep OrderCountInfos in the parser's generic superclass at runtime.
        return new ObjectValueParser<OrderCountInfos>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Raw flag value, unlike the NormalParam constants most sibling requests combine.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getOrderCount";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
