/*
 * Describes a paged request for one family's list through the error-toast task base: createParser
 * supplies a fresh FamilyApplyActorListParser and buildUrl builds the URL from familyId,
 * startIndex and pageSize.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.FamilyApplyActorListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class FamilyApplyActorListReq extends HttpTaskWithErrorToast<FamilyApplyActorListParser> {

    private long familyId;
    private long startIndex;
    private long pageSize;

    @Override
    public FamilyApplyActorListParser createParser() {
        return new FamilyApplyActorListParser();
    }

    @Override
    public String buildUrl() {
        // The three values go to the URL builder in this order: family id, then starting index,
        // then page size.
        return HttpRequestFormer.buildFamilyPageUrl(familyId, startIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 51040101;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
