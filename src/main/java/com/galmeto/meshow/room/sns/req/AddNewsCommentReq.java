/*
 * Builds a URL from commentId, newsId and content through HtmlRequestFormer and hands the reply to
 * AddNewsCommentParser, with the callback given at construction. equals and hashCode extend the
 * base versions with all three fields, which keeps the rule that equal requests have equal hashes.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.AddNewsCommentParser;

/**
 * 提交评论的HttpTask
 */
public class AddNewsCommentReq extends HttpTaskWithErrorToast {

    long newsId;
    long commentId;
    String content;

    public AddNewsCommentReq(Context context, long newsId, long commentId,
            String content, IHttpCallback<AddNewsCommentParser> httpCallback) {
        super(context, httpCallback);
        this.newsId = newsId;
        this.commentId = commentId;
        this.content = content;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsReplyUrl(commentId, newsId, content);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AddNewsCommentReq that = (AddNewsCommentReq) o;

        if (newsId != that.newsId) return false;
        if (commentId != that.commentId) return false;
        // Null-safe comparison: two null contents count as equal, a null and a non-null do not,
        // and otherwise String.equals decides.
        return !(content != null ? !content.equals(that.content) : that.content != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (newsId ^ (newsId >>> 32));
        result = 31 * result + (int) (commentId ^ (commentId >>> 32));
        // A null content adds 0, which matches equals treating two nulls as equal, so such
        // requests still hash alike.
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public Parser createParser() {
        return new AddNewsCommentParser();
    }

    @Override
    public int getRequestType() {
        return 20006005;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
