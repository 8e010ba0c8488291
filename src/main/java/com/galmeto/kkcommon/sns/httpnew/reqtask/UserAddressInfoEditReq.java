/*
 * Updates a saved address: buildUrl turns addressInfo into an update URL through
 * HttpRequestFormer, RcParser reads the result code, and the task reports a fixed request type.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.AddressInfoBean;

public class UserAddressInfoEditReq extends HttpTaskWithErrorToast<RcParser> {

    private AddressInfoBean addressInfo;

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // addressInfo has no initializer, so it is null until it is assigned.
        return HttpRequestFormer.buildAddressUpdateUrl(addressInfo);
    }

    @Override
    public int getRequestType() {
        return 51011404;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
