/*
 * Requests a BigEventDetailInfo object from the URL that HtmlRequestFormer.getUserCountUrl builds,
 * with the fixed request type 51140107. Errors are handled by HttpTaskWithErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.BigEventDetailInfo;

public class GetUserBigEventDetailReq extends HttpTaskWithErrorToast<ObjectValueParser<BigEventDetailInfo>> {

    private Context appContext;

    public GetUserBigEventDetailReq(Context context, IHttpCallback<ObjectValueParser<BigEventDetailInfo>> callback) {

        super(context, callback);
        // The context is kept in this field as well as passed to super, so this class holds its
        // own reference to it.
        appContext = context;
    }

    @Override
    public ObjectValueParser<BigEventDetailInfo> createParser() {
        // An anonymous subclass, so the BigEventDetailInfo type argument survives erasure in the
        // generic superclass.
        return new ObjectValueParser<BigEventDetailInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getUserCountUrl();
    }

    @Override
    public int getRequestType() {
        return 51140107;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
