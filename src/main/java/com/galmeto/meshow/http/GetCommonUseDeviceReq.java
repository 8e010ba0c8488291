/*
 * Requests one page of the user's commonly used login devices, parsed as a DataValueParser of
 * LoginDeviceListData. Paging fields num and offset are set once in the constructor and sent as
 * annotated parameters. The user-id and token flags are set, and the path comes from
 * getOverrideDesc.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.LoginDeviceListData;

/**
 * 获取用户常用设备列表
 */
public class GetCommonUseDeviceReq extends HttpTaskV2ErrorToast<DataValueParser<LoginDeviceListData>> {

    @HttpParam
    private int num;
    /**
     * Starting position of the page, sent alongside num.
     */
    @HttpParam
    private int offset;

    public GetCommonUseDeviceReq(Context context, int num, int offset, IHttpCallback<DataValueParser<LoginDeviceListData>> callback) {
        super(context, callback);
        this.num = num;
        this.offset = offset;
    }

    @Override
    public int getRequestFlags() {
        // OR-ing the two constants sets both the user-id and token bits in one flag value.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<LoginDeviceListData> createParser() {
        // The anonymous subclass keeps LoginDeviceListData in the generic signature for reflective
        // parsing.
        return new DataValueParser<LoginDeviceListData>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/account/security/getCommonUseDevice";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
