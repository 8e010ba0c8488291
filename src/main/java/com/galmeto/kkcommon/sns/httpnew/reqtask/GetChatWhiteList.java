/*
 * Builds a white-list query through HttpRequestFormer from actorId and type, tagged with request
 * type 51011007 rather than a server path, and parses it with ChatWhiteParser. The parser receives
 * actorId as an extra, so the parsing side knows which actor the list belongs to. Equality and
 * hashing cover actorId, type and userId in addition to the base class state.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ChatWhiteParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

public class GetChatWhiteList extends HttpTaskWithErrorToast<ChatWhiteParser> {
    public long actorId;
    private long userId;
    private int type;

    @Override
    public ChatWhiteParser createParser() {
        ChatWhiteParser chatWhiteParser = new ChatWhiteParser();
        // Handing the id to the parser when it is created is the only link between this request's
        // actorId and the parsed result.
        chatWhiteParser.putExtra("actorId", actorId);
        return chatWhiteParser;
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildWhiteListUrl(actorId, type);
    }

    @Override
    public int getRequestType() {
        return 51011007;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using instanceof rather than an exact class check lets an instance of a subclass pass
        // this test.
        if (!(o instanceof GetChatWhiteList)) return false;
        if (!super.equals(o)) return false;

        GetChatWhiteList that = (GetChatWhiteList) o;

        if (actorId != that.actorId) return false;
        if (type != that.type) return false;
        return userId == that.userId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (actorId ^ (actorId >>> 32));
        result = 31 * result + type;
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        return result;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
