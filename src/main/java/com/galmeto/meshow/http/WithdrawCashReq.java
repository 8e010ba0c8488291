/*
 * Requests a cash withdrawal of an int amount. The amount is turned into the URL by
 * HtmlRequestFormer.getWithdrawUrl, the reply is parsed by an RcParser and passed to the callback,
 * and a long list of codes is excluded from the base task's error handling.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class WithdrawCashReq extends HttpTaskWithErrorToast<RcParser> {

    private int amount;

    public WithdrawCashReq(Context context, int amount, IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.amount=amount;
    }

    @Override
    public RcParser createParser() {
        // This empty anonymous subclass adds no behavior over a plain RcParser.
        return new RcParser(){
        };
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getWithdrawUrl(amount);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // The 51010608xx codes exceed the int range (maximum 2147483647), so they need the L
        // suffix in this long array. The run goes from 01 to 23 but leaves out 5101060812.
        return new long[]{0L,
                10000001L,
                10000000L,
                5101060801L,
                5101060802L,
                5101060803L,
                5101060804L,
                5101060805L,
                5101060806L,
                5101060807L,
                5101060808L,
                5101060809L,
                5101060810L,
                5101060811L,
                5101060813L,
                5101060814L,
                5101060815L,
                5101060816L,
                5101060817L,
                5101060818L,
                5101060819L,
                5101060820L,
                5101060821L,
                5101060822L,
                5101060823L
        };
    }

    @Override
    public int getRequestType() {
        return 51010607;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
