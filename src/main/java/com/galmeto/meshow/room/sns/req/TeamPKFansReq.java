/*
 * Fetches fan information for a team PK from the SG server, keyed by the public teamPkId, and
 * parses it into a TeamPKFansDataInfo. It uses the base flags and base error set.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.struct.TeamPKFansDataInfo;

/**
 * 获取PK粉丝信息
 */
public class TeamPKFansReq extends HttpTaskV2ErrorToast<ObjectValueParser<TeamPKFansDataInfo>> {

    /**
     * Defaults to 0; the caller sets it after the implicit no-arg constructor.
     */
    @HttpParam
    public long teamPkId;

    @Override
    public ObjectValueParser<TeamPKFansDataInfo> createParser() {
        return new ObjectValueParser<TeamPKFansDataInfo>(){};
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/pkApi/team/listTeamFans";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
