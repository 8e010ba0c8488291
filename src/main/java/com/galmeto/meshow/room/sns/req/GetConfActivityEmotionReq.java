package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.RoomEmoInfoParser;

/**
 * activityId and emotionType are never assigned here, so they stay 0 unless set by other means.
 */
public class GetConfActivityEmotionReq extends HttpTaskWithErrorToast{

    private int activityId;
    private int emotionType;

    @Override
    public RoomEmoInfoParser createParser(){
        return new RoomEmoInfoParser();
    }

    @Override
    public String buildUrl(){
        // Builds the URL with getPageListUrl, passing activityId first and emotionType second.
        return HtmlRequestFormer.getPageListUrl(activityId, emotionType);
    }

    @Override
    public int getRequestType(){
        return 50002014;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
