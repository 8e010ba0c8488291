/*
 * Requests the products shown in a live room window. Three @HttpParam fields, windowId, start and
 * num, name the window and the slice of products; the call goes to the HTTP_SERVER_NEW host at
 * /liveshop/getWindowProduct and the reply fills a WindowProdutcsInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.WindowProdutcsInfo;

/**
 * 直播间橱窗商品
 */
public class GetWindowProductsReq extends HttpTaskV2ErrorToast<ObjectValueParser<WindowProdutcsInfo>> {

    @HttpParam
    private int windowId;

    @HttpParam
    private int start;

    @HttpParam
    private int num;

    @Override
    public ObjectValueParser<WindowProdutcsInfo> createParser() {
        // Anonymous subclass so the WindowProdutcsInfo type argument stays in its generic
        // superclass signature at runtime.
        return new ObjectValueParser<WindowProdutcsInfo>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Adds coupon errors on top of the base ones, the same set the other liveshop requests
        // here use.
        ErrorFactoryV2.addCouponErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getWindowProduct";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
