package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * Request to accept a free fans group invite; inviteUid identifies the inviter and goes out as a
 * parameter together with the user id and token.
 */
public class ReceiveFreeFansGroupInviteReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    private String inviteUid;


    /**
     * set which request param you want upload
     * */
    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    /**
     * set an parser to parse the server response
     * */
    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    /**
     * if want to override the default desc, then please return desc
     * which begins with '/'
     * */
    @Override
    protected String getOverrideDesc() {
        // Path starts with '/' as the base task requires for an override desc.
        return "/fanApi/kkFanClub/invite/receiveFreeInvite";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
