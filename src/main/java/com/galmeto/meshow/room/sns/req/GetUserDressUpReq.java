/*
 * Asks "/profileSecurity/userSuit/getUserSuit" for targetUserId's dress-up data, read through a
 * DataValueParser into UserDressUpInfo. It has no getServerUrl override, so the inherited method
 * picks the host.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.UserDressUpInfo;

public class GetUserDressUpReq extends HttpTaskV2ErrorToast<DataValueParser<UserDressUpInfo>> {

    @HttpParam
    private long targetUserId;

    public GetUserDressUpReq(Context context, long targetUserId, IHttpCallback<DataValueParser<UserDressUpInfo>> callback) {
        super(context, callback);
        this.targetUserId = targetUserId;
    }

    @Override
    public DataValueParser<UserDressUpInfo> createParser() {
        return new DataValueParser<UserDressUpInfo>() {
        };
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/userSuit/getUserSuit";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
