/*
 * Request task that pages through new actors for one province. The constructor stores the province
 * and the page, buildUrl passes both to HtmlRequestFormer, and createParser supplies the
 * ProvinceNewActorsParser that reads the response. The Context is handed to the error-toast base
 * together with the callback.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.ProvinceNewActorsParser;

public class GetProvinceNewActorReq  extends HttpTaskWithErrorToast<ProvinceNewActorsParser> {
    private int provinceId;
    private int pageIndex;
    
    public GetProvinceNewActorReq(Context context, int provinceId, int pageIndex, IHttpCallback<ProvinceNewActorsParser> callback) {
        super(context, callback);
        this.provinceId = provinceId;
        this.pageIndex = pageIndex;
    }
    
    @Override
    public ProvinceNewActorsParser createParser() {
        return new ProvinceNewActorsParser();
    }
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getYearMonthUrl(provinceId, pageIndex);
    }
    
    @Override
    public int getRequestType() {
        return 10002036;
    }

}
