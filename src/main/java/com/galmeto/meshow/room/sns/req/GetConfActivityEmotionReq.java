/*
 * Loads activity emotion configuration through a page list URL built from activityId and
 * emotionType, and parses it with RoomEmoInfoParser. The constructor sets both ids, and its
 * callback comes before them in the argument list.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.RoomEmoInfoParser;

/**
 * activityId and emotionType are the ones the request is made with.
 */
public class GetConfActivityEmotionReq extends HttpTaskWithErrorToast{

    private int activityId;
    private int emotionType;

    public GetConfActivityEmotionReq(Context context, IHttpCallback<RoomEmoInfoParser> callback, int activityId, int emotionType) {
        super(context, callback);
        this.activityId = activityId;
        this.emotionType = emotionType;
    }

    @Override
    public RoomEmoInfoParser createParser(){
        return new RoomEmoInfoParser();
    }

    @Override
    public String buildUrl(){
        // activityId is passed first and emotionType second; swapping them would build a URL for a
        // different activity and emotion pair.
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
