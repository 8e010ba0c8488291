/*
 * Fetches the radar-chart detail of grow-up live data, parsing the reply into an
 * ActorGrowUpRadarDataInfo from getLiveDataDetailRadar on HTTP_SERVER_NEW. It takes no query
 * values of its own. Its only HttpParam fields are the user id and token copied from CommonSetting
 * when the object is built, and its request flags are fixed at 144.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ActorGrowUpRadarDataInfo;

/**
 * 主播成长 -- 直播数据 -- 详情 -- 雷达图
 */
public class ActorGrowUpGetLiveDataDetailRadarReq extends HttpTaskV2<ObjectValueParser<ActorGrowUpRadarDataInfo>> {

    @HttpParam
    private long userId;

    @HttpParam
    private String token;

    public ActorGrowUpGetLiveDataDetailRadarReq(Context context, IHttpCallback<ObjectValueParser<ActorGrowUpRadarDataInfo>> callback) {
        super(context, callback);
        // Reading happens once at construction, so a reused instance keeps the values from when it
        // was created.
        userId = CommonSetting.getInstance().getUserId();
        token = CommonSetting.getInstance().getToken();
    }

    @Override
    public ObjectValueParser<ActorGrowUpRadarDataInfo> createParser() {
        return new ObjectValueParser<ActorGrowUpRadarDataInfo>() {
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
        return "/actorGrowUp/advice/getLiveDataDetailRadar";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
