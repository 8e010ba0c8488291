/*
 * Fetches a list of InvitationLuckyPlayInfo from the path in getOverrideDesc with no inputs of its
 * own; getRequestFlags returns only HttpTaskV2.NormalParam.userIdFlags.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.InvitationLuckyPlayInfo;

public class GetInvitationLuckyPlayReq extends HttpTaskV2ErrorToast<DataListParser<InvitationLuckyPlayInfo>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public DataListParser<InvitationLuckyPlayInfo> createParser() {
        return new DataListParser<InvitationLuckyPlayInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/getInvitationList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
