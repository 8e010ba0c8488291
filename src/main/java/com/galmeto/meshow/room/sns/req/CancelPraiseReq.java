/*
 * Requests the comment-like URL for targetId and parses the reply with AddPraiseParser. Two
 * constructors fill the same field: one takes a callback and the other a Context. equals and
 * hashCode depend only on targetId beyond the base state, so two tasks for the same target compare
 * equal.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;

public class CancelPraiseReq extends HttpTaskWithErrorToast {

    private long targetId;
   
    /**
     * The callback is typed for AddPraiseParser, the parser createParser returns.
     */
    public CancelPraiseReq(long targetId, IHttpCallback<AddPraiseParser> callback) {
        super(callback);
        this.targetId = targetId;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getCommentLikeUrl(targetId);
    }

    @Override
    public Parser createParser() {
        return new AddPraiseParser();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so subclasses never compare equal to this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        CancelPraiseReq that = (CancelPraiseReq) o;
        
        return targetId == that.targetId;
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The 64-bit id is folded into an int by XOR of its high and low halves; for example,
        // 2^32+5 gives 1 XOR 5 = 4.
        result = 31 * result + (int) (targetId ^ (targetId >>> 32));
        return result;
    }
    
    @Override
    public int getRequestType() {
        return 20006028;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    /**
     * This form takes a Context and no callback.
     */
    public CancelPraiseReq(Context context, long targetId) {
        super(context);
        this.targetId = targetId;
    }
}
