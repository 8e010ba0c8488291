/*
 * Publishes a UserNews item: HtmlRequestFormer turns the whole object into the request URL, and
 * AddNewsParser reads the reply for the callback passed in. Equality and hashing rely on
 * UserNews.equals and UserNews.hashCode, layered on top of the base fields.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.AddNewsParser;

public class AddNewsReq extends HttpTaskWithErrorToast {

    private UserNews news;

    public AddNewsReq(Context context, UserNews news, IHttpCallback<AddNewsParser> httpCallback) {
        super(context, httpCallback);
        this.news = news;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsPublishUrl(news);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        AddNewsReq that = (AddNewsReq) o;

        // Null-safe: two null news values are equal and one null is not; otherwise UserNews.equals
        // decides, so two requests that wrap distinct but equal news objects match.
        return !(news != null ? !news.equals(that.news) : that.news != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null news adds 0, which stays consistent with two null news values being equal.
        result = 31 * result + (news != null ? news.hashCode() : 0);
        return result;
    }

    @Override
    public Parser createParser() {
        return new AddNewsParser();
    }

    @Override
    public int getRequestType() {
        return 20006002;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
