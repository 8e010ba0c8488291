/*
 * Request task whose URL comes from HtmlRequestFormer.getSearchUrl with the keyword field, page 1
 * and size 5, so it always asks for one page of five. Replies go to a RoomParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetSearchRelevantListReq extends HttpTask {
    
    /**
     * 搜索的关键字
     */
    private String keyword;
    
    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getSearchUrl(keyword, 1, 5);
    }
    
    @Override
    public Parser createParser() {
        return new RoomParser();
    }
    
    @Override
    public int getRequestType() {
        return 10002008;
    }
    
    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
