/*
 * Request task that sends a single showShelfStatus value to the setUpShowShelfStatus path of the
 * live shop API on the NEW server and parses the result code with RcParser. It requests the user
 * id and token flags and extends the inherited error table with the coupon errors from
 * ErrorFactoryV2.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 设置橱窗开关状态
 */

public class SetUpShowShelfStatusReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private int showShelfStatus;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        super.buildErrors(errorBuilder);
        // Runs after super.buildErrors, so the coupon entries go onto the same builder the base
        // class has already filled.
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/setUpShowShelfStatus";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
