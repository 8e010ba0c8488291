/*
 * Asks whether the current device is frozen pending removal from the common-device list. The
 * answer is parsed as an Integer read from the data key of the getDelCommonDeviceStatus reply.
 * Only the user-id and token flags are added, since the class has no parameter fields.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * 查询当前设备是否在删除冻结中
 */
public class GetDelCommonDeviceStatusReq extends HttpTaskV2ErrorToast<SingleValueParser<Integer>> {

    public GetDelCommonDeviceStatusReq(Context context, IHttpCallback<SingleValueParser<Integer>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Integer> createParser() {
        return new SingleValueParser<Integer>() {
            @Override
            public String getValueKey() {
                // The status integer is read from the data key. A different key would make the
                // parser look elsewhere in the reply.
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        // Shares the /userApi/account/security prefix with GetCommonUseDeviceReq.
        return "/userApi/account/security/getDelCommonDeviceStatus";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
