/*
 * Fetches gift-wall card info for one actor from the path in getOverrideDesc and parses it into
 * one GiftWallMenuInfo. actorId is public and marked @HttpParam, and no constructor takes it, so
 * callers set it directly on the instance.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GiftWallMenuInfo;

public class GetGiftWallMenuInfoReq extends HttpTaskV2ErrorToast<DataValueParser<GiftWallMenuInfo>> {

    @HttpParam
    public long actorId;

    @Override
    public DataValueParser<GiftWallMenuInfo> createParser() {
        return new DataValueParser<GiftWallMenuInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/giftWall/giftWallCardInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
