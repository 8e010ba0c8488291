/*
 * Cancels consignment of the product in productId and reports only the result code through
 * RcParser. Only the user-id flag is added to the request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class CancelConsignProductReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * There is no constructor, so callers set this public field; if they don't, it stays 0.
     */
    @HttpParam
    public long productId;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/productManage/cancelConsignProduct";
    }

    /**
     * Unlike CancelOrderReq, this task leaves out the token flag.
     */
    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
}
