/*
 * Loads one page of a family ranking, choosing the ranking by rankType, and parses the reply with
 * a plain RoomParser. The URL comes from getFamilyRankUrl(rankType, pageIndex, pageSize), and the
 * request type code is 10008003. It extends HttpTask, not the error-toast variant.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

//公会排行榜
public class GetFamilyRankReq extends HttpTask<RoomParser> {

    int pageIndex;
    int pageSize;
    int rankType;

    /**
     * rankType comes first in the constructor and in the URL call, ahead of the paging values.
     */
    public GetFamilyRankReq(Context mContext, int rankType, int pageIndex, int pageSize, IHttpCallback<RoomParser> callback) {
        super(mContext, callback);
        this.rankType = rankType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public RoomParser createParser() {
        // A plain RoomParser instance is created, with no anonymous subclass, because RoomParser
        // takes no type argument here.
        return new RoomParser();
    }


    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getFamilyRankUrl(rankType, pageIndex, pageSize);
    }

    @Override
    public int getRequestType() {
        return 10008003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
