/*
 * Asks /userApi/personalHomePage/checkUserGenderStatus for a yes-or-no gender status, sending the
 * user id and token through the request flags.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class FriendsCheckSexReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                // The Boolean result is read from the reply's data key.
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/checkUserGenderStatus";
    }
}
