/*
 * Builds its URL through HtmlRequestFormer.getActorDetailUrl from actorId instead of a path
 * override. It tags the request with a fixed numeric request type and parses the reply with
 * GetActorPriceParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.GetActorPriceParser;

public class GetActorPriceReq extends HttpTaskWithErrorToast<GetActorPriceParser> {

    /**
     * This field has no HttpParam annotation; it reaches the server only by being passed into the
     * URL builder.
     */
    private long actorId;

    @Override
    public GetActorPriceParser createParser() {
        return new GetActorPriceParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActorDetailUrl(actorId);
    }

    @Override
    public int getRequestType() {
        return 50001106;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
