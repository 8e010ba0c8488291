/*
 * A POST request to /game/hall/match on HTTP_SERVER_SG that carries the caller's gameType. The
 * reply is read as a CommonBean<SudExistGame> through ObjectValueParser. It extends
 * HttpTaskV2ErrorToast and widens the inherited error table with ErrorFactoryV2.addMatchGameErrors
 * before the request is used.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.SudExistGame;

public class MatchSudGameReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<SudExistGame>>>
{

    public MatchSudGameReq(Context context, int gameType, IHttpCallback<ObjectValueParser<CommonBean<SudExistGame>>> callback)
    {
        super(context, callback);
        this.gameType = gameType;
    }

    @HttpParam
    private int gameType;

    @Override
    public ObjectValueParser<CommonBean<SudExistGame>> createParser()
    {
        // Anonymous subclass keeps the nested type CommonBean<SudExistGame> available at runtime
        // through the generic superclass, which a plain instantiation would erase.
        return new ObjectValueParser<CommonBean<SudExistGame>>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder)
    {
        // The base call runs first so the inherited entries stay in the builder. The match-game
        // entries are added on top; dropping the super call would leave only those.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addMatchGameErrors(errorBuilder);
    }

    @Override
    protected String getServerUrl()
    {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public String getHttpMethod()
    {
        return "POST";
    }

    @Override
    public int getRequestFlags()
    {
        // The mask is given as the literal 144, not built by OR-ing named NormalParam flags as the
        // other flag overrides in this package do.
        return 144;
    }

    @Override
    protected String getOverrideDesc()
    {
        return "/game/hall/match";
    }

    @Override
    public boolean isDebugOnly()
    {
        return true;
    }
}
