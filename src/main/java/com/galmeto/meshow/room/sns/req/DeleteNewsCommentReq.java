/*
 * Wraps a delete-comment call whose whole address comes from HtmlRequestFormer for one stored id,
 * with the reply read by an RcParser. Two instances are equal only when the base task says so and
 * their ids match, which keeps equals and hashCode in step.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class DeleteNewsCommentReq extends HttpTaskWithErrorToast {
    long commentId;

    public DeleteNewsCommentReq(Context context, long newsId) {
        super(context);
        // The constructor's second argument is stored as the commentId that buildUrl later puts
        // into the address.
        this.commentId = newsId;
    }


    @Override
    public String buildUrl() {
       return HtmlRequestFormer.getCommentReplyUrl(commentId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class equality is checked before the id, so the fields held by the parent also take
        // part.
        if (!super.equals(o)) return false;

        DeleteNewsCommentReq that = (DeleteNewsCommentReq) o;

        return commentId == that.commentId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into an int by XOR-ing its upper and lower halves, as Long.hashCode
        // does; e.g. an id of 5 gives 5, so the result is 31 times the base hash plus 5.
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        return result;
    }

    @Override
    public Parser createParser() {
        return new RcParser();
    }

    @Override
    public int getRequestType() {
        return 20006006;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
