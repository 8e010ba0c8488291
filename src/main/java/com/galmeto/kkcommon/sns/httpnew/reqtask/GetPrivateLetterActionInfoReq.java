/*
 * Asks the SG server for private-letter action info about toUserId, sending the user id and token
 * flags. The data key of the reply is read as a single String.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 获取私信行为信息
 */
public class GetPrivateLetterActionInfoReq extends HttpTaskV2ErrorToast<SingleValueParser<String>> {

    /**
     * The class has only the implicit constructor, which leaves toUserId at 0.
     */
    @HttpParam
    private long toUserId;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<String> createParser() {
        return new SingleValueParser<String>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and -1 are handed to the base class as ignored, and the array is rebuilt on
        // every call.
        return new long[]{ 0L, -1L};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/privateLetter/getPrivateLetterActionInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
