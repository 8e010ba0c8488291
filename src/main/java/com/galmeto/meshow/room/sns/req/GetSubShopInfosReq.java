/*
 * Requests sub-shop information from /liveshop/getSubShopInfos on the HTTP_SERVER_NEW server, and
 * parses the reply with SubShopInfosParser. offset and start are its @HttpParam inputs. This class
 * never assigns them, so each stays 0 unless set from outside.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.SubShopInfosParser;

/**
 * 获取子店铺
 */
public class GetSubShopInfosReq extends HttpTaskV2ErrorToast<SubShopInfosParser> {
    @HttpParam
    private int offset;

    @HttpParam
    private int start;

    @Override
    public SubShopInfosParser createParser() {
        return new SubShopInfosParser();
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base errors are kept, and the coupon error set is added to them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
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
        return "/liveshop/getSubShopInfos";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
