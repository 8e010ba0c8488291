/*
 * Fetches user report info from the SG server, sending request flags 144, and parses the reply
 * into a ReportInfoBean through KKParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ReportInfoBean;

public class GetReportInfo extends HttpTaskV2ErrorToast<KKParser<ReportInfoBean>> {

    public GetReportInfo(Context context, IHttpCallback<KKParser<ReportInfoBean>> callback) {
        super(context, callback);
    }

    @Override
    public KKParser<ReportInfoBean> createParser() {
        // The empty anonymous subclass keeps ReportInfoBean as a generic superclass argument that
        // can be read at runtime.
        return new KKParser<ReportInfoBean>(){};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public int getRequestFlags() {
        return 144;
    }

    @Override
    protected String getOverrideDesc() {
        return "/profileSecurity/report/getUserReportInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
