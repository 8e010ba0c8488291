/*
 * Sends a lucky challenge invitation to another user in a room. Six @HttpParam fields describe the
 * target, room, sender and challenge type. It asks for the user id and token flags, posts to
 * /actorApi/luckChallenge/invitationLuckChallenge, and lets the parsed LuckyPlayMoneyInfo update
 * the money kept in CommonSetting.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.LuckyPlayMoneyInfo;

public class InvitationLuckyPlayReq extends HttpTaskV2ErrorToast<DataValueParser<LuckyPlayMoneyInfo>> {

    @HttpParam
    private long targetUserId;
    @HttpParam
    private long roomId;
    @HttpParam
    private long sendUserId;
    @HttpParam
    private String sendUserXmanName;
    @HttpParam
    private long sendUserXmanId;
    @HttpParam
    private int challengeType;


    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataValueParser<LuckyPlayMoneyInfo> createParser() {
        return new DataValueParser<LuckyPlayMoneyInfo>() {

            @Override
            protected void onDataParsed(LuckyPlayMoneyInfo luckyPlayMoneyInfo) {
                // The base handling runs first. Then, if data came back, its showmoney value is
                // written to the shared CommonSetting instance, so later readers of that setting
                // see the new balance; a null result leaves the stored money unchanged.
                super.onDataParsed(luckyPlayMoneyInfo);
                if (luckyPlayMoneyInfo != null) {
                    CommonSetting.getInstance().setMoney(luckyPlayMoneyInfo.showmoney);
                }
            }
        };
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Codes 0 and 4 are listed in a new array on each call.
        return new long[]{0L, 4L};
    }

    @Override
    public void buildErrors(HttpTask.ErrorBuilder builder) {
        // Adds nothing beyond the base errors.
        super.buildErrors(builder);
    }


    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/invitationLuckChallenge";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
