/*
 * Fetches one page of the user's addresses by building the URL from pageIndex and pageSize. The
 * reply is parsed into UserAddressList, which carries a count and the AddressInfoBean entries.
 * Both paging fields start at 0, since only the implicit constructor exists.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.AddressInfoBean;

import java.util.List;

public class GetUserAddressListReq extends HttpTaskWithErrorToast<ObjectValueParser<GetUserAddressListReq.UserAddressList>> {

    private int pageIndex;
    private int pageSize;


    @Override
    public ObjectValueParser<UserAddressList> createParser() {
        return new ObjectValueParser<UserAddressList>() {

        };
    }
    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildPagedAddressUrl(pageIndex,pageSize);
    }

    @Override
    public int getRequestType() {
        return 51011401;
    }
    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Keep
    public static class UserAddressList{

        public int count;

        public List<AddressInfoBean> userAddressList;
    }
}
