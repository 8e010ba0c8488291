/*
 * Sends a POST to the new HTTP server so the user leaves their seat in a song room, and parses the
 * reply with an RcParser. The room is identified by room id and device id.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class SongUserSeatLeaveReq extends HttpTaskV2<RcParser> {

    /**
     * With no declared constructor, roomId starts at 0 and deviceId at null.
     */
    @HttpParam
    private long roomId;
    @HttpParam
    private String deviceId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Same list as the sibling song requests: 0 and 1000 through 1019, 21 codes.
        return new long[]{0L, 1000L, 1001L, 1002L, 1003L, 1004L, 1005L, 1006L, 1007L, 1008L, 1009L, 1010L, 1011L, 1012L,
                1013L, 1014L, 1015L, 1016L, 1017L, 1018L, 1019L};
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
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/userDown";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
