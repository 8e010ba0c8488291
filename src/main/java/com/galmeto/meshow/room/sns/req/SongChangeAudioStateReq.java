/*
 * Posts a guest audio-state change to the changeGuestAudioState path of the emotional-song
 * service. The five @HttpParam fields carry room, guest, state, type and device values, the host
 * comes from MeshowServerConfig.HTTP_SERVER_NEW, and an RcParser reads the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 切换动声的音频状态
 */
public class SongChangeAudioStateReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long roomId;

    @HttpParam
    private long guestId;

    @HttpParam
    private int audioState;

    @HttpParam
    private int type;

    @HttpParam
    private String deviceId;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array is built on each call, so a caller that edits it cannot affect later
        // requests. Besides 0 and 1000 through 1019, it also lists 1029.
        return new long[]{0, 1000, 1001, 1002, 1003, 1004,
                1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018,
                1019, 1029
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
        return "/kk-sc-emotional-song-server/emotional/song/changeGuestAudioState" +
                "";
    }

}
