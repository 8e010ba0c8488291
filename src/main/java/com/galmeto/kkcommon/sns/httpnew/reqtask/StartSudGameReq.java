/*
 * Posts a start-game call for a room to "/game/room/startGame" on HTTP_SERVER_SG, sending roomId
 * and gameType, and parses the reply into a CommonBean that wraps a GameStartResult. gameType is
 * public, while roomId is private.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.GameStartResult;

public class StartSudGameReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<GameStartResult>>> {
    @HttpParam
    private long roomId;

    @HttpParam
    public int gameType;

    public StartSudGameReq() {
    }

    @Override
    public ObjectValueParser<CommonBean<GameStartResult>> createParser() {
        // The empty anonymous subclass keeps the nested type CommonBean<GameStartResult> readable
        // through reflection on its generic superclass.
        return new ObjectValueParser<CommonBean<GameStartResult>>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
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
        return "/game/room/startGame";
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Builds a new two-element array holding the codes 0 and 10000007 on each call.
        return new long[]{0L, 10000007L};
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
