/*
 * Fetches one page of match previews for a match id. After parsing, it rewrites each preview's two
 * team logo paths in place by prefixing the list's pathPrefix. matchId, pageIndex and pageSize
 * feed both the URL and equals/hashCode, so two requests with the same values and equal base state
 * compare equal and hash alike.
 */
package com.galmeto.meshow.http;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.AdvanceListBean;
import com.galmeto.meshow.struct.SportAdvanceBean;

public class GetAdvanceListReq extends HttpTaskWithErrorToast<ObjectValueParser<AdvanceListBean>> {
    private long matchId;
    private int pageIndex;
    private int pageSize;

    public GetAdvanceListReq(Context context, long matchId, int pageIndex, int pageSize,
                             IHttpCallback<ObjectValueParser<AdvanceListBean>> httpCallback) {
        super(context, httpCallback);
        this.matchId = matchId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<AdvanceListBean> createParser() {
        return new ObjectValueParser<AdvanceListBean>() {
            @Override
            protected void onParsed(AdvanceListBean advanceListBean) {
                // The base handling runs before the logo paths are rewritten.
                super.onParsed(advanceListBean);
                // 为队伍图标补全路径前缀
                for (SportAdvanceBean sportAdvanceBean : advanceListBean.matchPreviewList) {
                    // Empty or null logos are left untouched so they do not turn into the bare
                    // prefix.
                    if (TextUtils.isEmpty(sportAdvanceBean.firstParticipantPhoneLogo)) {
                        // do nothing
                    } else {
                        sportAdvanceBean.firstParticipantPhoneLogo =
                                advanceListBean.pathPrefix + sportAdvanceBean.firstParticipantPhoneLogo;
                    }

                    if (TextUtils.isEmpty(sportAdvanceBean.secondParticipantPhoneLogo)) {
                        // do nothing
                    } else {
                        sportAdvanceBean.secondParticipantPhoneLogo =
                                advanceListBean.pathPrefix + sportAdvanceBean.secondParticipantPhoneLogo;
                    }
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getTitleListUrl(matchId, pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 50002022;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GetAdvanceListReq)) return false;
        // Base-class equality is checked before the paging fields, so requests that differ in base
        // state never compare equal.
        if (!super.equals(o)) return false;

        GetAdvanceListReq that = (GetAdvanceListReq) o;

        if (matchId != that.matchId) return false;
        if (pageIndex != that.pageIndex) return false;
        return pageSize == that.pageSize;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long is folded into an int by XORing its high and low halves; for example, matchId
        // 4294967297 (2^32+1) gives 0x100000000, which casts to 0.
        result = 31 * result + (int) (matchId ^ (matchId >>> 32));
        result = 31 * result + pageIndex;
        result = 31 * result + pageSize;
        return result;
    }
}
