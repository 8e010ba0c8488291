/*
 * Fetches the area-chart detail of grow-up live data for one date, parsing the reply into an
 * ActorGrowUpDetailLineInfo from getLiveDataDetailLine on HTTP_SERVER_NEW. The caller's date goes
 * into an HttpParam field next to the user id and token taken from CommonSetting. The request
 * flags are fixed at 144.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ActorGrowUpDetailLineInfo;

/**
 * 主播成长 -- 直播数据 -- 详情 -- 面积图
 */
public class ActorGrowUpGetLiveDataDetailLineReq extends HttpTaskV2<ObjectValueParser<ActorGrowUpDetailLineInfo>> {

    /**
     * The field is public and the constructor stores the caller's string unchecked, so null or any
     * format is kept, and callers may replace it after construction.
     */
    @HttpParam
    public String date;

    @HttpParam
    private long userId;

    @HttpParam
    private String token;

    public ActorGrowUpGetLiveDataDetailLineReq(Context context, IHttpCallback<ObjectValueParser<ActorGrowUpDetailLineInfo>> callback, String date) {
        super(context, callback);
        this.date = date;
        // The id and token are read once from the CommonSetting singleton, not at send time.
        userId = CommonSetting.getInstance().getUserId();
        token = CommonSetting.getInstance().getToken();
    }

    @Override
    public ObjectValueParser<ActorGrowUpDetailLineInfo> createParser() {
        return new ObjectValueParser<ActorGrowUpDetailLineInfo>() {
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
        return "/actorGrowUp/advice/getLiveDataDetailLine";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
