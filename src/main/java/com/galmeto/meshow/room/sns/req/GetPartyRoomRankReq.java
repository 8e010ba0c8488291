/*
 * Queries one room's party ranking from the new HTTP server by room id and parses the reply with a
 * RoomParser. Unlike the two party list requests, it defines no equals or hashCode of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 查询房间排行榜
 */
public class GetPartyRoomRankReq extends HttpTaskV2<RoomParser> {

    @HttpParam
    private long roomId;

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rankingstats/getPartyRoomRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
