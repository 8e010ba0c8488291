/*
 * Posts to the doUserUpOrDown path to move a guest onto or off a seat. It sends room, guest,
 * position, type, device and reason fields and reads the reply with an RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class SongDoUserSeatInLeaveReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long roomId;

    /**
     * 操作用户的id
     */
    @HttpParam
    private long guestId;

    /**
     * The seat position is a String, not a number, so its format is whatever the caller supplies.
     */
    @HttpParam
    private String position;

    @HttpParam
    private int type;

    /**
     * 设备id
     */
    @HttpParam
    private String deviceId;

    /**
     * 请求原因
     */
    @HttpParam
    private String reason;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Besides 0 and 1000 through 1019, this list adds 1025, 1026 and 1027. A new array is
        // built on each call.
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018,
                1019, 1018, 1019, 1027, 1025, 1026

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
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/doUserUpOrDown" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
