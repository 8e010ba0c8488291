/*
 * Lists the user's free chat cards: it sends the path below with the user id and token flags and
 * the two fields marked @HttpParam, and it parses the reply into a list of MyFreeCardInfo.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.http.parser.DataListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.MyFreeCardInfo;

/**
 * 我的畅聊卡列表
 */
public class GetMyFreeCardsReq extends HttpTaskV2ErrorToast<DataListParser<MyFreeCardInfo>> {
    /**
     * This class never assigns either page field, so each keeps the int default of 0.
     */
    @HttpParam
    private int pageIndex;

    @HttpParam
    private int pageSize;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public DataListParser<MyFreeCardInfo> createParser() {
        return new DataListParser<MyFreeCardInfo>() {
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/friend/chatFreelyCard/getMyChatFreelyCardList";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
