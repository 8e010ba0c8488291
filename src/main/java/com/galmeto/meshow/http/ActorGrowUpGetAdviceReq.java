/*
 * Requests grow-up advice for the current user, parsing the reply into an ActorGrowUpAdviceInfo
 * from the getAdvice path on HTTP_SERVER_NEW. The constructor copies the user id and token from
 * CommonSetting into the HttpParam fields. The request flags are fixed at 144, and the request is
 * marked debug-only.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.ActorGrowUpAdviceInfo;

/**
 * 主播成长 -- 成长建议
 */
public class ActorGrowUpGetAdviceReq extends HttpTaskV2<ObjectValueParser<ActorGrowUpAdviceInfo>> {

    @HttpParam
    private long userId;

    @HttpParam
    private String token;

    public ActorGrowUpGetAdviceReq(Context context, IHttpCallback<ObjectValueParser<ActorGrowUpAdviceInfo>> callback) {
        super(context, callback);
        // Both values are read once here, so an instance built before the login changes keeps the
        // earlier id and token.
        userId = CommonSetting.getInstance().getUserId();
        token = CommonSetting.getInstance().getToken();
    }

    @Override
    public ObjectValueParser<ActorGrowUpAdviceInfo> createParser() {
        return new ObjectValueParser<ActorGrowUpAdviceInfo>() {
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
        return "/actorGrowUp/advice/getAdvice";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
