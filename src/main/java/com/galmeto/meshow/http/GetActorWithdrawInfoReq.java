/*
 * Fetches withdrawal status information into an ActorWithdrawInfo object. It takes no parameters
 * of its own and builds its URL from HtmlRequestFormer.getWithdrawStatusUrl under request type
 * 51010606.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.ActorWithdrawInfo;

public class GetActorWithdrawInfoReq extends HttpTaskWithErrorToast<ObjectValueParser<ActorWithdrawInfo>> {
    public GetActorWithdrawInfoReq(Context context, IHttpCallback<ObjectValueParser<ActorWithdrawInfo>> httpCallback) {
        super(context, httpCallback);
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public ObjectValueParser<ActorWithdrawInfo> createParser() {
        return new ObjectValueParser<ActorWithdrawInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        // The URL builder gets no per-request inputs, so every instance asks for the same
        // resource.
        return HtmlRequestFormer.getWithdrawStatusUrl();
    }

    @Override
    public int getRequestType() {
        return 51010606;
    }
}
