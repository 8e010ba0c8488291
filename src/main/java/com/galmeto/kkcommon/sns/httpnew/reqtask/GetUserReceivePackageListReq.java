/*
 * Requests the user's received-package list through the older HttpTask base, with the URL from
 * HttpRequestFormer.buildUserSummaryUrl and request type 50010014. The parser it creates stores
 * the parsed package list in the CommonSetting singleton while parsing, in addition to whatever
 * the callback receives.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserReceivePackages;

public class GetUserReceivePackageListReq extends HttpTask<ObjectValueParser<UserReceivePackages>> {

    public GetUserReceivePackageListReq() {

    }

    @Override
    public ObjectValueParser<UserReceivePackages> createParser() {
        return new ObjectValueParser<UserReceivePackages>() {
            @Override
            protected void onParsed(UserReceivePackages userReceivePackages) {
                // A null result leaves the package list already stored in CommonSetting unchanged.
                if(userReceivePackages != null){
                    CommonSetting.getInstance().setUserPackageList(userReceivePackages.packageList);
                }
            }
        };
    }

    @Override
    public String buildUrl() {
        // Request type 50010014 tells this call apart.
        return HttpRequestFormer.buildUserSummaryUrl();
    }

    @Override
    public int getRequestType() {
        return 50010014;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    /**
     * This overload passes the callback to the base class, while the no-argument constructor
     * passes none.
     */
    public GetUserReceivePackageListReq(IHttpCallback<ObjectValueParser<UserReceivePackages>> httpCallback){
        super(httpCallback);

    }

}
