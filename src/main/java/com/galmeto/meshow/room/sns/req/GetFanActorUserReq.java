/*
 * Fetches one page of fans ranked under an actor from the HTTP_SERVER_SG host at the path
 * /fanApi/kkFanClub/getFanActorUserRank, and parses the reply into FanRankListData. The three
 * @HttpParam fields are the actor id, the page size and the page number, and all are set in the
 * constructor. On failure the base class shows a toast, using its default errors plus the
 * fans-group codes.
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

public class GetFanActorUserReq extends HttpTaskV2ErrorToast<ObjectValueParser<FanRankListData>> {

    @HttpParam
    private long actorId;
    /**
     * The constructor takes the page size before the page number, the reverse of
     * GetFamilyRoomsReq, so arguments swapped by mistake still compile.
     */
    @HttpParam
    private int countPerPage;
    @HttpParam
    private int pageIndex;

    public GetFanActorUserReq(Context context, long actorId, int countPerPage, int pageIndex,
                            IHttpCallback<ObjectValueParser<FanRankListData>> callback) {
        super(context, callback);
        this.actorId = actorId;
        this.countPerPage = countPerPage;
        this.pageIndex = pageIndex;
    }

    @Override
    public ObjectValueParser<FanRankListData> createParser() {
        return new ObjectValueParser<FanRankListData>() {};
    }

    /**
     * Calls super first to keep the default mappings, then adds the fans-group error codes.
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
        return "/fanApi/kkFanClub/getFanActorUserRank";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
