/*
 * Sends actorId to "/actorApi/giftWall/getUserHelpActorPointRank" and reads the data through a
 * DataValueParser into GiftWallUserRewardPowerInfo. With no getServerUrl override, the inherited
 * host is used.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GiftWallUserRewardPowerInfo;

public class GetUserGiftWallRewardPowerRankReq extends HttpTaskV2ErrorToast<DataValueParser<GiftWallUserRewardPowerInfo>> {

    @HttpParam
    private long actorId;

    @Override
    public DataValueParser<GiftWallUserRewardPowerInfo> createParser() {
        return new DataValueParser<GiftWallUserRewardPowerInfo>() {
        };
    }

    @Override
    public int getRequestFlags() {
        // The flag is given as the plain number 16 rather than built from the NormalParam
        // constants.
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/giftWall/getUserHelpActorPointRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
