/*
 * Reads the certification-reward switch as a Boolean from the limitRewardStatus key of a reply
 * from /config/getConfCertificationReward on HTTP_SERVER_NEW. The constructor takes only the
 * callback, and getRequestFlags is not overridden.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 获取认证奖励开关
 * @see SingleValueParser
 */
public class GetConfCertificationRewardReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    public GetConfCertificationRewardReq(IHttpCallback<SingleValueParser<Boolean>> callback) {
        super(callback);
    }

    @Override
    public SingleValueParser<Boolean> createParser(){
        return new SingleValueParser<Boolean>(){
            @Override
            public String getValueKey() {
                // The Boolean is looked up under this key rather than the data key that other
                // SingleValueParser requests use.
                return "limitRewardStatus";
            }
        };
    }

    @Override
    protected String getServerUrl() {
        // Points this request at HTTP_SERVER_NEW instead of the default server.
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/config/getConfCertificationReward";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
