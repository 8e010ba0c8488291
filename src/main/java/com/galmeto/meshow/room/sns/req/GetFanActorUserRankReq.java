/*
 * Asks the HTTP_SERVER_SG host at the path /fanApi/kkFanClub/getActorUserRank for one user's
 * fan-club rank with an actor, and parses the reply into FanRankData. The actor id and the user id
 * are the @HttpParam fields the V2 task sends, and the constructor fills both. On failure the base
 * class shows a toast, using its own error table plus the fans-group errors added in buildErrors.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.FanRankData;

public class GetFanActorUserRankReq extends HttpTaskV2ErrorToast<ObjectValueParser<FanRankData>> {

    @HttpParam
    private long actorId;
    @HttpParam
    private long userId;

    public GetFanActorUserRankReq(Context context, long actorId, long userId,
                            IHttpCallback<ObjectValueParser<FanRankData>> callback) {
        super(context, callback);
        this.actorId = actorId;
        this.userId = userId;
    }

    @Override
    public ObjectValueParser<FanRankData> createParser() {
        return new ObjectValueParser<FanRankData>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addFansGroupErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/fanApi/kkFanClub/getActorUserRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
