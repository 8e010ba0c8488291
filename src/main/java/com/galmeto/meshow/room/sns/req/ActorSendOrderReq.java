/*
 * Sends a /liveshop/sendOrder request on HTTP_SERVER_NEW with the product, buyer, price and
 * postage fields marked @HttpParam, and reads back one string under orderNo. It uses the same
 * parser, server and flags as ActorAddOrderReq, but has no buildErrors override, so only the base
 * error set applies.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class ActorSendOrderReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {
    @HttpParam
    private long resourceId; //商品id
    @HttpParam
    private String productName; //商品名称
    @HttpParam
    private long buyerId; //买家id
    @HttpParam
    private long productPrice;
    @HttpParam
    private long postagePrice; //邮费

    @Override
    public SingleValueParser<String> createParser() {
        // A fresh anonymous parser is built on each call, keyed to orderNo.
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "orderNo";
            }
        };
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
        return "/liveshop/sendOrder";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
