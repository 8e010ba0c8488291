/*
 * Fetches the headline banner from the HTTP_SERVER_NEW server and parses it into the HeadLineList
 * type declared in GetHeadlineListReq, so one holder class serves both the banner and the headline
 * list. The reply is marked cacheable, and getCacheVersion supplies 60000 as its cache version.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 轮播图
 */
public class GetHeadlineBannerReq extends HttpTaskV2<ObjectValueParser<GetHeadlineListReq.HeadLineList>> {
    /**
     * Only a callback is taken: no Context and no request parameter.
     */
    public GetHeadlineBannerReq(IHttpCallback<ObjectValueParser<GetHeadlineListReq.HeadLineList>> cb) {
        super(cb);
    }

    @Override
    public ObjectValueParser<GetHeadlineListReq.HeadLineList> createParser() {
        return new ObjectValueParser<GetHeadlineListReq.HeadLineList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    protected String getOverrideDesc() {
        return "/hallnew/headlineHall/getHeadlineNewsBannerInfo";
    }

    @Override
    public int getCacheVersion() {
        return 60000;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
