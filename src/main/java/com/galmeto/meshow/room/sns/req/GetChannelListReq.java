/*
 * Requests the channel list from a stats URL that HtmlRequestFormer builds from the cdnState
 * value. The reply is parsed with ChannelParser under a fixed request type, and the request is
 * marked debug-only.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.ChannelParser;
import com.galmeto.meshow.room.struct.ColumnItem;

public class GetChannelListReq extends HttpTask{

    private ColumnItem.cdnState cdnState;

    @Override
    public String buildUrl(){
        return HtmlRequestFormer.getStatUrl(cdnState);
    }

    @Override
    public Parser createParser(){
        return new ChannelParser();
    }

    @Override
    public int getRequestType(){
        return 55000004;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
