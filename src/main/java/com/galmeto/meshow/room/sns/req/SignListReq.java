/*
 * Context-based request task for paged results: the page index and page size given at construction
 * go to HtmlRequestFormer.getCardPageUrl, and the reply is parsed into a SignListBean. Each page
 * needs a new task, because both values are fixed once set.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.SignListBean;

public class SignListReq extends HttpTaskWithErrorToast<ObjectValueParser<SignListBean>> {
    private int pageIndex;
    private int pageSize;
    public SignListReq(Context context,int pageIndex, int pageSize, IHttpCallback<ObjectValueParser<SignListBean>> callback) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public ObjectValueParser<SignListBean> createParser() {
        return new ObjectValueParser<SignListBean>() {
        };
    }

    @Override
    public String buildUrl() {
        // The values are passed through unchecked, so a zero or negative page size reaches the URL
        // builder as it is.
        return HtmlRequestFormer.getCardPageUrl(pageIndex,pageSize);
    }

    @Override
    public int getRequestType() {
        return 51011501;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
