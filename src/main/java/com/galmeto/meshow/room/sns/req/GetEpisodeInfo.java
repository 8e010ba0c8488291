/*
 * Builds an HTTP task that asks for the episode data of a room and parses the reply with
 * EpisodeInfoParser. The constructor stores the room, episode and sort values. buildUrl passes
 * them to HtmlRequestFormer.getActivityUrl. HttpTaskWithErrorToast runs the request and hands the
 * parsed result to the callback.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.EpisodeInfoParser;

public class GetEpisodeInfo extends HttpTaskWithErrorToast<EpisodeInfoParser> {
    private int roomId;
    private int episodeId;
    private int sortOrder;

    public GetEpisodeInfo(Context context, int roomId, int episodeId, int sortOrder, IHttpCallback<EpisodeInfoParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.episodeId = episodeId;
        this.sortOrder = sortOrder;
    }

    @Override
    public EpisodeInfoParser createParser() {
        return new EpisodeInfoParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getActivityUrl(roomId, episodeId, sortOrder);
    }

    /**
     * Fixed type code that the base task reads for this request; each task in this package returns
     * its own code.
     */
    @Override
    public int getRequestType() {
        return 50002004;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
