/*
 * Requests invitation info under /friend/get/invitation/info, with the user id and token flags set
 * and no request parameters, and parses the data value as InviteInfo.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.InviteInfo;

public class GetInviteInfoReq extends HttpTaskV2ErrorToast<DataValueParser<InviteInfo>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<InviteInfo> createParser() {
        // The anonymous subclass records InviteInfo in its generic superclass type.
        return new DataValueParser<InviteInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/get/invitation/info";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
