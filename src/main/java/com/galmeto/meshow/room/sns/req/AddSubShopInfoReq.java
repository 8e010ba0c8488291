/*
 * Calls /liveshop/addSubShopInfo on HTTP_SERVER_NEW with one subShopId and passes the RcParser
 * result to the listener given to the constructor. It is the only request here that returns true
 * from needSignature.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 添加子店铺信息
 */
public class AddSubShopInfoReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private long subShopId;

    /**
     * subShopId is assigned after super returns, so code that runs inside the base constructor
     * still sees 0.
     */
    public AddSubShopInfoReq(Context context, long subShopId, IHttpCallback<RcParser> listener) {
        super(context, listener);
        this.subShopId = subShopId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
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
    public int getRequestFlags() {
        return 144;
    }

    @Override
    public boolean needSignature() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/addSubShopInfo";
    }
}
