/*
 * Asks whether the user is buying for the first time in a room. roomId is the only @HttpParam
 * field and the user id flag is requested; the call goes to HTTP_SERVER_NEW at
 * /liveshop/firstTimeToBuy.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 是否第一次购买的请求
 */
public class IsFirstTimeToBuyReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {

    @HttpParam
    private long roomId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        // The answer is an Integer under the "state" key, not a Boolean, so callers read a number.
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                return "state";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Coupon errors are added after the base set, as in the other liveshop requests here.
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/firstTimeToBuy";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
