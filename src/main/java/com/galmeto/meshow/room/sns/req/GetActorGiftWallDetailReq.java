/*
 * Requests the gift-wall collection detail for actorId from
 * /actorApi/giftWall/getActorCollectionInfo and parses the data value into
 * GiftWallRewardDetailInfo. The host is whatever the base class supplies.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.GiftWallRewardDetailInfo;

public class GetActorGiftWallDetailReq extends HttpTaskV2ErrorToast<DataValueParser<GiftWallRewardDetailInfo>> {

    @HttpParam
    public long actorId;

    @Override
    public DataValueParser<GiftWallRewardDetailInfo> createParser() {
        // The empty anonymous subclass records GiftWallRewardDetailInfo as its superclass type
        // argument, so the type can be read at run time.
        return new DataValueParser<GiftWallRewardDetailInfo>() {
        };
    }


    @Override
    protected String getOverrideDesc() {
        return "/actorApi/giftWall/getActorCollectionInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
