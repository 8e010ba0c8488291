/*
 * Request task read by a GetRoomCharmListParser. Its URL is built by
 * HtmlRequestFormer.getRoomPreviewUrl from the roomId field. The class has only the implicit
 * no-argument constructor.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.GetRoomCharmListParser;

/**
 * 魅力值排行榜-排行榜
 */
public class GetRoomCharmListReq extends HttpTaskWithErrorToast<GetRoomCharmListParser> {

    private long roomId;

    @Override
    public GetRoomCharmListParser createParser() {
        return new GetRoomCharmListParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getRoomPreviewUrl(roomId);
    }

    @Override
    public int getRequestType() {
        return 50001032;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
