/*
 * Fetches the current user's count of mic-grabbing tickets from the SG server and parses the reply
 * into a SongTicketData. It declares no request fields and relies on the user-id flag. Failures
 * are described by the base error set plus the song-rob set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.SongTicketData;

/**
 * 获取用户的抢麦票数
 */
public class SongUserTicketReq extends HttpTaskV2ErrorToast<ObjectValueParser<SongTicketData>> {

    public SongUserTicketReq() {
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<SongTicketData> createParser() {
        // The empty anonymous subclass keeps SongTicketData in its generic superclass at runtime,
        // where a plain instance would lose it to type erasure.
        return new ObjectValueParser<SongTicketData>(){};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Base error entries are added first, then the song-rob ones.
        super.buildErrors(builder);
        ErrorFactoryV2.addSongRobErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/userTicket";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
