/*
 * Posts the host's video-playing state for a room to the compereChangeVideoState path of the
 * emotional-song service. It sends roomId and state as @HttpParam fields and reads the reply with
 * an RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 主播切换播放视频的状态
 */
public class SongChangeHostVideoReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long roomId;

    /**
     * An int sent as it stands; the class sets no range on it.
     */
    @HttpParam
    private int state;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Holds 0 and 1000 through 1019 only; the trailing comma after 1019 adds no element.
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
        return "/kk-sc-emotional-song-server/emotional/song/compereChangeVideoState" +
                "";
    }


    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
