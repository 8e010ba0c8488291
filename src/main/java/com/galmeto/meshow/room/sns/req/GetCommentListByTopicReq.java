/*
 * Fetches the comments of one topic through the topic detail URL built from topicId and parses
 * them with TopicCommentParser. The id is fixed at construction and takes part in equals and
 * hashCode, so two requests for the same topic match when the base class agrees.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;

public class GetCommentListByTopicReq extends HttpTaskWithErrorToast{

    long topicId = 0;

    public GetCommentListByTopicReq(long topicId, IHttpCallback<TopicCommentParser> callback) {
        super(callback);
        this.topicId = topicId;
    }

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getTopicDetailUrl(topicId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true;
        }
        if (o == null || getClass() != o.getClass()) { return false;
        }

        if (!super.equals(o)) { return false;
        }

        GetCommentListByTopicReq that = (GetCommentListByTopicReq) o;

        if (topicId != that.topicId) { return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example,
        // 4294967296, which is 2 to the 32, has high half 1 and low half 0, so it contributes 1.
        return super.hashCode()*31 + (int) (topicId ^ (topicId >>> 32));
    }

    @Override
    public Parser createParser(){
        return new TopicCommentParser();
    }

    @Override
    public int getRequestType(){
        return 20006029;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
