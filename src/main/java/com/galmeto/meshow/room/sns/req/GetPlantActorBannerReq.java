/*
 * Fetches the tree-planting task banner for one actor id and parses the reply with a
 * DataValueParser into a PlantActorTaskInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.PlantActorTaskInfo;

/**
 * 获取主播栽树任务Banner信息
 */
public class GetPlantActorBannerReq extends HttpTaskV2ErrorToast<DataValueParser<PlantActorTaskInfo>> {

    @HttpParam
    private long actorId;

    @Override
    public DataValueParser<PlantActorTaskInfo> createParser() {
        return new DataValueParser<PlantActorTaskInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        // Neither getServerUrl nor getRequestFlags is overridden, so both the server and the flags
        // come from the base class.
        return "/activity/2021plantTree/getActorBanner";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
