/*
 * Requests a balance from /liveshop/getBalance on the HTTP_SERVER_NEW host with the user-id and
 * token flags, and parses the reply into OrderBalanceInfo. It enables needSignature and widens
 * error handling with the coupon error set, the same set GetBusinessAllCouponCountReq adds.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.OrderBalanceInfo;

public class GetBalanceReq extends HttpTaskV2ErrorToast<ObjectValueParser<OrderBalanceInfo>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public ObjectValueParser<OrderBalanceInfo> createParser() {
        return new ObjectValueParser<OrderBalanceInfo>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // super.buildErrors runs first so the base class's error entries are registered.
        // ErrorFactoryV2 then adds the coupon entries to the same builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getBalance";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
