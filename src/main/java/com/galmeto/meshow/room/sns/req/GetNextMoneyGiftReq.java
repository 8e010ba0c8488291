/*
 * Declares a V2 request to the HTTP_SERVER_SG address and a fixed path: roomId and rechargeType
 * are @HttpParam fields, only the user id flag is requested, and a DataValueParser reads one
 * NextMoneyGiftInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.NextMoneyGiftInfo;

public class GetNextMoneyGiftReq extends HttpTaskV2ErrorToast<DataValueParser<NextMoneyGiftInfo>> {

    @HttpParam
    private long roomId;
    @HttpParam
    private int rechargeType;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public DataValueParser<NextMoneyGiftInfo> createParser() {
        return new DataValueParser<NextMoneyGiftInfo>() {};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Returns 0 and 1 as this task's ignored codes, a different pair from the other requests
        // here that override this method.
        return new long[]{0L, 1L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getNextGradeConf";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
