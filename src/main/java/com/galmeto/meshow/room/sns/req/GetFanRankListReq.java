/*
 * Fetches one page of the fan rank list from the HTTP_SERVER_SG host at the path
 * /fanApi/kkFanClub/getFanRankList, and parses the reply into FanRankListData. Unlike
 * GetFanActorUserReq, which parses into the same type, it has no actor id; only the page size and
 * the page number go out as @HttpParam fields. Errors include the fans-group codes.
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
import com.galmeto.meshow.room.struct.FanRankListData;

public class GetFanRankListReq extends HttpTaskV2ErrorToast<ObjectValueParser<FanRankListData>> {
    /**
     * The page size comes before the page number, both in these fields and in the constructor's
     * arguments.
     */
    @HttpParam
    private int countPerPage;
    @HttpParam
    private int pageIndex;

    public GetFanRankListReq(Context context, int countPerPage, int pageIndex,
                             IHttpCallback<ObjectValueParser<FanRankListData>> callback) {
        super(context, callback);
        this.countPerPage = countPerPage;
        this.pageIndex = pageIndex;
    }

    @Override
    public ObjectValueParser<FanRankListData> createParser() {
        return new ObjectValueParser<FanRankListData>() {};
    }

    /**
     * Calls super first so the defaults stay, then adds the fans-group error codes.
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
        return "/fanApi/kkFanClub/getFanRankList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
