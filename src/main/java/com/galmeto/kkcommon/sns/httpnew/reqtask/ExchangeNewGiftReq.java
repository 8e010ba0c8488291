/*
 * Exchanges a gift: it has no fields, builds its URL from the user settings address and reads the
 * reply with an ExchangeGiftParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.ExchangeGiftParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;

/**
 * 兑换礼物
 *
 */
public class ExchangeNewGiftReq extends HttpTaskWithErrorToast<ExchangeGiftParser> {



    @Override
    public ExchangeGiftParser createParser() {
        return new ExchangeGiftParser();
    }

    @Override
    public String buildUrl() {
        return HttpRequestFormer.buildUserSettingsUrl();
    }

    @Override
    public int getRequestType() {
        return 51050302;
    }

}
