/*
 * Requests the platform red-envelope list from the new HTTP server, sending the count field as a
 * parameter, and parses the reply into a PlatformBonusBean.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.PlatformBonusBean;

public class GetPlatformBonusList extends HttpTaskV2ErrorToast<ObjectValueParser<PlatformBonusBean>> {

    /**
     * Java starts count at 0, and the class declares no constructor, so the implicit no-argument
     * one leaves it at that value.
     */
    @HttpParam
    private int count;

    @Override
    public ObjectValueParser<PlatformBonusBean> createParser() {
        return new ObjectValueParser<PlatformBonusBean>(){};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/redEnvelopNew/getPlatformList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
