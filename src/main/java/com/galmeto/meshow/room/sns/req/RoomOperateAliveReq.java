/*
 * POSTs roomId, deviceId and role to an emotional-song server path on the HTTP_SERVER_NEW host,
 * requesting the user id and token flags, and parses the reply with RcParser. It extends
 * HttpTaskV2 directly, not the ErrorToast variant used by the other requests here, and keeps the
 * base isDebugOnly.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

public class RoomOperateAliveReq extends HttpTaskV2<RcParser> {
    @HttpParam
    private long roomId;
    @HttpParam
    private String deviceId;
    @HttpParam
    private int role;// 角色

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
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
        return "/kk-sc-emotional-song-server/emotional/room/userActivated";
    }
}
