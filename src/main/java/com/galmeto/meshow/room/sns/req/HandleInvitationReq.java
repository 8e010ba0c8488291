/*
 * Sends a user's answer to a challenge invitation. gameId and operationType are its @HttpParam
 * fields, the path is /actorApi/luckChallenge/handleInvitation, and the reply is a single Boolean.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class HandleInvitationReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    @HttpParam
    private String gameId;
    @HttpParam
    private int operationType;

    @Override
    public int getRequestFlags() {
        // Bitwise OR asks the base class for both the user id and the token.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // Reads the Boolean under the "data" key of the reply.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/handleInvitation";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
