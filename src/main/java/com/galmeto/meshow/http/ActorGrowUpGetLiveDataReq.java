/*
 * Fetches the grow-up live-data summary, parsing the reply into an ActorGrowUpLiveDataBean from
 * the getLiveData path on HTTP_SERVER_NEW. The structure matches the radar request: the user id
 * and token come from CommonSetting at construction, the request flags are 144, and the request is
 * debug-only.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ActorGrowUpLiveDataBean;

/**
 * 主播成长 -- 直播数据
 */
public class ActorGrowUpGetLiveDataReq extends HttpTaskV2<ObjectValueParser<ActorGrowUpLiveDataBean>> {

    @HttpParam
    private long userId;

    @HttpParam
    private String token;

    public ActorGrowUpGetLiveDataReq(Context context, IHttpCallback<ObjectValueParser<ActorGrowUpLiveDataBean>> callback) {
        super(context, callback);
        // The id and token are copied once here, so later login changes do not reach an instance
        // that already exists.
        userId = CommonSetting.getInstance().getUserId();
        token = CommonSetting.getInstance().getToken();
    }

    @Override
    public ObjectValueParser<ActorGrowUpLiveDataBean> createParser() {
        return new ObjectValueParser<ActorGrowUpLiveDataBean>() {
        };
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
        return "/actorGrowUp/advice/getLiveData";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
