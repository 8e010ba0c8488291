/*
 * Fetches a game's configuration and parses it with GameConfigParser under HttpTaskWithErrorToast.
 * The URL comes from HttpRequestFormer.buildGameInfoUrl in kkcommon, not from the room package's
 * HtmlRequestFormer used by the other tasks here.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.GameConfigParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class GetGameConfigReq extends HttpTaskWithErrorToast<GameConfigParser> {
    private int gameId;

    @Override
    public GameConfigParser createParser() {
        return new GameConfigParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildGameInfoUrl(gameId);
    }

    @Override
    public int getRequestType() {
        return 51070309;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
