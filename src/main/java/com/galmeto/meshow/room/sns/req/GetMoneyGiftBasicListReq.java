/*
 * List form of the money gift lookup: with the same roomId, user id flag and HTTP_SERVER_SG server
 * as the single-item request, it reads a list of CheckMoneyGiftInfo from the V2 path in
 * getOverrideDesc.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CheckMoneyGiftInfo;

public class GetMoneyGiftBasicListReq extends HttpTaskV2ErrorToast<DataListParser<CheckMoneyGiftInfo>> {

    @HttpParam
    public long roomId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

    @Override
    public DataListParser<CheckMoneyGiftInfo> createParser() {
        // An empty anonymous subclass, so the element type CheckMoneyGiftInfo stays in its generic
        // superclass instead of being erased.
        return new DataListParser<CheckMoneyGiftInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getSurprisePackageByUserV2";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
