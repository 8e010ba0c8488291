/*
 * Requests first-recharge info from the URL that HttpRequestFormer.buildOptionalUserUrl gives and
 * parses it into a UserFirstRechargeInfo. It has no fields of its own and extends plain HttpTask
 * rather than an ErrorToast variant.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.struct.UserFirstRechargeInfo;

public class UserFirstRechargeInfoReq extends HttpTask<ObjectValueParser<UserFirstRechargeInfo>> {


    @Override
    public ObjectValueParser<UserFirstRechargeInfo> createParser() {
        // The empty anonymous subclass keeps UserFirstRechargeInfo in its generic superclass
        // signature, so reflection can still read it at runtime.
        return new ObjectValueParser<UserFirstRechargeInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildOptionalUserUrl();
    }

    @Override
    public int getRequestType() {
        return 20010013;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
