/*
 * Sends a signed request carrying a money amount and reports only the result code. Error messages
 * extend the base set with the coupon errors. Code 0 and four server codes are treated as ignored.
 * The flag value matches the other liveshop requests that return 144.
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

//提现
public class CashApplyReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private long money;

    public CashApplyReq(Context cx, long money, IHttpCallback<RcParser> callback) {
        super(cx, callback);
        this.money = money;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/cashApply";
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Code 0 and the four listed server codes are returned as ignored error codes.
        return new long[]{0, 60001100, 60001099, 60001304, 60001303};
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
}
