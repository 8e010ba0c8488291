/*
 * Requests /sortlive/sortlive/actorSortLiveRankDetail from HTTP_SERVER_SG with actorId and type,
 * and maps the reply into one SongRankItemInfoData object. Song-rob errors from ErrorFactoryV2 are
 * added to the builder after the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.SongRankItemInfoData;

public class ActorSortLiveRankDetailReq extends HttpTaskV2ErrorToast<ObjectValueParser<SongRankItemInfoData>> {

    @HttpParam
    private long actorId;
    @HttpParam
    private int type;

    @Override
    public ObjectValueParser<SongRankItemInfoData> createParser() {
        // The empty braces create an anonymous subclass, which keeps SongRankItemInfoData in its
        // generic superclass signature where reflection can read it; a plain new would lose the
        // type to erasure.
        return new ObjectValueParser<SongRankItemInfoData>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addSongRobErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/actorSortLiveRankDetail";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
