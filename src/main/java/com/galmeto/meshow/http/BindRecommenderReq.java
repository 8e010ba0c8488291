/*
 * Binds the user's upstream recommender by POSTing to /friend/bind/leader. It sets both the userId
 * and token request-flag bits and reads a result code. It extends the base error table with the
 * 40010 error group from ErrorFactoryV2.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 绑定上级推荐人
 */
public class BindRecommenderReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * No constructor or setter assigns this field here, so it holds 0 unless set elsewhere.
     */
    @HttpParam
    private long leaderId;

    @Override
    public RcParser createParser() {
        return new RcParser() {
        };
    }

    @Override
    public int getRequestFlags() {
        // Bitwise OR sets both flag bits together in one value.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/bind/leader";
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base errors are built first, then the 40010 codes are added to the same builder.
        super.buildErrors(builder);
        ErrorFactoryV2.addCodes40010Errors(builder);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
