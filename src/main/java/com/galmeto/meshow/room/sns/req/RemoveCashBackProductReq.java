/*
 * Asks the HTTP_SERVER_NEW host at "/liveshop/cashBack/removeProduct" to remove the product named
 * by productId, requesting the user id and token flags, and reads a single Boolean from the reply.
 * Coupon error messages are added after the base error set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class RemoveCashBackProductReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {
    @HttpParam
    private long productId;

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    /**
     * set an parser to parse the server response
     * */
    @Override
    public SingleValueParser<Boolean> createParser() {
        // The anonymous SingleValueParser overrides getValueKey, so the Boolean is taken from the
        // reply field "booleanResult".
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "booleanResult";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashBack/removeProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
