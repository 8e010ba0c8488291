/*
 * Sends a completion call for a good-valuation task to the new server with no parameters of its
 * own. It reports through the callback given at construction, reads the reply with an RcParser and
 * adds train error messages to the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class FinishGoodTaskReq extends HttpTaskV2ErrorToast<RcParser> {

    public FinishGoodTaskReq(Context context, IHttpCallback<RcParser> callback) {
        // The context and callback are passed straight to the base task; nothing else is stored.
        super(context, callback);
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addTrainErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Uses the same raw flag value as DelSubShopInfoReq and DeliveryOrderReq.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/breed/completeGoodValuation";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
