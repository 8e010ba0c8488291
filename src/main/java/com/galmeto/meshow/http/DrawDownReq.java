/*
 * Submits a withdrawal application with the payee's account details. The five values given to the
 * constructor are stored as they are and handed to HtmlRequestFormer.getRealNameAuthUrl when the
 * URL is built. A plain RcParser reads the reply, and a fixed list of result codes is marked as
 * ignored.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class DrawDownReq extends HttpTaskWithErrorToast<RcParser> {
    /**
     * 账户类型 1：银行卡 2：支付宝
     */
    private int payType;
    /**
     * 收款账号（银行卡或支付宝） 输入错误以信息校验失败处理
     */
    private String account;
    /**
     * 持卡人姓名 输入错误以信息校验失败处理
     */
    private String realName;
    /**
     * 开户行 输入错误以信息校验失败处理
     */
    private String bankName;
    /**
     * 预留手机号 输入错误以信息校验失败处理
     */
    private String phone;

    public DrawDownReq(Context context, int payType, String account, String realName, String bankName, String phone,
                            IHttpCallback<RcParser> httpCallback) {
        super(context, httpCallback);
        this.payType = payType;
        this.account = account;
        this.realName = realName;
        this.bankName = bankName;
        this.phone = phone;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }

    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The argument order must match the fields: pay type, account, real name, bank name,
        // phone.
        return HtmlRequestFormer.getRealNameAuthUrl(payType, account, realName, bankName, phone);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // Besides 0, the ignored codes are the request type 51010114 followed by the suffixes 01
        // to 03 and 05 to 11.
        return new long[] { 0L, 5101011401L,
                5101011402L, 5101011403L,
                5101011405L, 5101011406L,
                5101011407L, 5101011408L,
                5101011409L, 5101011410L,
                5101011411L };
    }

    @Override
    public int getRequestType() {
        return 51010114;
    }
}
