/*
 * Requests a contribution list for one actor and season type, sending both seasonType and actorId
 * as @HttpParam fields. The path is /pk/winningContributionList under HTTP_SERVER_NEW, and the
 * reply is parsed as ContributionInfo. Errors go through the HttpTaskV2ErrorToast base, which is
 * built with the given Context and callback.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ContributionInfo;

/**
 * 获取贡献榜
 */
public class GetWinningContributionList extends HttpTaskV2ErrorToast<ObjectValueParser<ContributionInfo>> {

    @HttpParam
    private int seasonType;

    @HttpParam
    private long actorId;

    public GetWinningContributionList(Context context, int seasonType, long actorId, IHttpCallback<ObjectValueParser<ContributionInfo>> callback) {
        super(context, callback);
        this.seasonType = seasonType;
        this.actorId = actorId;
    }

    @Override
    public ObjectValueParser<ContributionInfo> createParser() {
        // Anonymous with an empty body, so the ContributionInfo type argument stays in the
        // subclass declaration instead of being erased.
        return new ObjectValueParser<ContributionInfo>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pk/winningContributionList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
