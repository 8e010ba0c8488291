/*
 * Requests one page of a withdrawal list and parses the reply into a GetWithdrawList object for
 * the callback. The overridden hooks supply the parser, the URL built from the page position and
 * the request type.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.struct.GetWithdrawList;

public class GetWithdrawListReq extends HttpTaskWithErrorToast<ObjectValueParser<GetWithdrawList>> {

    /**
     * pageIndex and pageSize are fixed at construction and read only in buildUrl, so each page
     * needs a new request object.
     */
    private int pageIndex;
    private int pageSize;

    public GetWithdrawListReq(Context context,IHttpCallback<ObjectValueParser<GetWithdrawList>> callback, int pageIndex, int pageSize){
        super(context, callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<GetWithdrawList> createParser() {
        // The trailing {} makes an anonymous subclass, so the type argument GetWithdrawList is
        // recorded in its generic superclass and stays readable at run time despite erasure.
        return new ObjectValueParser<GetWithdrawList>() {};
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildPagedListUrl(pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 51010608;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
