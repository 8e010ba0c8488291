/*
 * Request task for a recommended room list, read by a RecRoomParser. buildUrl passes recType,
 * pageNum, needFilter and offset to HtmlRequestFormer. The constructor that takes a Context sets
 * needFilter, and the other one leaves it at the default false.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.RecRoomParser;

public class GetRecommendV3Req extends HttpTaskWithErrorToast<RecRoomParser> {
    private int recType;
    private int pageNum;
    private boolean needFilter;
    private int offset ;
    
    public GetRecommendV3Req(Context context, IHttpCallback<RecRoomParser> callback, int recType, int pageNum, boolean needFilter, int offset) {
        super(context, callback);
        this.recType = recType;
        this.pageNum = pageNum;
        this.needFilter = needFilter;
        this.offset = offset;
    }
    
    @Override
    public RecRoomParser createParser() {
        return new RecRoomParser();
    }
    
    @Override
    public boolean isCacheable() {
        // Caching applies only to the first chunk of a low type. recType 0 or 1 with offset 0 is
        // cacheable, but offset 20 or recType 2 is not. Any negative recType also passes the type
        // test.
        return offset == 0 && recType <= 1 ;
    }
    
    @Override
    public int getRequestType() {
        return 51070109;
    }
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getHistoryListUrl(recType, pageNum, needFilter, offset);
    }
    
    public GetRecommendV3Req(IHttpCallback<RecRoomParser> callback, int recType, int pageNum, int offset) {
        super(callback);
        this.recType = recType;
        this.pageNum = pageNum;
        this.offset = offset;
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
