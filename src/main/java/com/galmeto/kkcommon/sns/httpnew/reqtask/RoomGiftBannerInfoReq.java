/*
 * A cacheable HttpTaskV2 to /gift/gift/giftActivity on HTTP_SERVER_NEW that sends a giftId and
 * reads the reply into GiftBannerInfo through ObjectValueParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.room.gift.GiftBannerInfo;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class RoomGiftBannerInfoReq extends HttpTaskV2<ObjectValueParser<GiftBannerInfo>>
{
    @HttpParam
    private int giftId;

    @Override
    public ObjectValueParser<GiftBannerInfo> createParser()
    {
        // Anonymous subclass so the GiftBannerInfo type argument survives erasure in the generic
        // superclass.
        return new ObjectValueParser<GiftBannerInfo>() {};
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/gift/gift/giftActivity";
    }

    @Override
    public int getCacheVersion()
    {
        // The product 5 * 60 * 1000 is 300000. Together with isCacheable returning true, this opts
        // the request into the cache.
        return 5 * 60 * 1000;
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
