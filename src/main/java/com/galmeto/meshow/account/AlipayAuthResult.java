/*
 * Holds an Alipay authorization result (auth code, status, memo and raw result) on top of
 * OpenPlatformUserInfo and reports a fixed platform type.
 */
package com.galmeto.meshow.account;

import com.galmeto.kkcommon.struct.OpenPlatformUserInfo;

/**
 * 支付宝登录通知返回码
 */
public class AlipayAuthResult extends OpenPlatformUserInfo{
    private String authCode;
    private String resultStatus;
    private String memo;
    private String result;

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }

    @Override
    public int getPlatformType() {
        // Fixed code this subclass reports as its platform type.
        return 23;
    }
}
