/*
 * Requests the label list for the profile page from the HTTP_SERVER_SG server, sending the sex
 * read from MeshowSetting as a parameter. The reply is parsed with a KKParser of LabelBean and is
 * marked cacheable. The request flags are given as the raw value 16.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.LabelBean;
import com.galmeto.meshow.MeshowSetting;

public class GetLabelListReq extends HttpTaskV2ErrorToast<KKParser<LabelBean>> {

    /**
     * The initializer runs when the request is constructed, so sex is read from the settings
     * singleton at that moment, and a later change in settings does not reach a request that is
     * already built.
     */
    @HttpParam
    public int sex = MeshowSetting.getInstance().getSex();

    public GetLabelListReq(Context context, IHttpCallback<KKParser<LabelBean>> cb) {
        super(context, cb);
    }

    @Override
    public KKParser<LabelBean> createParser() {
        return new KKParser<LabelBean>() {};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/getLabelListByUserId";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
