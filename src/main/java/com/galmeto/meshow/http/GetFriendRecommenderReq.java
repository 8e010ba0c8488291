/*
 * Sends a code parameter and asks for recommender info under /friend/get/leader/info, with the
 * user id and token flags set. The data value is parsed as RecommenderInfo. Codes 0 and 40010005
 * are reported as ignored. The error table gets the 40010 group from ErrorFactoryV2 on top of the
 * inherited entries.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.RecommenderInfo;

public class GetFriendRecommenderReq extends HttpTaskV2ErrorToast<DataValueParser<RecommenderInfo>> {

    @HttpParam
    private String code;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<RecommenderInfo> createParser() {
        return new DataValueParser<RecommenderInfo>() {};
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // The list holds 0 alongside 40010005, and a new array is built on each call.
        return new long[]{0L, 40010005L};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // The base entries go into the builder first, and the 40010 codes are added after them.
        super.buildErrors(builder);
        ErrorFactoryV2.addCodes40010Errors(builder);
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/get/leader/info";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
