/*
 * Sends a like for an anchor to the SG server and parses the reply into a BooleanData. The caller
 * must set the public actorId before running the task, since the no-arg constructor leaves it at
 * 0. Errors combine the base set with the song-rob set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.BooleanData;

/**
 * 点赞<br/>
 * 需要设置 {@link #actorId} 为被点赞主播Id
 */
public class SongVoteReq extends HttpTaskV2ErrorToast<ObjectValueParser<BooleanData>> {

    @HttpParam
    public long actorId;//被点赞主播ID

    public SongVoteReq() {
    }

    @Override
    public int getRequestFlags() {
        // Uses the NormalParam user-id flag instead of the literal 144 used by the song-room
        // requests.
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<BooleanData> createParser() {
        // The anonymous subclass keeps BooleanData as the generic superclass argument despite
        // erasure.
        return new ObjectValueParser<BooleanData>(){};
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
        return "/sortlive/sortlive/vote";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
