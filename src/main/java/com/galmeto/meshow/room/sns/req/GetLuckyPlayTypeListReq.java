/*
 * Fetches the list of LuckyPlayGiftTypeInfo from the path in getOverrideDesc with no inputs of its
 * own, and returns the fixed flag value 16 from getRequestFlags.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.LuckyPlayGiftTypeInfo;

public class GetLuckyPlayTypeListReq extends HttpTaskV2ErrorToast<DataListParser<LuckyPlayGiftTypeInfo>> {

    @Override
    public DataListParser<LuckyPlayGiftTypeInfo> createParser() {
        return new DataListParser<LuckyPlayGiftTypeInfo>() {
        };
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/getLuckChallengeConf";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
