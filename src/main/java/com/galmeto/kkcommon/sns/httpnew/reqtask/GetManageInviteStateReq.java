/*
 * Reads an integer switch value from the getSwitchToBeAdmin path on HTTP_SERVER_NEW for the user
 * given by dUserId. That id is set once at construction and marked @HttpParam. Requests carry both
 * the user-id flag and the token flag.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetManageInviteStateReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {
    @HttpParam
    private long dUserId;

    public GetManageInviteStateReq(Context context, long dUserId, IHttpCallback<SingleValueParser<Integer>> callback) {
        super(context, callback);
        this.dUserId = dUserId;
    }

    @Override
    public int getRequestFlags() {
        // The flags are combined with bitwise OR, so each constant added turns on its own bit in
        // the returned value.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // The open key is parsed as an Integer, not a Boolean, so callers must interpret
                // the number themselves.
                return "open";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/user/getSwitchToBeAdmin";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
