/*
 * Builds one request to the /liveshop/actorAddOrder path on HTTP_SERVER_NEW. It carries auctionId
 * and resourceId as @HttpParam fields and reads back a single string under the key orderNo. Each
 * override supplies one piece that the base HttpTaskV2ErrorToast asks for: the parser, the extra
 * error entries, the base URL, the request flags and the path.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class ActorAddOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private long auctionId;
    @HttpParam
    private long resourceId;

    @Override
    public SingleValueParser<String> createParser() {
        // An anonymous subclass whose only change is the response key, so each call returns a new
        // parser bound to orderNo.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "orderNo";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base errors go in first and the coupon set from ErrorFactoryV2 after them, so both
        // sets end up on the same builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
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
        return "/liveshop/actorAddOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
