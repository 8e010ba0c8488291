/*
 * Posts a type/num pair to "/friend/set/plcs" with the user id and token flags set, and reads the
 * server's "data" field back as a single Boolean. Both fields are sent through the @HttpParam
 * annotation rather than a hand-built URL, and error messages combine the base set with the
 * ErrorFactoryV2 group.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

public class SetPrivateMsgFeeReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    @HttpParam
    private int type;
    @HttpParam
    private int num;

    @Override
    public int getRequestFlags() {
        return NormalParam.userIdFlags | NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // An anonymous subclass exists only to name the JSON key, so the single Boolean is taken
        // from "data".
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    public void buildErrors(ErrorBuilder errorBuilder) {
        // Calling super first keeps the base error entries, and the ErrorFactoryV2 group is added
        // on top of them.
        super.buildErrors(errorBuilder);
        ErrorFactoryV2.addCodes40010Errors(errorBuilder);
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/set/plcs";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
