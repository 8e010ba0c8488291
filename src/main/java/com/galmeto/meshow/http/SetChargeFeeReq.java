/*
 * Sends a media type, count and status to /friend/media/set/charge, with the user id and token
 * flag bits set. It reads a Boolean from the reply under the "data" key. buildErrors extends the
 * base error set with the codes from ErrorFactoryV2.addCodes40010Errors.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 设置私信资费效果
 */
public class SetChargeFeeReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {

    @HttpParam
    private int mediaType;
    @HttpParam
    private int num;
    @HttpParam
    private int status;

    /**
     * Leaves all three parameters at 0 and passes no callback.
     */
    public SetChargeFeeReq() {
    }

    public SetChargeFeeReq(int mediaType, int num, int status) {
        this.mediaType = mediaType;
        this.num = num;
        this.status = status;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/media/set/charge";
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // Overrides the value key to "data" so the Boolean is looked up under that key.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Calls super first so the base error entries are kept, then adds the 40010 group.
        super.buildErrors(builder);
        ErrorFactoryV2.addCodes40010Errors(builder);
    }

    @Override
    public String getHttpMethod() {
        // The only request in this group that overrides the HTTP method; it is set to POST.
        return "POST";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
