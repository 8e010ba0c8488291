/*
 * Context-based request task that passes a room id, a luck id and a times count to
 * HtmlRequestFormer.getVirtualBuyUrl and parses the reply with ContinueLuckIdParser. All three
 * values are ints fixed at construction, and the task is tagged with request type 10005041.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.ContinueLuckIdParser;

public class SetContinueLuckId extends HttpTaskWithErrorToast<ContinueLuckIdParser> {
    private int roomId;
    private int luckId;
    private int times;

    
    /**
     * The callback comes last here, after the three ints, whereas several sibling requests take it
     * second.
     */
    public SetContinueLuckId(Context context, int roomId, int luckId, int times, IHttpCallback<ContinueLuckIdParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.luckId = luckId;
        this.times = times;
    }

    @Override
    public ContinueLuckIdParser createParser() {
        return new ContinueLuckIdParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getVirtualBuyUrl(roomId, luckId, times);
    }

    @Override
    public int getRequestType() {
        return 10005041;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
