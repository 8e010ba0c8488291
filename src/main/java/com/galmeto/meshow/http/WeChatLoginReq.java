/*
 * Exchanges a WeChat OAuth authorization code for an access token by calling the WeChat API
 * directly, with no Context. WeChatLoginParser reads the reply, and the callback receives it.
 */
package com.galmeto.meshow.http;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.httpparser.WeChatLoginParser;

/**
 * 获取微信access token请求
 */

public class WeChatLoginReq extends HttpTask<WeChatLoginParser> {
    String code;

    public WeChatLoginReq( String code, IHttpCallback<WeChatLoginParser> httpCallback) {
        super(httpCallback);
        this.code = code;
    }


    @Override
    public WeChatLoginParser createParser() {
        return new WeChatLoginParser();
    }

    @Override
    public String buildUrl() {
        // The authorization code is the only variable part of the URL; every other query parameter
        // is fixed in the string.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
    }

    @Override
    public int getRequestType() {
        return 2108;
    }
}
