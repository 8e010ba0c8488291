/*
 * Builds its whole URL from a room id and a title id through HtmlRequestFormer and reads a Boolean
 * from the reply.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class CheckRoomByTitleIdReq extends HttpTask {

    private long roomId;
    private long titleId;

    @Override
    public SingleValueParser<Boolean> createParser() {
        // The anonymous parser overrides only the key it looks up, so the Boolean is taken from
        // the value stored under state.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "state";
            }
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomTitleUrl(roomId, titleId);
    }

    @Override
    public int getRequestType() {
        return 51070106;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
