/*
 * Fetches a PK game list into a RoomPKGames object through a URL from HtmlRequestFormer. The
 * ongoingOnly flag selects both the URL variant and which of two request type codes is reported.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.RoomPKGames;

public class GetPKGameListReq extends HttpTaskWithErrorToast<ObjectValueParser<RoomPKGames>> {
    private boolean ongoingOnly;

    @Override
    public ObjectValueParser<RoomPKGames> createParser() {
        return new ObjectValueParser<RoomPKGames>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getToggleStatusUrl(ongoingOnly);
    }

    @Override
    public int getRequestType() {
        // true gives 51070311 and false gives 51070310.
        return ongoingOnly ? 51070311 : 51070310;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
