/*
 * Builds an address-create URL from addressInfo through HttpRequestFormer and reads back a single
 * Integer value from the reply.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.AddressInfoBean;

public class UserAddressInfoAddReq extends HttpTaskWithErrorToast<SingleValueParser<Integer>> {

    private AddressInfoBean addressInfo;

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildAddressCreateUrl(addressInfo);
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        // The anonymous parser names "addressId" as the key for the value it yields, typed as
        // Integer.
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                return "addressId";
            }
        };
    }

    @Override
    public int getRequestType() {
        return 51011403;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
