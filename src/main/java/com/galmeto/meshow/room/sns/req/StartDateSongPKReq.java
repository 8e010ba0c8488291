/*
 * Sends a POST to the new HTTP server to start a team PK in the room and parses the reply with an
 * RcParser. Actor id, room source, PK duration and punish duration are public fields that the
 * caller fills in after the no-arg constructor.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class StartDateSongPKReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * 主播id
     */
    @HttpParam
    public long actorId;
    @HttpParam
    public int roomSource;
    /**
     * PK时长
     */
    @HttpParam
    public long teamPkTime;
    /**
     * 惩罚时长
     */
    @HttpParam
    public long punishTime;

    public StartDateSongPKReq() {
    }

    @Override
    public int getRequestFlags() {
        // Bitwise OR sends both the user-id and the token flags in one int.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // A shorter list than the song-room requests: only 0, 1024 and 1030.
        return new long[]{
                0L,
                1024L,
                1030L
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

    /**
     * This class does not override isDebugOnly, so the base class's value applies, unlike the
     * sibling requests.
     */
    @Override
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/room/startTeamPk";
    }
}
