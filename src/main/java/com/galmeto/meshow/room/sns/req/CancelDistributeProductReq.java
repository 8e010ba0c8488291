/*
 * Cancels distribution of the product in productId and reports only the result code through
 * RcParser. Only the user-id flag is added.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class CancelDistributeProductReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * This public field is set by callers directly and stays 0 if they leave it unset.
     */
    @HttpParam
    public long productId;

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/productManage/cancelDistributeProduct";
    }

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
