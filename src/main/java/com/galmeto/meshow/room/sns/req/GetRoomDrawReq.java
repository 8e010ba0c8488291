/*
 * Request task that takes the public lotteryId field, which the caller sets directly, and passes
 * it to HtmlRequestFormer.getDrawStartUrl. The reply is read into a WelfareLotteryInfo.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.struct.WelfareLotteryInfo;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 房间抽奖-开奖
 */
public class GetRoomDrawReq extends HttpTaskWithErrorToast<ObjectValueParser<WelfareLotteryInfo>> {

    public long lotteryId;

    @Override
    public ObjectValueParser<WelfareLotteryInfo> createParser() {
        // Anonymous subclass, so the WelfareLotteryInfo type argument is kept in its generic
        // superclass for lookup at runtime.
        return new ObjectValueParser<WelfareLotteryInfo>() {
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getDrawStartUrl(lotteryId);
    }

    @Override
    public int getRequestType() {
        return 51170102;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
