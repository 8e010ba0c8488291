/*
 * Requests a slice of headline news from the HTTP_SERVER_NEW server and parses the reply into
 * HeadLineList. The start and count passed to the constructor are stored in @HttpParam fields.
 * HeadLineList is a static nested class, so GetHeadlineBannerReq can use it without any instance
 * of this request.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.HeadLine;

import java.util.List;

public class GetHeadlineListReq extends HttpTaskV2ErrorToast<ObjectValueParser<GetHeadlineListReq.HeadLineList>> {

    @HttpParam
    private int start;
    @HttpParam
    private int count;

    /**
     * Both values are stored unchecked: a start of 0 and a count of 20, for example, are kept
     * exactly as given.
     */
    public GetHeadlineListReq(Context ct, int start, int count, IHttpCallback<ObjectValueParser<HeadLineList>> cb) {
        super(ct, cb);
        this.start = start;
        this.count = count;
    }

    @Override
    public ObjectValueParser<HeadLineList> createParser() {
        return new ObjectValueParser<HeadLineList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/hallnew/headlineHall/getHeadlineNewsList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class HeadLineList {
        public List<HeadLine> headList;
    }
}
