/*
 * Describes a request for a page of free card members. Its override description is the
 * /friend/chatFreelyCard path, it sets both the user id and token flag sets, and it parses the
 * reply as one FreeCardMembersInfo data value.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.FreeCardMembersInfo;

public class GetFreeCardMembersReq extends HttpTaskV2ErrorToast<DataValueParser<FreeCardMembersInfo>> {
    @HttpParam
    private int pageIndex;
    @HttpParam
    private int pageSize;

    @Override
    public int getRequestFlags() {
        // The bitwise OR merges the user id and token flag sets into one mask, so both are
        // requested together.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<FreeCardMembersInfo> createParser() {
        // The empty braces create an anonymous subclass, so FreeCardMembersInfo is recorded in
        // that subclass's generic superclass type.
        return new DataValueParser<FreeCardMembersInfo>() {};
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/chatFreelyCard/getMakeFriendsChatFreelyCardList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
