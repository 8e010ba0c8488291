/*
 * Queries how complete the current user's profile data is and parses the reply into a
 * DataValueParser of DataPerfection. The request sends no fields of its own, only the user-id and
 * token flags, to the getUserDataPerfection path.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.DataPerfection;

/**
 * 查询用户资料完善信息
 */
public class GetDataPerfectionReq extends HttpTaskV2ErrorToast<DataValueParser<DataPerfection>>{

    public GetDataPerfectionReq(Context context, IHttpCallback<DataValueParser<DataPerfection>> callback) {
        super(context, callback);
    }

    @Override
    public int getRequestFlags() {
        // Both identity bits are set. This class has no @HttpParam fields, so these flags are what
        // the request adds.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<DataPerfection> createParser() {
        // The anonymous subclass preserves DataPerfection as the parser's type argument at
        // runtime.
        return new DataValueParser<DataPerfection>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/personalHomePage/getUserDataPerfection";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
