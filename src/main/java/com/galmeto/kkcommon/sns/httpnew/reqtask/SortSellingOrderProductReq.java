/*
 * Asks "/liveshop/productManage/reOrderProductShowOrder" on HTTP_SERVER_NEW to reposition a
 * product, sending productId, moveType and showOrder with the user-id and token flags, and reads a
 * result code with RcParser. There is no explicit constructor, and nothing here assigns the three
 * fields.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SortSellingOrderProductReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long productId;
    @HttpParam
    private int moveType;

    @HttpParam
    private int showOrder;


    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/productManage/reOrderProductShowOrder";
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // The coupon-related errors from ErrorFactoryV2 are added after the inherited entries.
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
