/*
 * Sends a request to quit one family. The URL comes from HtmlRequestFormer.getFamilyDetailUrl with
 * the family id, and the request reads a result code with type 10008007.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 申请退出家族
 */
public class ApplyQuitFamilyReq extends HttpTaskWithErrorToast<RcParser> {

    int familyId;

    public ApplyQuitFamilyReq(Context context, int familyId) {
        // Like the join request, it takes no callback and passes only the Context to the base.
        super(context);
        this.familyId = familyId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyDetailUrl(familyId);
    }

    @Override
    public int getRequestType() {
        return 10008007;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
