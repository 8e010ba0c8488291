/*
 * Fetches one CheckMoneyGiftInfo for a room from the path in getOverrideDesc on
 * MeshowServerConfig.HTTP_SERVER_SG, using the public roomId field and the user id flag.
 * GetMoneyGiftBasicListReq has the same input, flag and server but reads a list from a V2 path.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CheckMoneyGiftInfo;

public class GetMoneyGiftBasicInfoReq extends HttpTaskV2ErrorToast<DataValueParser<CheckMoneyGiftInfo>> {

    @HttpParam
    public long roomId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public DataValueParser<CheckMoneyGiftInfo> createParser() {
        return new DataValueParser<CheckMoneyGiftInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getSurprisePackageByUser";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
