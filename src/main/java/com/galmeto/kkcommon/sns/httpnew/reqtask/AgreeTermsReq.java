/*
 * Records that the user agreed to the terms identified by termsId, with the reply read by a plain
 * RcParser from the new HTTP server.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 同意服务协议
 */
public class AgreeTermsReq extends HttpTaskV2<RcParser> {

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @HttpParam
    private int termsId;

    /**
     * Call this before the request is sent; otherwise termsId keeps its default of 0.
     */
    public void setTermsId(int termsId) {
        this.termsId = termsId;
    }

    @Override
    protected String getOverrideDesc() {
        return "/setting/terms/agreeTerms";
    }
}
