/*
 * Opens a red packet in the 2022 red-envelope activity. The packet id, room id and xManNickname
 * are sent as parameters with the user-id and token flags set, to a path on the SG server. The
 * reply's data is parsed into CommonRedPacketResultInfo. Red-packet error messages are registered
 * on top of the inherited ones.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.CommonRedPacketResultInfo;

/**
 * 2022红包开红包
 */
public class OpenCommonRedPacketReq extends HttpTaskV2ErrorToast<DataValueParser<CommonRedPacketResultInfo>> {

    //红包ID
    @HttpParam
    private String redEnvelopesId;
    //房间ID
    @HttpParam
    private long roomId;
    //x分身昵称
    @HttpParam
    private String xManNickname;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<CommonRedPacketResultInfo> createParser() {
        // The empty anonymous subclass records CommonRedPacketResultInfo as a type argument in its
        // class signature.
        return new DataValueParser<CommonRedPacketResultInfo>() {};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        super.buildErrors(builder);
        // Runs after the inherited registration, so red-packet entries for the same code replace
        // the inherited messages.
        ErrorFactoryV2.addRedPacketErrors(builder);
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/activity/2022YearRedEnvelopes/open";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
