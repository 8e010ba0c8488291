/*
 * Asks the HTTP_SERVER_SG host at the path /fanApi/kkFanClub/getFanClubInfo for an actor's
 * fan-club information, and parses the reply into FansClubData. The actor id is the only
 * @HttpParam the task sends. Errors go through the base toast handling, which buildErrors extends
 * with the fans-group codes.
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
import com.galmeto.meshow.room.struct.FansClubData;

public class GetFanClubInfoReq extends HttpTaskV2ErrorToast<ObjectValueParser<FansClubData>> {

    /**
     * The only request parameter; the club is looked up by this id alone.
     */
    @HttpParam
    private long actorId;

    public GetFanClubInfoReq(Context context, long actorId, IHttpCallback<ObjectValueParser<FansClubData>> callback) {
        super(context, callback);
        this.actorId = actorId;
    }

    @Override
    public ObjectValueParser<FansClubData> createParser() {
        return new ObjectValueParser<FansClubData>() {};
    }

    /**
     * Calls super first to keep the default entries, then adds the fans-group error codes.
     */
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
        return "/fanApi/kkFanClub/getFanClubInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
