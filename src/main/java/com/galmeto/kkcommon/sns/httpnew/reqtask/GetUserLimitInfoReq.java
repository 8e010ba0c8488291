/*
 * Requests the limit info between the current user and targetUser at
 * "/userApi/user/getUserLimitInfo" and parses the reply as a UserLimitInfo through
 * DataValueParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserLimitInfo;

public class GetUserLimitInfoReq extends HttpTaskV2ErrorToast<DataValueParser<UserLimitInfo>> {
    @HttpParam
    public long curUserId = CommonSetting.getInstance().getUserId();

    @HttpParam
    public long targetUser;

    public GetUserLimitInfoReq(Context ctx, long targetUser, IHttpCallback<DataValueParser<UserLimitInfo>> callback){
        super(ctx, callback);
        this.targetUser = targetUser;
    }

    @Override
    public DataValueParser<UserLimitInfo> createParser() {
        return new DataValueParser<UserLimitInfo>(){};
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/user/getUserLimitInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
