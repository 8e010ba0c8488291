/*
 * Deletes a saved address: buildUrl turns addressInfo into a delete URL through HttpRequestFormer,
 * RcParser reads the result code, and the task reports a fixed request type.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.AddressInfoBean;

public class UserAddressInfoDeleteReq extends HttpTaskWithErrorToast<RcParser> {

    private AddressInfoBean addressInfo;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // addressInfo has no initializer, so it is null until it is assigned.
        return HttpRequestFormer.buildAddressDeleteUrl(addressInfo);
    }

    @Override
    public int getRequestType() {
        return 51011405;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
