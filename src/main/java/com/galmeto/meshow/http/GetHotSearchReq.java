/*
 * Requests the hot search words from the HTTP_SERVER_NEW server and parses them into
 * HotSearchList. The constructor turns the isCarousel boolean into an int before storing it in the
 * @HttpParam field, so the parameter is held as a number.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.HotSearch;

import java.util.List;

public class GetHotSearchReq extends HttpTaskV2ErrorToast<ObjectValueParser<GetHotSearchReq.HotSearchList>> {

    @HttpParam
    private int isCarousel;

    public GetHotSearchReq(Context ct, boolean isCarousel, IHttpCallback<ObjectValueParser<HotSearchList>> cb) {
        super(ct, cb);
        // true is stored as 1 and false as 0.
        this.isCarousel = isCarousel ? 1 : 0;
    }

    @Override
    public ObjectValueParser<HotSearchList> createParser() {
        return new ObjectValueParser<HotSearchList>() {
        };
    }

    @Override
    protected String getServerUrl() {
        return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
    }

    @Override
    protected String getOverrideDesc() {
        return "/hallnew/hotSearchHall/getHotSearchWord";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public class HotSearchList {
        public List<HotSearch> wordList;
    }
}
