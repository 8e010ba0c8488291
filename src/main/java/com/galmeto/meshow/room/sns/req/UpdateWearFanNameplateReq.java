/*
 * Changes which fan nameplate the user wears by calling
 * /fanApi/kkFanClub/updateWearFanNameplateConf on HTTP_SERVER_SG with the user-id and token flags,
 * then reads a Boolean from the reply's "data" key. No constructor or setter is declared.
 * Fan-group error entries are added after the base ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 更新佩戴的粉丝牌
 */
public class UpdateWearFanNameplateReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    /**
     * Boxed Long, so it starts as null, while wearType is a primitive that starts at 0.
     */
    @HttpParam
    private Long wearRoomId;

    @HttpParam
    private int wearType;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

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
        return "/fanApi/kkFanClub/updateWearFanNameplateConf";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
