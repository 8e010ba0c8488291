/*
 * Fetches the current user's big-event prop data as a single DataValueParser of BigEventPropData.
 * Paging comes from nums and offset, both set in the constructor and sent as annotated request
 * parameters. The user-id and token flags are set, and the path comes from getOverrideDesc.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.BigEventPropData;

public class GetBigEventPropReq extends HttpTaskV2ErrorToast<DataValueParser<BigEventPropData>> {
    @HttpParam
    private int nums;
    @HttpParam
    private int offset;

    public GetBigEventPropReq(Context context, int nums, int offset, IHttpCallback<DataValueParser<BigEventPropData>> callback) {
        super(context, callback);
        this.nums = nums;
        this.offset = offset;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<BigEventPropData> createParser() {
        // The anonymous subclass keeps BigEventPropData in the parser's generic signature, so the
        // value type survives erasure.
        return new DataValueParser<BigEventPropData>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/bigEvent/getUserBigEventProp";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
