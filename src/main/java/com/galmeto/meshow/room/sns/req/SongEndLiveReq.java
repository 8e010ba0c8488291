/*
 * Posts an end-of-live call for a room to the endLive path of the emotional-song service. It sends
 * roomId and roomSource as parameters and reads the reply with an RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 结束直播
 */
public class SongEndLiveReq extends HttpTaskV2<RcParser> {

    /**
     * roomId（当前直播间 id）
     */
    @HttpParam
    private long roomId;

    /**
     * roomSource（房间标识）
     */
    @HttpParam
    private int roomSource;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and 1000 through 1019, built afresh on each call.
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018,
                1019,
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public int getRequestFlags() {
        // The same flag value as the other POST requests in this package, so changing it here
        // affects this endpoint alone.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/endLive" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
