/*
 * Requests one page of the current user's created big events and parses the reply into a
 * DataListParser of BigEventCreatedInfo. The page window is fixed by num and offset at
 * construction and sent as annotated parameters. The request carries the user-id and token flags,
 * and getOverrideDesc supplies the endpoint path.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.BigEventCreatedInfo;

public class GetBigEventCreatedListReq extends HttpTaskV2ErrorToast<DataListParser<BigEventCreatedInfo>> {
    /**
     * Number of entries asked for. It is sent as a request parameter because of its annotation,
     * not through a hand-built URL.
     */
    @HttpParam
    private int num;
    @HttpParam
    private int offset;

    public GetBigEventCreatedListReq(Context context, int num, int offset, IHttpCallback<DataListParser<BigEventCreatedInfo>> callback) {
        super(context, callback);
        this.num = num;
        this.offset = offset;
    }

    @Override
    public int getRequestFlags() {
        // Bitwise OR sets both the userIdFlags and tokenFlags bits in one int. Dropping either
        // term removes that bit from the flag set.
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataListParser<BigEventCreatedInfo> createParser() {
        // The empty anonymous subclass records the generic argument in the class signature, where
        // reflection can read it. A plain instance would lose the element type to erasure.
        return new DataListParser<BigEventCreatedInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/bigEvent/getUserBigEvent";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
