/*
 * Asks the server to add energy to an anchor's sapling on behalf of a user, parses the reply with
 * an RcParser, and adds room-tree error messages. It overrides no server URL, so the base class's
 * default server is used.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 助力主播 - 为主播树苗添加能量
 */
public class SupportPlantTreeReq extends HttpTaskV2ErrorToast<RcParser> {

    @HttpParam
    private long userId;
    @HttpParam
    private long actorId;

    /**
     * Leaves userId and actorId at 0; the two-argument constructor is the one that fills them.
     */
    public SupportPlantTreeReq() {
    }

    public SupportPlantTreeReq(long userId, long actorId) {
        this.userId = userId;
        this.actorId = actorId;
    }

    @Override
    public int getRequestFlags() {
        // OR of the user-id and token flags, sent alongside the explicit userId field.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        ErrorFactoryV2.addRoomTreeErrors(builder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/activity/2021plantTree/supportActor";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
