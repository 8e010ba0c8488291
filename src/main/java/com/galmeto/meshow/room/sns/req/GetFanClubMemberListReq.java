/*
 * Fetches one page of an actor's fan-club members from the HTTP_SERVER_SG host at the path
 * /fanApi/kkFanClub/getFanClubMemberDTOList, and parses the reply into FanClubMemberData. The
 * actor id, page size and page number are @HttpParam fields set in the constructor. Errors shown
 * by the toast base class include the fans-group codes added in buildErrors.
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
import com.galmeto.meshow.room.struct.FanClubMemberData;

public class GetFanClubMemberListReq extends HttpTaskV2ErrorToast<ObjectValueParser<FanClubMemberData>> {

    @HttpParam
    private long actorId;
    @HttpParam
    private int countPerPage;
    @HttpParam
    private int pageIndex;

    /**
     * The argument order is actor id, page size, then page number; since the last two are both
     * ints, a swap compiles without error.
     */
    public GetFanClubMemberListReq(Context context, long actorId, int countPerPage, int pageIndex,
                            IHttpCallback<ObjectValueParser<FanClubMemberData>> callback) {
        super(context, callback);
        this.actorId = actorId;
        this.countPerPage = countPerPage;
        this.pageIndex = pageIndex;
    }

    /**
     * The anonymous subclass keeps FanClubMemberData readable at runtime through its generic
     * superclass.
     */
    @Override
    public ObjectValueParser<FanClubMemberData> createParser() {
        return new ObjectValueParser<FanClubMemberData>() {};
    }

    /**
     * Calls super first so the default errors are kept, then adds the fans-group codes.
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
        return "/fanApi/kkFanClub/getFanClubMemberDTOList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
