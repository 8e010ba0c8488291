/*
 * Fetches the current user's nobility state. The request goes to the path below on the
 * HTTP_SERVER_NEW host instead of the default server, and the reply is parsed as one
 * NobilityState.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.NobilityState;

public class GetNobilityStateReq extends HttpTaskV2ErrorToast<ObjectValueParser<NobilityState>> {

    public GetNobilityStateReq(Context context, IHttpCallback<ObjectValueParser<NobilityState>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        // The request flags are a bit mask, so OR-ing in 0x80 adds one more flag next to
        // userIdFlags, and both are sent together.
        return HttpTaskV2.NormalParam.userIdFlags | 0x80;
    }

    @Override
    public ObjectValueParser<NobilityState> createParser() {
        return new ObjectValueParser<NobilityState>() {
        };
    }

    /**
     * This override changes only the host, and getOverrideDesc still supplies the path.
     */
    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/nobility/getUserNobilityState";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
