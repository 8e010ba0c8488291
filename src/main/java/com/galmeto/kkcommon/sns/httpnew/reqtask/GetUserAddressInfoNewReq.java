/*
 * Fetches one user's address details as an AddressInfoBean from the URL that
 * HttpRequestFormer.buildAddressDetailUrl makes from userId. With only the implicit constructor,
 * userId starts at 0.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.AddressInfoBean;

public class GetUserAddressInfoNewReq extends HttpTaskWithErrorToast<ObjectValueParser<AddressInfoBean>> {

    private long userId;


    @Override
    public ObjectValueParser<AddressInfoBean> createParser() {
        return new ObjectValueParser<AddressInfoBean>() {

        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildAddressDetailUrl(userId);
    }

    @Override
    public int getRequestType() {
        return 51011402;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
