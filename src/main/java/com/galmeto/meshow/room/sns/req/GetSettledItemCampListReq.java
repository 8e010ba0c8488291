/*
 * Requests the list of item categories for settled shops from /liveshop/getItemCatList on the
 * HTTP_SERVER_NEW server, and hands the reply to SettledItemCampListParser. The class declares no
 * @HttpParam fields of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.sns.httpparser.SettledItemCampListParser;

/**
 * 获取入驻商品分类
 */
public class GetSettledItemCampListReq extends HttpTaskV2ErrorToast<SettledItemCampListParser> {

    @Override
    public SettledItemCampListParser createParser() {
        return new SettledItemCampListParser();
    }
    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // The base registrations are made first, then the coupon error set is added on top of
        // them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCouponErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }
    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getItemCatList";
    }
}
