/*
 * Removes one saved login device, identified by recordId, through
 * /userApi/account/security/delCommonUseDevice. The request flags make the base task attach user
 * id and token, and the reply is read only for its result code.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 *功能：删除常用登录设备
 */
public class DelCommonUseDeviceReq extends HttpTaskV2ErrorToast<RcParser> {
    /**
     * Comes from the caller and is sent as a request parameter.
     */
    @HttpParam
    private  long recordId;

    public DelCommonUseDeviceReq(Context context, long recordId, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.recordId = recordId;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Code 40000022 is listed next to 0 as an ignored result code.
        return new long[] {
                0L,
                40000022L
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/account/security/delCommonUseDevice";

    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }
}
