/*
 * Sends a request to join one family, using a URL from HtmlRequestFormer.getFamilyActionUrl. It
 * reads only a result code, with request type 10008005.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 申请加入家族
 */
public class ApplyJoinFamilyReq extends HttpTaskWithErrorToast<RcParser> {

    int familyId;

    public ApplyJoinFamilyReq(Context context, int familyId) {
        // The one-argument base constructor takes no callback, so this class accepts none.
        super(context);
        this.familyId = familyId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyActionUrl(familyId);
    }

    @Override
    public int getRequestType() {
        return 10008005;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }


}
