/*
 * Fetches a sing-rank list for one room. The constructor keeps the room id and rank type, buildUrl
 * turns them into the address through HtmlRequestFormer, and createParser supplies the parser for
 * the reply, while the HttpTaskWithErrorToast base handles error toasts.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.SingRankParser;

public class SingRankReq extends HttpTaskWithErrorToast<SingRankParser> {
    private int roomId;
    private int rankType;

    public SingRankReq(Context context, IHttpCallback<SingRankParser> callback, int roomId, int rankType) {
        super(context, callback);
        this.roomId = roomId;
        this.rankType = rankType;
    }

    @Override
    public SingRankParser createParser() {
        // A new parser is built on each call, so each reply gets its own instance.
        return new SingRankParser();
    }

    @Override
    public String buildUrl() {
        // Both fields go straight into the URL, as the constructor was given them.
        return HtmlRequestFormer.getSpecialListUrl(roomId, rankType);
    }

    @Override
    public int getRequestType() {
        // A fixed code that sets this request apart from SingleSingRankReq, which returns
        // 51060303.
        return 51060302;
    }


    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
