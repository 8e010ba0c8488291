/*
 * Publishes one big event by id through /userApi/bigEvent/publishBigEvent. The id is its only
 * @HttpParam field, the user id and token flag bits are set, and RcParser reads the result.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class PublishBigEventReq extends HttpTaskV2ErrorToast<RcParser> {

    /**
     * The single event id, set once in the constructor and not changed afterwards.
     */
    @HttpParam
    private long id;

    public PublishBigEventReq(Context context, long id, IHttpCallback<RcParser> callback){
        super(context, callback);
        this.id = id;
    }

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    protected String getOverrideDesc() {
        return "/userApi/bigEvent/publishBigEvent";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
