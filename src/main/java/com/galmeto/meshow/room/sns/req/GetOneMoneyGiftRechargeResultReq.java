/*
 * Declares a V2 request to the HTTP_SERVER_SG address for a recharge-result path keyed by roomId,
 * rechargeType and orderId; it requests only the user id flag and parses a list of OneGiftInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.meshow.room.struct.OneGiftInfo;

public class GetOneMoneyGiftRechargeResultReq extends HttpTaskV2<DataListParser<OneGiftInfo>> {

    @HttpParam
    private long roomId;
    @HttpParam
    private int rechargeType;
    /**
     * The only String parameter in this request; the class extends HttpTaskV2 directly rather than
     * the error-toast variant.
     */
    @HttpParam
    private String orderId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags;
    }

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
        return "/rechargeApi/preferentialGiftBag/getRechargeResult";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
