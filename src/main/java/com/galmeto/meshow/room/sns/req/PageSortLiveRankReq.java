/*
 * Request for a page of the singing ranking list, read as SongRankListData from pageSortLiveRank
 * on the HTTP_SERVER_SG host. The caller sets type, pageIndex and pageSize on the public HttpParam
 * fields. getRequestFlags is not overridden, so the base default applies, unlike
 * PageMyPerformDTOReq, which asks for the userId flag.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.SongRankListData;

/**
 * 获取演唱排行榜
 */

public class PageSortLiveRankReq extends HttpTaskV2ErrorToast<ObjectValueParser<SongRankListData>> {
    @HttpParam
    public int type;
    @HttpParam
    public int pageIndex;
    @HttpParam
    public int pageSize;

    @Override
    public ObjectValueParser<SongRankListData> createParser() {
        return new ObjectValueParser<SongRankListData>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // As in PageMyPerformDTOReq, the base errors come first and the song-rob group is added
        // after them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addSongRobErrors(errorBuilder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/pageSortLiveRank";
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
