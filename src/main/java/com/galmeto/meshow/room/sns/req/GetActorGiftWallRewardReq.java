/*
 * Asks /actorApi/giftWall/getActorCollectionAward for a gift-wall collection award identified by
 * uuid. The reply is checked with a plain RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class GetActorGiftWallRewardReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private String uuid;

    @Override
    public int getRequestFlags() {
        // The two flag constants are combined with bitwise OR, so both the userIdFlags and
        // tokenFlags bits are set in one int.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/giftWall/getActorCollectionAward";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
