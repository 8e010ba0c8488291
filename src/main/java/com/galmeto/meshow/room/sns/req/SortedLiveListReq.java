/*
 * Requests the hot song list from the SG server and parses it into a SongRobListData, adding
 * song-rob error messages on top of the base ones. It declares no fields, constructor or flags
 * override, so base-class defaults shape everything else about the request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.SongRobListData;

/**
 * 热门歌曲列表
 */
public class SortedLiveListReq extends HttpTaskV2ErrorToast<ObjectValueParser<SongRobListData>> {

    @Override
    public ObjectValueParser<SongRobListData> createParser() {
        // The empty body makes an anonymous subclass, keeping SongRobListData visible at runtime.
        return new ObjectValueParser<SongRobListData>(){};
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
        return "/sortlive/sortlive/sortedLiveList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
