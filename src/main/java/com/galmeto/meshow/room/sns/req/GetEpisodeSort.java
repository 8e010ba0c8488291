/*
 * Same shape as GetEpisodeInfo, but it parses with EpisodeSortParser and builds its URL with
 * HtmlRequestFormer.getBannerListUrl from the room, episode and sort values. It has two
 * constructors, with and without a Context, and both store the same three fields. It also defines
 * value equality, so two tasks built from the same values can be matched, for example as keys in a
 * hash-based collection.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.EpisodeSortParser;

import java.util.Objects;

public class GetEpisodeSort extends HttpTaskWithErrorToast<EpisodeSortParser> {

    private int roomId;
    private int episodeId;
    private int sortOrder;

    public GetEpisodeSort(Context context, int roomId, int episodeId, int sortOrder, IHttpCallback<EpisodeSortParser> callback) {
        super(context, callback);
        this.roomId = roomId;
        this.episodeId = episodeId;
        this.sortOrder = sortOrder;
    }

    /**
     * For callers without a Context; only the callback reaches super, and the three fields are set
     * exactly as in the other constructor.
     */
    public GetEpisodeSort(int roomId, int episodeId, int sortOrder, IHttpCallback<EpisodeSortParser> callback) {
        super(callback);
        this.roomId = roomId;
        this.episodeId = episodeId;
        this.sortOrder = sortOrder;
    }

    @Override
    public EpisodeSortParser createParser() {
        return new EpisodeSortParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getBannerListUrl(roomId, episodeId, sortOrder);
    }

    @Override
    public int getRequestType() {
        return 50002003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    /**
     * Equal only for the exact same class, with equal base state and matching room, episode and
     * sort values; getClass instead of instanceof stops a subclass from comparing equal to this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        GetEpisodeSort that = (GetEpisodeSort) o;
        return roomId == that.roomId && episodeId == that.episodeId && sortOrder == that.sortOrder;
    }

    /**
     * Combines the base hash with the three values through Objects.hash, so tasks that are equal
     * also hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), roomId, episodeId, sortOrder);
    }

}
