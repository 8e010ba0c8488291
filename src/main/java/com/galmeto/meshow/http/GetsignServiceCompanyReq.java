/*
 * Fetches the sign service company record for one company id and parses the reply into a
 * SignServiceCompany object for the callback.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.SignServiceCompany;

public class GetsignServiceCompanyReq extends HttpTaskWithErrorToast<ObjectValueParser<SignServiceCompany>> {

    /**
     * Set once in the constructor; buildUrl is its only reader.
     */
    private int companyId;

    /**
     * Argument order differs from most sibling requests here: companyId comes before the callback.
     */
    public GetsignServiceCompanyReq(Context context, int companyId,
                                    IHttpCallback<ObjectValueParser<SignServiceCompany>> callback) {
        super(context, callback);
        this.companyId = companyId;
    }

    @Override
    public ObjectValueParser<SignServiceCompany> createParser() {
        // The empty {} body creates an anonymous subclass so the SignServiceCompany type argument
        // survives erasure.
        return new ObjectValueParser<SignServiceCompany>(){};
    }

    @Override
    public String buildUrl() {
        return  HttpRequestFormer.buildServiceCompanyUrl(companyId);
    }

    @Override
    public int getRequestType() {
        return 51010609;
    }
}
