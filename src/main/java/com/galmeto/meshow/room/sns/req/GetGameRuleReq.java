package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.GameRuleParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

/**
 * Request for game rules: the URL is built from gameId by HttpRequestFormer.buildGameStatusUrl, and
 * GameRuleParser reads the response.
 */
public class GetGameRuleReq extends HttpTaskWithErrorToast<GameRuleParser> {
    private int gameId;

    @Override
    public GameRuleParser createParser() {
        return new GameRuleParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildGameStatusUrl(gameId);
    }

    @Override
    public int getRequestType() {
        return 51070308;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
