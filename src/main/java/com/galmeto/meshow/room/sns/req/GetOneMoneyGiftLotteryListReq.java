/*
 * Declares a V2 request to the HTTP_SERVER_SG address for a lottery record path, carrying roomId,
 * rechargeType and count as @HttpParam fields and reading a list of OneMoneyGiftLotteryInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.struct.OneMoneyGiftLotteryInfo;

/**
 * Extends HttpTaskV2 directly rather than the error-toast variant used by most sibling requests,
 * so it inherits nothing from that subclass.
 */
public class GetOneMoneyGiftLotteryListReq extends HttpTaskV2<DataListParser<OneMoneyGiftLotteryInfo>> {

    @HttpParam
    private long roomId;
    @HttpParam
    private int rechargeType;
    @HttpParam
    private int count;

    @Override
    public DataListParser<OneMoneyGiftLotteryInfo> createParser() {
        return new DataListParser<OneMoneyGiftLotteryInfo>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/rechargeApi/preferentialGiftBag/getLotteryRecord";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
