/*
 * Closes the game running in a room by POSTing roomId to HTTP_SERVER_SG rather than to
 * HTTP_SERVER_NEW.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 关闭游戏
 *
 */
public class CloseSudGameReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * This is a primitive, so the no-argument constructor leaves it at 0.
     */
    @HttpParam
    private long roomId;

    public CloseSudGameReq() {
    }

    public CloseSudGameReq(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        // Uses the same flag value as AgreeTermsReq.
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/game/room/closeGame";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
