/*
 * Submits a family application. It builds the URL from a FamilyApplyInfoBean through the kkcommon
 * HttpRequestFormer, not the room one, and reads only a result code through RcParser with request
 * type 50008026.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.FamilyApplyInfoBean;

/**
 * 申请家族
 */
public class ApplyFamilyReq extends HttpTaskWithErrorToast<RcParser> {
    private FamilyApplyInfoBean familyApplyInfo;

    public ApplyFamilyReq(Context context, FamilyApplyInfoBean familyApplyInfoBean, IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.familyApplyInfo = familyApplyInfoBean;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The bean stored at construction is the only input, so a null bean is passed straight
        // through.
        return HttpRequestFormer.buildFamilyApplyUrl(familyApplyInfo);
    }

    @Override
    public int getRequestType() {
        return 50008026;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
