/*
 * Asks the /pk/currentSeasonInfo endpoint of the new HTTP server for the current season and parses
 * the body into CurrentSeasonInfo. It sends no request parameters of its own and can only be built
 * with a context and a callback.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;

public class GetCurrentSeasonInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<CurrentSeasonInfo>> {

    public GetCurrentSeasonInfoReq(Context context, IHttpCallback<ObjectValueParser<CurrentSeasonInfo>> iHttpCallback) {
        super(context, iHttpCallback);
    }

    @Override
    public ObjectValueParser<CurrentSeasonInfo> createParser() {
        // The empty anonymous subclass records CurrentSeasonInfo as the type argument of its
        // generic superclass, where reflection can read it. A plain instance would carry no such
        // record.
        return new ObjectValueParser<CurrentSeasonInfo>(){};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{0L, 10001001L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/currentSeasonInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
