/*
 * An HttpTaskV2 to /gift/gift/listRoomGift on HTTP_SERVER_NEW that sends roomSourceId and roomId.
 * It uses flag mask 16 and parses the reply with RoomGiftCatalogInfoParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomGiftCatalogInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class RoomGiftCatalogInfoReq extends HttpTaskV2<RoomGiftCatalogInfoParser>
{
    @HttpParam
    private int roomSourceId;
    /**
     * roomId is a long while roomSourceId is an int, so values beyond the int range fit only in
     * roomId.
     */
    @HttpParam
    private long roomId;

    @Override
    public RoomGiftCatalogInfoParser createParser()
    {
        return new RoomGiftCatalogInfoParser();
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags()
    {
        return 16;
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/gift/gift/listRoomGift";
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
