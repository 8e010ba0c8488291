/*
 * Loads one page of comments for a source through a search URL built from type, sourceId, start
 * and num, and parses the reply with UserNewListParser. The constructor sets all four values, and
 * all four take part in equals and hashCode, so pages with a different offset, size or type are
 * distinct requests.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.UserNewListParser;

public class GetCommentPageReq extends HttpTaskWithErrorToast{

    int type;
    String sourceId;
    int start;
    int num;

    public GetCommentPageReq(Context context, int type, String sourceId, int start, int num, IHttpCallback<UserNewListParser> callback) {
        super(context, callback);
        this.sourceId = sourceId;
        this.start = start;
        this.num = num;
        this.type = type;
    }

    @Override
    public String buildUrl(){
         return HtmlRequestFormer.getNewsSearchUrl(type, sourceId, start, num);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true;
        }
        if (o == null || getClass() != o.getClass()) { return false;
        }

        if (!super.equals(o)) { return false;
        }

        GetCommentPageReq that = (GetCommentPageReq) o;

        if (start != that.start || type != that.type) { return false;
        }
        if (num != that.num) { return false;
        }
        // sourceId is compared null-safely: two null ids match, and a null id never equals a
        // non-null one.
        return sourceId != null ? sourceId.equals(that.sourceId) : that.sourceId == null;

    }

    @Override
    public int hashCode() {
        // type goes into the URL as well as into equals and hashCode. Requests that differ only in
        // type are therefore treated as different.
        int result = super.hashCode()*31 + (sourceId != null ? sourceId.hashCode() : 0);
        // Each step multiplies by 31 before adding. With a super hash of 0, a null sourceId, start
        // 0, num 20 and type 1, the result goes 0, 0, 20, then 20*31+1 = 621.
        result = 31 * result + start;
        result = 31 * result + num;
        result = 31 * result + type;
        return result;
    }

    @Override
    public Parser createParser(){
        return new UserNewListParser();
    }

    @Override
    public int getRequestType(){
        return 20006024;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
