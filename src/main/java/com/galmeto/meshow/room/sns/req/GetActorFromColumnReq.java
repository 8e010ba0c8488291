/*
 * Describes a paged request for the actor list of one column. start, num and columnId are sent as
 * HTTP parameters to /liveshop/getActorFromColumn on the HTTP_SERVER_NEW host, and each reply goes
 * to a new RoomParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 获取精选专栏的主播列表
 */

public class GetActorFromColumnReq extends HttpTaskV2ErrorToast<RoomParser> {
    /**
     * No setter or constructor here assigns these three ints, so each one holds 0 until it is set
     * from outside.
     */
    @HttpParam
    private int start;
    @HttpParam
    private int num;
    @HttpParam
    private int columnId;

    @Override
    public RoomParser createParser() {
        return new RoomParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/liveshop/getActorFromColumn";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
