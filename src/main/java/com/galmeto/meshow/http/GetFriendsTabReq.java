/*
 * Requests the friend hall tabs as a list of FriendsTabInfo, sending the audit field as a
 * parameter. It sets only the nullable user id flag, where the invite requests in these files
 * combine the user id and token flags.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.FriendsTabInfo;

public class GetFriendsTabReq extends HttpTaskV2ErrorToast<DataListParser<FriendsTabInfo>> {

    @HttpParam
    private int audit;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdNullableFlags;
    }

    @Override
    public DataListParser<FriendsTabInfo> createParser() {
        // The anonymous subclass records FriendsTabInfo in its generic superclass type.
        return new DataListParser<FriendsTabInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/hall/getTabs";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
