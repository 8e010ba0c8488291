/*
 * Reads the number of free fans-group invites left, using the path
 * /fanApi/kkFanClub/invite/getFreeInviteCount. It does not override getServerUrl, so the host is
 * whatever HttpTaskV2ErrorToast uses by default. The request flags ask for the user id and the
 * token to be sent. The parser pulls one Integer out of the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetFreeFansGroupInviteCountReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {
    @Override
    public int getRequestFlags() {
        // The bitwise OR combines both flags into one value, so the base task sees that both the
        // user id and the token are requested.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            // Points the parser at the reply's "data" key, where the count is stored.
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/invite/getFreeInviteCount";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
