/*
 * Declares a V2 request for a fixed path that asks for the user id and token flags and parses the
 * reply into one MyFriendInfo through a DataValueParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.MyFriendInfo;

public class GetMyFriendInfoReq extends HttpTaskV2ErrorToast<DataValueParser<MyFriendInfo>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<MyFriendInfo> createParser() {
        // The empty braces make an anonymous subclass, so MyFriendInfo stays recorded in its
        // generic superclass at runtime.
        return new DataValueParser<MyFriendInfo>() {

        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/socialButterfly/info";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
