/*
 * Deletes a chat card member by posting delUserId to /friend/chatFreelyCard/delChatFreelyCard,
 * with the caller's user id and token attached through the request flags.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class DeleteCardMemberReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private long delUserId;

    @Override
    public int getRequestFlags() {
        // User id and token flags are OR-ed so that both are added to the request.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/chatFreelyCard/delChatFreelyCard";

    }
}
