/*
 * Binds an operator to a family. The URL is built from operatorId, familyId and operatorName
 * through HtmlRequestFormer, and the reply is read as a result code with type 51040105. The class
 * also overrides equals and hashCode so that two requests for the same operator and family compare
 * equal, provided the base class agrees. Two codes besides zero are declared ignored.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class BindFamilyOperatorReq extends HttpTaskWithErrorToast<RcParser> {

    private long familyId;
    private long operatorId;
    private String operatorName;

    public BindFamilyOperatorReq(Context context, long familyId, long operatorId, String operatorName,
                                 IHttpCallback<RcParser> callback) {
        super(context, callback);
        this.familyId = familyId;
        this.operatorName = operatorName;
        this.operatorId = operatorId;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getOperatorBindUrl(operatorId, familyId, operatorName);
    }
    
        
    /**
     * Equality needs the same instance or the base equals plus matching operatorId and familyId.
     * operatorName is not compared, so requests differing only by name are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BindFamilyOperatorReq)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BindFamilyOperatorReq that = (BindFamilyOperatorReq) o;
        if (operatorId != that.operatorId) {
            return false;
        }
        return familyId == that.familyId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded into an int by XOR of its high and low halves; for example,
        // operatorId 1L<<32 gives 1 ^ 0, which is 1. The fields match equals, so equal objects
        // hash alike.
        result = 31 * result + (int) (operatorId ^ (operatorId >>> 32));
        result = 31 * result + (int) (familyId ^ (familyId >>> 32));
        return result;
    }
    
    @Override
    public long[] getIgnoredErrorCodes() {
        // A new array holding 0, 51010502 and 51010503 is returned on each call.
        return new long[]{0, 51010502, 51010503};
    }
    
    @Override
    public int getRequestType() {
        return 51040105;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
