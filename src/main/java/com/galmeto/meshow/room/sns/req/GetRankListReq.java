/*
 * Request task for a rank list, read by a RoomParser that carries rankType and rankTime as extras.
 * buildUrl chooses one of two URL forms by rankType, and only the paged form also sends rankPeriod
 * and needDetail. equals and hashCode compare rankType and rankTime on top of the base state.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetRankListReq extends HttpTask<RoomParser>{
    private int rankType;
    private int rankTime;
    private int rankPeriod;
    private boolean needDetail;
    
    public GetRankListReq(int rankType, int rankTime, int rankPeriod, boolean needDetail, IHttpCallback<RoomParser> callback) {
        super(callback);
        this.rankType = rankType;
        this.rankTime = rankTime;
        this.rankPeriod = rankPeriod;
        this.needDetail = needDetail;
    }
    
    @Override
    public RoomParser createParser() {
        // Each call builds a fresh parser and stores rankType and rankTime on it as extras under
        // those same key names.
        RoomParser parser = new RoomParser();
        parser.putExtra("rankType", rankType);
        parser.putExtra("rankTime", rankTime);
        return parser;
    }
    
    @Override
    public String buildUrl() {
        // Types 4 and 5 use the unpaged list URL with only type and time. Any other type, for
        // example 1, goes to the paged URL with the period and the detail flag.
        if (rankType == 5 || rankType == 4) {
            return HtmlRequestFormer.getRankListUrl(rankType, rankTime);
        } else {
            return HtmlRequestFormer.getRankPagedUrl(rankType, rankTime, rankPeriod, needDetail);
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        GetRankListReq that = (GetRankListReq) o;
        
        if (rankType != that.rankType) return false;
        return rankTime == that.rankTime;
        
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + rankType;
        result = 31 * result + rankTime;
        return result;
    }
    
    @Override
    public int getRequestType() {
        return 10002004;
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
