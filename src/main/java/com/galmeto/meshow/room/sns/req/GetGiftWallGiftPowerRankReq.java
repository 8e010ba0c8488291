/*
 * Requests a gift-wall rank for one gift and one actor and reads the reply as a single
 * GiftWallPowerRankInfo. The three fields marked @HttpParam are the inputs, getOverrideDesc
 * supplies the endpoint path on the base server, and getRequestFlags returns the fixed value 16.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GiftWallPowerRankInfo;

public class GetGiftWallGiftPowerRankReq extends HttpTaskV2ErrorToast<DataValueParser<GiftWallPowerRankInfo>> {

    @HttpParam
    private int giftId;

    @HttpParam
    private long actorId;

    @HttpParam
    private int isTimeLimitGift;

    @Override
    public DataValueParser<GiftWallPowerRankInfo> createParser() {
        return new DataValueParser<GiftWallPowerRankInfo>() {
        };
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/giftWall/getActorGiftCountApiRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
