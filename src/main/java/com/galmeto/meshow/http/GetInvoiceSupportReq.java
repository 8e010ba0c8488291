/*
 * Asks the HTTP_SERVER_SG server whether invoices are supported and reads the answer as a single
 * Boolean. Only the user id flag is set, without the token flag that the invite requests in these
 * files add.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 发票开关
 */
public class GetInvoiceSupportReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    public GetInvoiceSupportReq(Context ct, IHttpCallback<SingleValueParser<Boolean>> cb) {
        super(ct, cb);
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // The anonymous subclass overrides getValueKey so the Boolean is looked up under the
        // reply's data key.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/recharge/invoice/support";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
