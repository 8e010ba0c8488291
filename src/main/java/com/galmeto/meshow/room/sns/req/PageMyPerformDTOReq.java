/*
 * Request for the current user's singing-performance ranking page, read as SongPerformListData
 * from pageMyPerformDTO on the HTTP_SERVER_SG host. The caller sets the public pageIndex and
 * pageSize HttpParam fields, and only the userId flag is requested. Error handling adds the
 * song-rob group from ErrorFactoryV2 on top of the base set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.SongPerformListData;

/**
 * 获取用户演唱排行榜
 */

public class PageMyPerformDTOReq extends HttpTaskV2ErrorToast<ObjectValueParser<SongPerformListData>> {
    @HttpParam
    public int pageIndex;
    @HttpParam
    public int pageSize;

    @Override
    public int getRequestFlags() {
        // Only the userId flag is requested, without the token flag that OperateUserDressUpReq
        // also asks for.
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public ObjectValueParser<SongPerformListData> createParser() {
        return new ObjectValueParser<SongPerformListData>() {
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder errorBuilder) {
        // Calling super first keeps whatever the base class registers, and the song-rob group is
        // then added on top.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addSongRobErrors(errorBuilder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/sortlive/sortlive/pageMyPerformDTO";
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
