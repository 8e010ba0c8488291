/*
 * Fetches game info for the room in roomId from "/game/room/gameInfo" on the
 * MeshowServerConfig.HTTP_SERVER_SG server and returns a CommonBean wrapping SudRoomGameInfo. No
 * constructor is declared, so instances use the implicit no-arg one and roomId starts at 0.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.SudRoomGameInfo;

public class GetSudRoomGameInfo extends HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<SudRoomGameInfo>>> {

    @HttpParam
    private long roomId;

    @Override
    public ObjectValueParser<CommonBean<SudRoomGameInfo>> createParser() {
        return new ObjectValueParser<CommonBean<SudRoomGameInfo>>(){};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Same flag value 144 as GetSudCodeReq and GetSudExistGameReq.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/game/room/gameInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
