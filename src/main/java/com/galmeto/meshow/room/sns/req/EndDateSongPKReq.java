/*
 * Posts a room id and a room source to an end-team-PK path on the new server, with the user id and
 * token flags set, and reads the reply with an RcParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class EndDateSongPKReq extends HttpTaskV2ErrorToast<RcParser> {
    @HttpParam
    public long roomId;
    /**
     * 房间类型
     */
    @HttpParam
    public int roomSource;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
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
    protected String getOverrideDesc() {
        return "/kk-sc-emotional-song-server/room/endTeamPk";
    }

}
