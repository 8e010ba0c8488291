/*
 * Fetches a FamilyOperatorInfo for one familyId. The URL is built by
 * HtmlRequestFormer.getUserRiskUrl(familyId), and the request type code 51040103 is returned to
 * the base class.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.FamilyOperatorInfo;

//获取运营商
public class GetFamilyOperatorReq extends HttpTaskWithErrorToast<ObjectValueParser<FamilyOperatorInfo>> {

    /**
     * A long here, while GetFamilyInfoReq keeps its family id as an int.
     */
    private long familyId;

    public GetFamilyOperatorReq(Context context, long familyId, IHttpCallback<ObjectValueParser<FamilyOperatorInfo>> callback) {
        super(context, callback);
        this.familyId = familyId;
    }

    @Override
    public ObjectValueParser<FamilyOperatorInfo> createParser() {
        // The anonymous subclass keeps FamilyOperatorInfo as the runtime type argument.
        return new ObjectValueParser<FamilyOperatorInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserRiskUrl(familyId);
    }

    @Override
    public int getRequestType() {
        return 51040103;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

}
