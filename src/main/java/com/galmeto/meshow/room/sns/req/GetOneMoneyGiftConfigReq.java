/*
 * Declares a V2 request to the HTTP_SERVER_SG address for a package configuration path, carrying
 * roomId and rechargeType as @HttpParam fields and reading a list of OneGiftInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.OneGiftInfo;

/**
 * Same server, field pair and OneGiftInfo list as GetOneMoneyGiftRechargeResultReq, which adds
 * orderId and a user id flag.
 */
public class GetOneMoneyGiftConfigReq extends HttpTaskV2ErrorToast<DataListParser<OneGiftInfo>> {

    @HttpParam
    private long roomId;
    @HttpParam
    private int rechargeType;

    @Override
    public DataListParser<OneGiftInfo> createParser() {
        return new DataListParser<OneGiftInfo>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getPackageConf";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
