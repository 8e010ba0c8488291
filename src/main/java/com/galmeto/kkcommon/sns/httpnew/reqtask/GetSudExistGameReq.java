/*
 * Looks up the game state of one user by sending userId to the "/game/user/gameInfo" path on the
 * MeshowServerConfig.HTTP_SERVER_SG server. The reply is parsed as a CommonBean wrapping a
 * SudExistGame. It uses the same server and flag value 144 as GetSudCodeReq and
 * GetSudRoomGameInfo.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.SudExistGame;

public class GetSudExistGameReq extends HttpTaskV2ErrorToast<ObjectValueParser<CommonBean<SudExistGame>>> {

    @HttpParam
    private long userId;

    /**
     * The Context and callback go to the base class; userId is the only value this class stores.
     */
    public GetSudExistGameReq(Context context,long userId, IHttpCallback<ObjectValueParser<CommonBean<SudExistGame>>> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public ObjectValueParser<CommonBean<SudExistGame>> createParser() {
        // The empty anonymous subclass records the full nested type CommonBean<SudExistGame> as
        // its superclass type argument, which survives erasure.
        return new ObjectValueParser<CommonBean<SudExistGame>>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/game/user/gameInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
