/*
 * Posts a user's cancel call for a room to the userCancelApply path and reads the reply with an
 * RcParser. It is the counterpart of SongInMicReq but sends roomId as its only parameter.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 用户下麦/取消上麦申请
 */
public class SongOutMicReq extends HttpTaskV2<RcParser> {

    /**
     * The only request parameter; unlike SongInMicReq, no deviceId is sent.
     */
    @HttpParam
    private long roomId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and 1000 through 1019, in a new array on each call.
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
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/emotional/song/userCancelApply" +
                "";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
