/*
 * Request task for a page of recommended topics or comments. buildUrl sends pageNum and pageSize
 * through HtmlRequestFormer, createParser returns a TopicCommentParser, and equals/hashCode key on
 * those two page values plus the base state.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;

/**
 * The base type is used raw. That is why createParser returns a plain Parser while the constructor
 * still takes a TopicCommentParser callback.
 */
public class GetRecommendTopicOrCommentReq extends HttpTaskWithErrorToast {
    
    int pageNum;
    int pageSize;
    
    public GetRecommendTopicOrCommentReq(int pageNum, int pageSize, IHttpCallback<TopicCommentParser> callback) {
        super(callback);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getTypedCountUrl(pageNum, pageSize);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        GetRecommendTopicOrCommentReq that = (GetRecommendTopicOrCommentReq) o;
        
        if (pageNum != that.pageNum) return false;
        return pageSize == that.pageSize;
        
    }
    
    @Override
    public int hashCode() {
        // Page number and then page size are folded in with factor 31. For example, base 0, page 2
        // and size 10 give (0*31+2)*31+10 = 72.
        int result = super.hashCode();
        result = 31 * result + pageNum;
        result = 31 * result + pageSize;
        return result;
    }
    
    @Override
    public Parser createParser() {
        return new TopicCommentParser();
    }
    
    @Override
    public int getRequestType() {
        return 20006021;
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
