/*
 * Requests a UserFamilyInfo object from the URL that HtmlRequestFormer.getUserFamilyUrl builds,
 * with request type 10008006. It declares no constructor, so Java supplies one that calls
 * HttpTask's no-argument constructor.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.UserFamilyInfo;

public class GetUserFamilyReq extends HttpTask<ObjectValueParser<UserFamilyInfo>> {

    @Override
    public ObjectValueParser<UserFamilyInfo> createParser() {
        return new ObjectValueParser<UserFamilyInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserFamilyUrl();
    }

    @Override
    public int getRequestType() {
        return 10008006;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
