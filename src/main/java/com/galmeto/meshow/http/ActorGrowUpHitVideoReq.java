/*
 * Marks one grow-up video as read by targeting hitVideo on HTTP_SERVER_NEW, and reads only a
 * result code through RcParser. It overrides no isDebugOnly, so it keeps the base value.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;

/**
 * 主播成长 -- 标识视频已读
 */
public class ActorGrowUpHitVideoReq extends HttpTaskV2<RcParser> {

    @HttpParam
    private long videoId;

    /**
     * The implicit no-argument super call passes no Context or callback, unlike the other
     * requests.
     */
    public ActorGrowUpHitVideoReq(long videoId) {
        this.videoId = videoId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorGrowUp/advice/hitVideo";
    }
}
